/*
 * Coupon screen with three tabs backed by a ViewPager. initDataAfter first fills the three tab
 * titles and then creates three MyCouponFragment pages for indices 0 to 2. Both lists go to
 * MyOrderViewPagerAdapter, and the TabLayout is then bound to the pager so that it builds one tab
 * per page.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyOrderViewPagerAdapter;
import com.zenlador.main.activity.modular.mine.fragment.MyCouponFragment;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCouponActivity extends BaseActivity {

    @ViewInject(R.id.vp_my_coupon)
    private ViewPager mViewPager;
    @ViewInject(R.id.tablayout_my_coupon)
    private TabLayout mTabLayout;
    @ViewInject(R.id.te_title)
    private TextView mTextViewClassTitle;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    /**
     * Pages are matched to titles by index: page i is shown under title i.
     */
    private List<Fragment> fragmentList = new ArrayList<>(); //定义要装fragment的列表
    private List<String> mTitleList = new ArrayList<>(); //tab名的列表

    @Override
    public int bindLayout() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {

        x.view().inject(this);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        mTextViewClassTitle.setText("我的优惠券");


    }

    @Override
    public void initDataAfter() {
        // Titles must be added before initFragmentOrData builds the adapter, because the adapter
        // is given mTitleList.
        initTitleListData();
        initFragmentOrData();
    }

    private void changeStatusBarTextColor(boolean isBlack) {
        // Same rule as elsewhere: light status bar text is set only above API level 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public void initFragmentOrData() {
        // Index i is passed to the fragment and matches the title order: 0 unused, 1 used, 2
        // expired.
        for (int i = 0; i < 3; i++) {
            Fragment fragment = MyCouponFragment.newInstance(i);
            fragmentList.add(fragment);
        }
        MyOrderViewPagerAdapter adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), fragmentList, mTitleList);
        //ViewPager加载适配器
        mViewPager.setAdapter(adapter);
        //TabLayout加载viewpager
        mTabLayout.setupWithViewPager(mViewPager);
        ScreenUtils.setIndicator(this, mTabLayout, 25, 25);
    }


    public void initTitleListData() {
        // The order here is the tab order, and it has to match the fragment indices 0, 1, 2.
        mTitleList.add("未使用");
        mTitleList.add("已使用");
        mTitleList.add("已过期");

    }
    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
           case R.id.imageview_finish:
               finish();
               break;
        }
    }
}
