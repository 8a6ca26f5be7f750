/*
 * Public callback pair that reports whether a permission request succeeded or failed.
 */
package com.zenlador.main.activity.modular.home.listener;

public interface PermissionListener {
    void onSuccess();
    void onFail();
}
