/*
 * Public callbacks for show, hide and back-to-desktop events, usable from any package.
 */
package com.zenlador.main.activity.modular.home.listener;

public interface LifecycleListener {
    void onShow();
    void onHide();
    void onBackToDesktop();
}
