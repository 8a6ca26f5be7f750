/*
 * Shows a toast from any thread: on the main thread it calls ToastUtils directly, and from other
 * threads it posts the call to the main looper, since a Toast needs a thread with a looper.
 */
package com.zenlador.main.activity.csutils;

import android.os.Handler;
import android.os.Looper;

import com.zenlador.main.activity.utils.ToastUtils;

/**
 * Short toast from any thread. It shows through utils.ToastUtils, so both share the one Toast and
 * a new message replaces the shown one.
 */
public class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.showToast(msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(msg);
                }
            });
        }
    }
}
