package com.zenlador.main.activity.modular.starteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenlador.main.activity.modular.starteacher.model.TeacherPageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the teacher detail screen. The screen adds a page only for tabs it knows ("0" to
 * "3"), so the titles are taken from those tabs in the same order.
 */
public class TeacherDetailsViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles = new ArrayList<>();

    public TeacherDetailsViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TeacherPageBean> pages) {
        super(fm);
        this.fragments = fragments;
        if (pages != null) {
            for (TeacherPageBean page : pages) {
                String id = page.getTeacherpowerid();
                if ("0".equals(id) || "1".equals(id) || "2".equals(id) || "3".equals(id)) {
                    titles.add(page.getTeacherpowername() == null ? "" : page.getTeacherpowername());
                }
            }
        }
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
        return position < titles.size() ? titles.get(position) : "";
    }
}
