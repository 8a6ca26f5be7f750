/*
 * Computes one factor, the screen width in pixels divided by the manifest's design width. It then
 * walks a view tree depth first and multiplies each view's fixed sizes, margins, paddings and text
 * size by that factor. A weak set remembers the views already scaled, so calling auto again on the
 * same tree changes only the views added since. When the factor is missing, not positive or
 * exactly 1, nothing is touched.
 */
package com.zenlador.main.activity.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Scales a view tree drawn for a design width to the screen: sizes, margins, paddings and text
 * sizes are multiplied by screen width / design width. The design width comes from the
 * application's manifest meta-data "design_width" (in px); without it views keep their sizes.
 */
public class AutoUtils {

    private static final String META_DESIGN_WIDTH = "design_width";

    /**
     * Keys are held weakly, so a view no longer referenced elsewhere drops out; View keeps
     * Object's equals, so membership is by identity.
     */
    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Scales this view and all views below it, once (a scaled view is tagged and skipped later).
     */
    public static void auto(View view) {
        if (view == null) {
            return;
        }
        float factor = factor(view.getContext());
        // Zero means there is no usable design width; a factor of 1 would leave every value
        // unchanged, so the walk is skipped.
        if (factor <= 0f || factor == 1f) {
            return;
        }
        scale(view, factor);
    }

    private static float factor(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return 0f;
            }
            int designWidth = info.metaData.getInt(META_DESIGN_WIDTH, 0);
            if (designWidth <= 0) {
                return 0f;
            }
            // Float division; for example, a 1080 px wide screen and a design width of 720 give
            // 1.5.
            return context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
        } catch (PackageManager.NameNotFoundException e) {
            return 0f;
        }
    }

    private static void scale(View view, float factor) {
        // add returns false for a view that is already scaled, so it is never scaled twice; its
        // children are still visited below.
        if (SCALED.add(view)) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                // Only fixed sizes grow: MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay as they
                // are.
                if (params.width > 0) {
                    params.width = Math.round(params.width * factor);
                }
                if (params.height > 0) {
                    params.height = Math.round(params.height * factor);
                }
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                    margins.leftMargin = Math.round(margins.leftMargin * factor);
                    margins.topMargin = Math.round(margins.topMargin * factor);
                    margins.rightMargin = Math.round(margins.rightMargin * factor);
                    margins.bottomMargin = Math.round(margins.bottomMargin * factor);
                }
                view.setLayoutParams(params);
            }
            view.setPadding(Math.round(view.getPaddingLeft() * factor), Math.round(view.getPaddingTop() * factor),
                    Math.round(view.getPaddingRight() * factor), Math.round(view.getPaddingBottom() * factor));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // getTextSize is in pixels, so the new size is set in pixels too; for example, 28
                // px × 1.5 = 42 px.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), factor);
            }
        }
    }
}
