/*
 * Cuts a full-height drop-down popup to the space between its anchor's bottom edge and the bottom
 * of the screen before showing it.
 */
package com.zenlador.main.activity.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow for full-screen drop-downs under a filter bar. Since Android 7 a MATCH_PARENT popup
 * shown as drop-down covers the whole screen, hiding its anchor; this one is cut to the space
 * below the anchor.
 */
public class MyPopupWindow extends PopupWindow {

    public MyPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only a height still set to MATCH_PARENT is cut. Once setHeight has run, later calls keep
        // that pixel height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // For example, a 1920 px screen and an anchor ending at 400 px give a 1520 px popup.
            // An anchor at or past the bottom leaves the height unchanged.
            int below = screenHeight - visible.bottom;
            if (below > 0) {
                setHeight(below);
            }
        }
        super.showAsDropDown(anchor);
    }
}
