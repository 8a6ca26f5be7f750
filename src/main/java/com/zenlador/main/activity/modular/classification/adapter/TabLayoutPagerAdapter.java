/*
 * Reuses the parent's pager and changes only the tab labels, so a missing title shows as empty
 * text instead of none.
 */
package com.zenlador.main.activity.modular.classification.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages for a TabLayout + ViewPager: fragment i is titled by title i (a missing title is empty).
 * Both lists are kept by reference.
 */
public class TabLayoutPagerAdapter extends CourseViewPagerAdapter {

    public TabLayoutPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike the parent, this method needs titles to be non-null.
        return position < titles.size() ? titles.get(position) : "";
    }
}
