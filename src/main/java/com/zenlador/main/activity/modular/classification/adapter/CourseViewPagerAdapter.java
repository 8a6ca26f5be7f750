/*
 * Backs a fragment pager with two parallel lists held by reference: fragment i is page i, and
 * title i labels its tab.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the course detail and album list tabs: one fragment per tab, the tab titles from the list beside them.
 */
public class CourseViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    protected final List<String> titles;

    public CourseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields no pages; getItem has no such check, so it only runs for
        // positions below this count.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list leaves the extra tabs untitled.
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
