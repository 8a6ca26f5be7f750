/*
 * Static helpers that log under one tag and read colours and strings from ExampleApplication's
 * context, so callers need no Context of their own.
 */
package com.zenlador.main.activity.csutils;

import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenlador.main.activity.base.ExampleApplication;

/**
 * Short helpers of the newer screens: debug log, and colour or string resources read through the
 * Application.
 */
public class CsUtil {

    private static final String TAG = "CsUtil";

    private CsUtil() {
    }

    public static void e(String msg) {
        // The empty-string prefix logs a null message as "null".
        Log.e(TAG, "" + msg);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(ExampleApplication.getContext(), colorId);
    }

    public static String getString(int stringId) {
        return ExampleApplication.getContext().getString(stringId);
    }
}
