/*
 * Swaps a WScroller into a ViewPager by reflection and keeps it, so callers can reach it through
 * getScroller.
 */
package com.zenlador.main.activity.modular.home.view;

import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;

/**
 * Gives a ViewPager a WScroller, so that its page changes can be made instant: the pager's own
 * scroller field is replaced by one this helper keeps.
 */
public class WViewPageHelper {

    private final WScroller scroller;

    public WViewPageHelper(ViewPager viewPager) {
        scroller = new WScroller(viewPager.getContext());
        try {
            // getDeclaredField looks only at ViewPager itself, where the private scroller is
            // declared.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, scroller);
        } catch (Exception e) {
            // Without the field the pager keeps its own scroller and always animates.
            e.printStackTrace();
        }
    }

    /**
     * Returns the WScroller even when the swap failed, in which case it does not drive the pager.
     */
    public WScroller getScroller() {
        return scroller;
    }
}
