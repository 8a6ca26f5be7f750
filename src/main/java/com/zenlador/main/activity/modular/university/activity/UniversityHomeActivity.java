/*
 * Hosts the university home screen as a bottom tab bar with four fragment tabs: messages, members,
 * learning and store. initView tints the toolbar and copies the CUID, CorpName and MEMBERID extras
 * into public static fields. initDataAfter then builds the tab bar, and a posted task settles the
 * selection on the first tab.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hjm.bottomtabbar.BottomTabBar;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.university.fragment.MemberFragment;
import com.zenlador.main.activity.modular.university.fragment.MyNewsFragment;
import com.zenlador.main.activity.modular.university.fragment.StoreFragment;
import com.zenlador.main.activity.modular.university.fragment.UncourseFragment;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 大学首页
 */
public class UniversityHomeActivity extends BaseActivity {

    @ViewInject(R.id.bottom_tab_bar)
    private BottomTabBar bottom_tab_bar;
    /**
     * These fields are static, so their values outlive this instance. Each run of initView
     * replaces them with the latest launch's extras.
     */
    public static String MemberId, CorpName;
    public static int CUID;

    @Override
    public int bindLayout() {
        return R.layout.activity_university_home;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.qianhei));
        Intent intent = getIntent();
        // If the CUID extra is missing, the value defaults to 1.
        CUID = intent.getIntExtra("CUID", 1);
        CorpName = intent.getStringExtra("CorpName");
        // The extra key is the upper-case "MEMBERID", which differs from the field name.
        MemberId = intent.getStringExtra("MEMBERID");
    }

    @Override
    public void initDataAfter() {

        initData();
    }

    /**
     * 底部导航
     */
    private void initData() {
        // Tabs are added in the order written, which gives indices 0 to 3 from messages to store.
        bottom_tab_bar.init(getSupportFragmentManager())
                .setFontSize(12f)
                .setTabPadding(20, 5, 20)
                .setChangeColor(getResources().getColor(R.color.zhuzhi_bottom_blue), getResources().getColor(R.color.all_3))
                .addTabItem("消息",  R.mipmap.message,R.mipmap.message_gray,MyNewsFragment.class)
                .addTabItem("成员", R.mipmap.people_icon,R.mipmap.people_bule, MemberFragment.class)
                .addTabItem("学习", R.mipmap.course_bule,R.mipmap.course_gray,UncourseFragment.class)
                .addTabItem("商城", R.mipmap.sc_chose,R.mipmap.sc_nochose,StoreFragment.class)
                .setTabBarBackgroundColor(Color.WHITE).isShowDivider(false)
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs from the bar's message queue after the chain above. Selecting tab 1
                        // and then tab 0 leaves the messages tab current.
                        bottom_tab_bar.setCurrentTab(1);
                        bottom_tab_bar.setCurrentTab(0);
                    }
                });
    }
    @Override
    public void setListener() {
      bottom_tab_bar.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

    }
}
