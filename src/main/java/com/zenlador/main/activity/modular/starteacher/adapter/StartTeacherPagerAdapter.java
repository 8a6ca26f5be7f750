package com.zenlador.main.activity.modular.starteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;

import java.util.List;

/**
 * One teacher list page per teacher category; the tab shows the category's description.
 */
public class StartTeacherPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<StartTeacherClsBean> categories;

    public StartTeacherPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<StartTeacherClsBean> categories) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (categories == null || position >= categories.size()) {
            return "";
        }
        return categories.get(position).getDescription();
    }
}
