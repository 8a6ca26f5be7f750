/*
 * Null-safe forwarding to BaseActivity: a null activity makes both calls do nothing, so callbacks
 * may pass a reference that has been cleared.
 */
package com.zenlador.main.activity.utils;

import com.zenlador.main.activity.base.BaseActivity;

/**
 * Static shortcut to the screen's own loading overlay (BaseActivity.showLoading/closeDialog), for
 * callers that show and close it from request callbacks.
 */
public class LoadingDialog {

    private LoadingDialog() {
    }

    public static void show(BaseActivity activity) {
        if (activity != null) {
            activity.showLoading();
        }
    }

    public static void dismiss(BaseActivity activity) {
        if (activity != null) {
            activity.closeDialog();
        }
    }
}
