package com.zenlador.main.activity.modular.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenlador.main.activity.modular.classification.adapter.TabLayoutPagerAdapter;

import java.util.ArrayList;

/**
 * Result pages of a search, one per kind. The title list is kept by reference: the screen
 * replaces its labels (with the result counts) and calls notifyDataSetChanged, and the tabs then
 * show the new labels.
 */
public class SearchPagerAdapter extends TabLayoutPagerAdapter {

    public SearchPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm, fragments, titles);
    }
}
