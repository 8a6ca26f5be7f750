// Stand-in for the OkGo 3 library (not served): a small working replacement written from this app's calls.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    /** Runs the runnable on the Android main thread: at once when already there, otherwise posted. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
