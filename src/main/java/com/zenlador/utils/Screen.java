/*
 * Reads the display's pixel width and height once, when constructed. A later rotation is not
 * reflected in an existing instance.
 */
package com.zenlador.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels.
 */
public class Screen {

    private final int width;
    private final int height;

    public Screen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
