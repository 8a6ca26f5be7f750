/*
 * Makes page changes requested in code take effect at once, without an animated slide. It does
 * this by turning on WScroller's zero-duration mode around each call to the base ViewPager method.
 * The scroller comes from a WViewPageHelper that is created with the pager.
 */
package com.zenlador.main.activity.modular.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class WViewPager extends ViewPager {
    /**
     * The helper is made once per pager, right after the ViewPager constructor returns.
     */
    private WViewPageHelper helper = new WViewPageHelper(this);

    public WViewPager(Context context) {
        this(context, null);
    }

    public WViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Sends the one-argument call through the override below with smoothScroll true, so it
        // gets the same duration handling.
        setCurrentItem(item, true);
    }

    /**
     * 与当前页相差1页及以上时，切换不使用滚动时长
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        WScroller scroller = helper.getScroller();
        // Any change of page gives a difference of at least 1; for example, page 2 to page 3 gives
        // 1. Only a call for the current page takes the else branch.
        boolean mult = Math.abs(getCurrentItem() - item) >= 1;
        if (mult) {
            scroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            // Clearing the flag right away means scrolls started outside this method keep their
            // normal duration.
            scroller.setNoDuration(false);
        } else {
            scroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }

}
