/*
 * Package-private helpers that send error and debug messages to Android Log under one fixed tag.
 */
package com.zenlador.main.activity.modular.home.floats;

import android.util.Log;

class LogUtil {
    private final static String TAG = "FloatWindow";
    static void e(String msg) {
        Log.e(TAG, msg);
    }
    static void d(String msg) {
        Log.d(TAG, msg);
    }
}
