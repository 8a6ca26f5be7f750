/*
 * Callback interface whose single method receives an untyped object on dismissal.
 */
package com.zenlador.main.activity.pickerview.listener;

/**
 * Selector 销毁监听
 */

public interface OnDismissListener {
    void onDismiss(Object o);
}
