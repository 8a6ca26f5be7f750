/*
 * Shows teacher categories as tabs, each page a StartListFragment for one category. The categories
 * come from JSON cached in shared preferences, not from a request. initDataAfter must parse the
 * categories, build one fragment per category, install the adapter and then select the tab from
 * the "index" extra, in that order. Each step reads what the one before it produced.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.starteacher.adapter.StartTeacherPagerAdapter;
import com.zenlador.main.activity.modular.starteacher.fragment.StartListFragment;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StarTeacherListActivity extends BaseActivity {
    private Context mContext=this;
    private List<Fragment> fragmentList=new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Replaced by the parsed cached list; both the fragments and the tab titles are built from it,
     * so they stay in step.
     */
    private List<StartTeacherClsBean> listTotalCls=new ArrayList<>();
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_star_teacher_list1;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        getIntentData();
        ImageView imageView=(ImageView) findViewById(R.id.imageview_finish_upload_list);
        imageView.setOnClickListener(this);
        TextView teTitle=(TextView)findViewById(R.id.te_title);
        teTitle.setText("导师");
        ImageView serch=(ImageView)findViewById(R.id.img_search);
        serch.setOnClickListener(this);
        mTabLayout=(TabLayout)findViewById(R.id.tl_start_list);
        mViewPager=(ViewPager)findViewById(R.id.vp_star_list);
    }

    private void getIntentData(){
        // Missing extra defaults to 0, the first tab.
        index=getIntent().getIntExtra("index",0);
    }

    @Override
    public void initDataAfter() {
        // Order matters: fragments are built from the parsed categories, and setCurrentItem needs
        // the adapter to be set.
        getTabLayoutTitleData();
        getFragmentListData();
        setPagerAdapter();
        setViewPagerPosition(mViewPager,index);
    }

    private void setViewPagerPosition(ViewPager mViewPager, int index) {
        // ViewPager clamps an index beyond the last page, so an index of 9 with 4 categories
        // selects the last tab.
        mViewPager.setCurrentItem(index);
    }

    public void getFragmentListData() {
        for (int i=0;i<listTotalCls.size();i++){
            // Each category's dictionary value selects which teachers that page lists.
            fragmentList.add(StartListFragment.newInstanceLive(listTotalCls.get(i).getDictionaryValue()));
        }
    }

    private void getTabLayoutTitleData(){
        listTotalCls= JSON.parseArray(ExampleApplication.sharedPreferences.readStartTeacherFenLei(),StartTeacherClsBean.class);
    }

    private void setPagerAdapter() {
        StartTeacherPagerAdapter adapter=new StartTeacherPagerAdapter(getSupportFragmentManager(),fragmentList,listTotalCls);
        mViewPager.setAdapter(adapter);
        // Tab titles come from the adapter, which receives the same category list.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                startActivity(new Intent(mContext, SearchAcitivity.class));
                break;
        }
    }

    private void setTabLayoutModle() {
        // Fewer than 5 categories fit as fixed tabs; for example 4 are fixed and 5 scroll.
        if (listTotalCls.size() < 5) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    @Override
    public void setListener() {

    }
}
