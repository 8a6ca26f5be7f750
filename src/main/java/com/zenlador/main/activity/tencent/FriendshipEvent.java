/*
 * Holds a single process-wide hub and keeps the TIMUserConfig passed to init.
 */
package com.zenlador.main.activity.tencent;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Hub for friendship (contact list) changes of the chat service: one instance, set up with the user
 * configuration before login.
 */
public class FriendshipEvent {

    private static FriendshipEvent instance;

    private TIMUserConfig config;

    private FriendshipEvent() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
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
