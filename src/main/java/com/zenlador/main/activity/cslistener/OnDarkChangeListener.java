/*
 * Callback receiving one boolean dark flag when that flag changes.
 */
package com.zenlador.main.activity.cslistener;

public interface OnDarkChangeListener {
    void onDarkChange(boolean isDark);
}
