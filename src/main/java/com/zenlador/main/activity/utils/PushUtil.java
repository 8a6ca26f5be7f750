/*
 * Creates one shared PushUtil on the first getInstance call and returns that same object after it;
 * the method is synchronized, so two threads calling at once still get one instance.
 */
package com.zenlador.main.activity.utils;

/**
 * Holder of the app's chat push state, created once the user is logged in to the chat service.
 * Push delivery itself is not available on this build, so it only keeps the instance.
 */
public class PushUtil {

    private static PushUtil instance;

    private PushUtil() {
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }
}
