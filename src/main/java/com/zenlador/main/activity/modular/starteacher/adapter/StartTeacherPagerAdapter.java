package com.zenlador.main.activity.modular.starteacher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenlador.main.activity.modular.classification.adapter.CourseViewPagerAdapter;
import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;

import java.util.List;

/**
 * One teacher list page per teacher category; the tab shows the category's description.
 */
public class StartTeacherPagerAdapter extends CourseViewPagerAdapter {

    private final List<StartTeacherClsBean> categories;

    public StartTeacherPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<StartTeacherClsBean> categories) {
        super(fm, fragments, null);
        this.categories = categories;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (categories == null || position >= categories.size()) {
            return "";
        }
        return categories.get(position).getDescription();
    }
}
