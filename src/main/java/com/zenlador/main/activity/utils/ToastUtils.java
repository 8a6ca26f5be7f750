/*
 * Shows toasts through one shared Toast object, updating its text and duration instead of creating
 * a new toast each time. The public overloads pick the application context and a short or long
 * duration, then pass through to the private String overload. showToastOnUiThread posts that call
 * to an activity's UI thread.
 */
package com.zenlador.main.activity.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zenlador.main.activity.base.ExampleApplication;

public class ToastUtils {


    /**
     * Created for the first non-empty message and reused afterwards.
     */
    private static Toast toast;


    public static void showToast(final int strId) {

        showToast(ExampleApplication.getInstance(), Toast.LENGTH_SHORT, strId);

    }

    public static void showToast(final String str) {

        showToast(ExampleApplication.getInstance(), Toast.LENGTH_SHORT, str);

    }

    public static void showLongToast(final int strId) {

        showToast(ExampleApplication.getInstance(), Toast.LENGTH_LONG, strId);

    }

    public static void showLongToast(final String str) {


        showToast(ExampleApplication.getInstance(), Toast.LENGTH_LONG, str);

    }

    public static void showToast(final Context mContext, final String content) {

        // Unlike the context-free showToast(String), this overload uses the long duration.
        showToast(mContext, Toast.LENGTH_LONG, content);
    }

    private static void showToast(final Context mContext, int duration, final int strId) {

        // getString throws if strId is not a string resource.
        showToast(mContext, duration, mContext.getString(strId));

    }

    @SuppressLint("ShowToast")
    private static void showToast(final Context mContext, int duration, final String str) {


        // Null or empty text shows nothing and leaves the current toast alone.
        if (str == null || str.equals(""))
            return;

        if (toast == null) {

            // The toast is built with the first caller's context and duration. Later calls change
            // the text and the duration.
            toast = Toast.makeText(mContext, str, duration);

        } else {

            toast.setText(str);
            toast.setDuration(duration);
        }

        toast.show();

    }

    /**
     * 解决非ui线程直接调用showToast()方法，导致报错的问题
     */

    public static void showToastOnUiThread(final Activity ctx, final String text) {

        if (ctx == null)
            return;

        ctx.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Runs on the UI thread and uses the long duration through showToast(Context,
                // String).
                ToastUtils.showToast(ctx, text);
            }
        });
    }
}
