/*
 * Lazily created single holder for the user configuration. init only stores the configuration in
 * the instance; nothing in this class reads it back, and a repeated call replaces the earlier
 * value.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Hub for refresh notices of the chat service (conversation lists to reload): one instance, set
 * up with the user configuration before login.
 */
public class RefreshEvent {

    private static RefreshEvent instance;

    private TIMUserConfig config;

    private RefreshEvent() {
    }

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    /**
     * Keeps the configuration the session is logged in with.
     */
    public void init(TIMUserConfig config) {
        this.config = config;
    }
}
