/*
 * Shows two schedule tabs, the personal schedule and the topic schedule, in a ViewPager linked to
 * an XTabLayout. initView injects the views, makes the status bar transparent with content drawn
 * beneath it, and creates both fragments. initDataAfter then installs the pager adapter and links
 * the tabs. On every resume after the first, onResume asks both fragments to reload through
 * doBusiness. That relies on the fragments list keeping its order: personal schedule at index 0,
 * topic schedule at index 1.
 */
package com.zenlador.main.activity.modular.schedule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.androidkun.xtablayout.XTabLayout;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.schedule.fragment.MySckeduleFragment;
import com.zenlador.main.activity.modular.schedule.fragment.MySpecialScheduleFragment;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课表，包括之前累计的课表
 */
public class ScheduleActivity extends BaseActivity {

    @ViewInject(R.id.toolbar_title_text)
    private Toolbar toolbar;
    @ViewInject(R.id.tab_title)
    XTabLayout mtabTitle;
    @ViewInject(R.id.pager)
    ViewPager mpager;
    /**
     * Tab titles in page order. The array length also sets the page count, so it must match the
     * number of fragments added in initView.
     */
    private String[] mTabItems = {"我的课表", "我的专题课表"};
    /**
     * Holds the page fragments in tab order; the adapter and onResume both index into it by
     * position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    //第一次onResume不刷新，之后每次返回本页时刷新各页面数据，用isNOFist参数区分
    private boolean isNOFist;
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        CsUtil.e("ScheduleActivity  课表页创建");
        return R.layout.activity_schedule;

    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // On KitKat the status bar is made translucent. From Lollipop on, the next block clears
        // that flag again and paints the bar transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //SDK在4.4以上，设置透明状态栏
            ScreenUtils.setTranslucentStatus(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消透明状态栏标志，内容布局延伸到状态栏下方
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the status bar
            // while keeping the insets steady when the system bars show or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色必须添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (绘制系统栏背景)属性
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Relies on FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, set just above. The transparent colour
            // lets the content under the bar show through.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        fragments.add(new MySckeduleFragment());
        fragments.add(new MySpecialScheduleFragment());

    }

    @Override
    public void initDataAfter() {
        setViewPagerAdapter();

    }

    private void setViewPagerAdapter() {
        mpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the fragment from the list at the same position as its title in
                // mTabItems.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return mTabItems.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabItems[position];
            }
        });
        //必须在所有数据准备好之后初始化
        mtabTitle.setupWithViewPager(mpager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNOFist) {
            ((MySckeduleFragment)fragments.get(0)).doBusiness(this);
            ((MySpecialScheduleFragment)fragments.get(1)).doBusiness(this);

        }
        // Set after the check, so only the first onResume skips the reload.
        isNOFist = true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }



}
