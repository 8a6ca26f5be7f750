/*
 * Hosts two tabs in a ViewPager, each a detail fragment paired with one of two titles. The back
 * button is the only other control. initDataAfter is empty, so the activity itself makes no
 * request. Unlike MyYunMoneyActivity, it sets the tab indicator directly at the end of initView
 * rather than posting it from onStart.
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
import com.zenlador.main.activity.modular.mine.fragment.MyYunMoneyChongZhiDetailFragement;
import com.zenlador.main.activity.modular.mine.fragment.MyYunMoneyPayDetailFragement;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyYunMoneyDetailActivity extends BaseActivity {

    @ViewInject(R.id.tablayout_my_yunmoney)
    private TabLayout tablayout_my_yunmoney;

    @ViewInject(R.id.vp_my_yunmoney_detail)
    private ViewPager vp_my_yunmoney_detail;

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    /**
     * Filled in the same order as strlist and handed together with it to the pager adapter.
     */
    private List<Fragment> fragmentlist = new ArrayList<>();
    private List<String> strlist = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_my_yun_money_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        
        x.view().inject(this);
        changeStatusBarTextColor(true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null,getResources().getColor(R.color.F2));

        // The toolbar title is set once here and does not follow the selected tab.
        te_title.setText("充值记录");
        strlist.add("充值记录");
        strlist.add("消费记录");

        fragmentlist.add(MyYunMoneyChongZhiDetailFragement.newInstance());
        fragmentlist.add(MyYunMoneyPayDetailFragement.newInstance());
        MyOrderViewPagerAdapter adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), fragmentlist, strlist);
        vp_my_yunmoney_detail.setAdapter(adapter);
        tablayout_my_yunmoney.setupWithViewPager(vp_my_yunmoney_detail);
        // Called synchronously right after setupWithViewPager, once per creation of the view, with
        // the same 55, 55 arguments that MyYunMoneyActivity uses.
        ScreenUtils.setIndicator(this, tablayout_my_yunmoney, 55, 55);
    }
    /**
     * Acts only above API level 23 and replaces the whole system UI flag set with the one flag
     * chosen.
     */
    private void changeStatusBarTextColor(boolean isBlack){
        if (Build.VERSION.SDK_INT>23){
            if (isBlack){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            default:
                break;
        }
    }
}
