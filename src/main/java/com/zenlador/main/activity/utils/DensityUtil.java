/*
 * Converts between density-independent pixels and pixels using the display density, rounding to
 * the nearest whole pixel.
 */
package com.zenlador.main.activity.utils;

import android.content.Context;

/**
 * dp and px conversion for the current screen density.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds: 11dp at density 1.5 is 16.5, giving 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
