/*
 * Callback receiving a type, a color and a dark flag whenever a color changes.
 */
package com.zenlador.main.activity.cslistener;

public interface OnColorChangeListener {
    void onColorChange(int type, int color, boolean isDark);
}
