/*
 * Shows live content as swipeable tabs. A ViewPager is filled by an anonymous FragmentPagerAdapter
 * that creates one LiveFragment per tab, passing the tab's index and title as arguments. A
 * TabLayout is then bound to the pager so that tab labels and page changes stay in step. Views are
 * injected in initView before the adapter is attached.
 */
package com.zenlador.main.activity.modular.live.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.live.fragment.LiveFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AllLiveActivity extends BaseActivity {
    private String[] mTabItems = {"全部", "管理", "营销", "互联网"};
    @ViewInject(R.id.tab_title)
    TabLayout mTab;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    @Override
    public void initView(View root) {
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null,
                getResources().getColor(R.color.primss));
        // Injection fills mTab and mViewPager, so it must run before the adapter is set and the
        // tabs are bound.
        x.view().inject(this);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			private String[] mTabItems = {"全部", "管理", "营销", "互联网"};

			@Override
            public Fragment getItem(int position) {
                // A new fragment is built on each call, carrying "position" and the matching
                // title, for example position 2 gets "营销".
                LiveFragment fragment = new LiveFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("title", mTabItems[position]);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return mTabItems.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabItems[position];
            }
        };
        mViewPager.setAdapter(adapter);
        mTab.setBackgroundColor(Color.WHITE);
        // setupWithViewPager takes its tab labels from the adapter's getPageTitle, so it must run
        // after setAdapter.
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initDataAfter() {

    }

	@Override
	public int bindLayout() {
		return R.layout.activity_all_live;
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public void widgetClick(View v) {
		
	}
}
