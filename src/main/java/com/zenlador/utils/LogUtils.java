/*
 * Forwards messages to android.util.Log. The "" prefix turns a null message into the text "null"
 * instead of passing null on.
 */
package com.zenlador.utils;

import android.util.Log;

/**
 * Debug log of the old screens.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
