/*
 * Writes debug text at error level; LogAll splits it into 3000-character pieces, each written as
 * its own entry.
 */
package com.zenlador.main.activity.utils;

import android.util.Log;

/**
 * Debug log with the caller's tag; LogAll writes long text in pieces, since logcat cuts one entry
 * at about 4000 characters.
 */
public class LogUtil {

    private static final int MAX = 3000;

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void LogAll(String tag, String msg) {
        String text = "" + msg;
        // For 7000 characters this writes 0-2999, 3000-5999 and 6000-6999, three entries in all.
        for (int i = 0; i < text.length(); i += MAX) {
            Log.e(tag, text.substring(i, Math.min(text.length(), i + MAX)));
        }
        // An empty message skips the loop, so one empty entry is still written.
        if (text.length() == 0) {
            Log.e(tag, text);
        }
    }
}
