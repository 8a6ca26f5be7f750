/*
 * Static toast helpers; the resource-id overload looks up the string and passes it to the String
 * overload.
 */
package com.zenlador.qiye.qunzhibo;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static Toast toast;

    public static void showToast(Context context, String message) {
    }

    // 按资源id取出文字后调用上面的方法
    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));

    }
}
