/*
 * Holds at most one loading overlay in two static fields shared by every caller: show closes
 * whatever is open before building a new overlay for its context, and dismiss closes the open one
 * and clears both fields, whichever context it is given.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * One app-wide loading overlay (the animated LoadingDialog) opened and closed by static calls, so
 * a request callback can close what its caller opened.
 */
public class LoadingDialogAnim {

    private static LoadingDialog dialog;
    private static Context owner;

    private LoadingDialogAnim() {
    }

    public static void show(Context context) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Closing first keeps a second show from leaving the earlier overlay on screen with
        // nothing left to close it.
        dismiss(owner);
        try {
            dialog = new LoadingDialog(context);
            owner = context;
        } catch (RuntimeException e) {
            // A context that cannot hold a window shows no overlay.
            dialog = null;
            owner = null;
        }
    }

    /**
     * Closes the overlay if one is open; the context is the one that opened it.
     */
    public static void dismiss(Context context) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dissmiss();
        } catch (RuntimeException ignored) {
            // the window may already be gone
        }
        // Cleared even when closing threw, so the next show starts from nothing.
        dialog = null;
        owner = null;
    }
}
