/*
 * Callback receiving a color and a dark flag, without the type argument.
 */
package com.zenlador.main.activity.cslistener;

public interface OnFragmentChangeListener {
    void onColorChange(int color, boolean isDark);
}
