/*
 * Passes the fragment and title lists unchanged to CourseViewPagerAdapter and adds no behaviour of
 * its own, so paging, titles and how the two lists pair up are decided entirely by that class.
 */
package com.zenlador.main.activity.modular.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;

import java.util.List;

/**
 * Pages of the tabbed "mine" screens (orders, coupons, downloads, wallet, messages): one
 * fragment per tab, the tab titles from the list beside them.
 */
public class MyOrderViewPagerAdapter extends CourseViewPagerAdapter {

    public MyOrderViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
