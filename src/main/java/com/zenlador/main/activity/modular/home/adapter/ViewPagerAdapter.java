/*
 * Pages through GridViews built elsewhere. add() swaps in a new set and notifies the pager.
 * getItemPosition then forces every old page to be removed and the new ones instantiated.
 */
package com.zenlador.main.activity.modular.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ready-made grids (one GridView per page). add() replaces the pages.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<GridView> pages = new ArrayList<>();

    public ViewPagerAdapter() {
    }

    /**
     * Shows these grids as the pages, in order.
     */
    public void add(List<GridView> grids) {
        // Clearing first means add(null) or an empty list leaves the pager with no pages.
        pages.clear();
        if (grids != null) {
            pages.addAll(grids);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages.get(position);
        // A View can have only one parent, and addView throws if the grid still sits in an earlier
        // container, so the grid is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After add() every page is rebuilt, since the grids are new objects.
        return POSITION_NONE;
    }
}
