/*
 * Package-private callbacks for show, hide and back-to-desktop events.
 */
package com.zenlador.main.activity.modular.home.floats;

interface LifecycleListener {
    void onShow();
    void onHide();
    void onBackToDesktop();
}
