/*
 * Thin wrappers over android.util.Log; "" + msg writes a null message as the text "null".
 */
package com.zenlador.main.activity.utils;

import android.util.Log;

/**
 * Debug log with the caller's tag.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
