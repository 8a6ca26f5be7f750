/*
 * Holds a single process-wide hub and keeps the TIMUserConfig passed to init, as FriendshipEvent
 * does for contacts.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Hub for group changes of the chat service: one instance, set up with the user
 * configuration before login.
 */
public class GroupEvent {

    private static GroupEvent instance;

    private TIMUserConfig config;

    private GroupEvent() {
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
        }
        return instance;
    }

    /**
     * Keeps the configuration the session is logged in with and returns it for the next hub.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        this.config = config;
        return config;
    }
}
