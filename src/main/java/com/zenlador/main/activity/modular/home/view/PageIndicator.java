/*
 * Declares what a page indicator must do: bind to a ViewPager, optionally at a start page, and
 * then follow and forward its page changes.
 */
package com.zenlador.main.activity.modular.home.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
