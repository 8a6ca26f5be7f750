package com.zenlador.qiye.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loading overlay of the old screens, one per screen: show(screen) opens the app's loading
 * dialog over it (replacing one still open), dismiss(screen) closes it (nothing happens when none
 * is open).
 */
public class LoadingDialog {

    private static final Map<Context, com.zenlador.main.activity.widget.dialog.LoadingDialog> OPEN =
            new WeakHashMap<Context, com.zenlador.main.activity.widget.dialog.LoadingDialog>();

    private LoadingDialog() {
    }

    public static void show(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss(context);
        OPEN.put(context, new com.zenlador.main.activity.widget.dialog.LoadingDialog(context));
    }

    public static void dismiss(Context context) {
        com.zenlador.main.activity.widget.dialog.LoadingDialog dialog = OPEN.remove(context);
        if (dialog != null) {
            try {
                dialog.dissmiss();
            } catch (RuntimeException e) {
                Log.w("LoadingDialog", "dismiss: " + e);
            }
        }
    }
}
