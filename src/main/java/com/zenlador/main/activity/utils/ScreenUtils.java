/*
 * Stateless helpers built on a Context's display metrics: dp to pixel conversion, screen width,
 * toggling the translucent-status window flag, and resizing the tabs of a TabLayout. Each method
 * stands alone. setIndicator must run after the tabs have been added, because it returns early
 * when the TabLayout has no children.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Screen size, dp conversion, status bar and TabLayout indicator helpers.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 3dp at
        // density 1.5 is 4.5, plus 0.5 is 5.0, so the result is 5 rather than 4.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Makes the status bar translucent (on) so the content can draw under it, or opaque (off).
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window win = activity.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            params.flags |= bits;
        } else {
            params.flags &= ~bits;
        }
        win.setAttributes(params);
    }

    /**
     * Narrows the tabs (and so the indicator under each) by leftDip and rightDip margins; the
     * tabs share the width equally.
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        if (tabs == null || tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        // The first child is the strip that holds one view per tab, and the margins are applied to
        // those views.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        // Unlike dip2px, these casts truncate, so 5dp at density 1.5 (7.5) becomes 7 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                context.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip. Padding is
            // cleared just before, so only the margins narrow each tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
