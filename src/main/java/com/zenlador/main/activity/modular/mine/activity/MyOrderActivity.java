/*
 * Shows the user's orders in two tabs, completed and unpaid, each a MyOrderFragement page in a
 * ViewPager bound to a TabLayout. All setup happens in initView; initDataAfter is empty, so the
 * activity itself sends no request.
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
import com.zenlador.main.activity.modular.mine.fragment.MyOrderFragement;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *我的订单
 *
 */

public class MyOrderActivity extends BaseActivity {




    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.tablayout_order_member)
    private TabLayout tablayout_order_member;

    @ViewInject(R.id.viewpager_order_member)
    private ViewPager  viewpager_order_member;
    private List<Fragment>  fragmentlist=new ArrayList<Fragment>();

    /**
     * Tab titles, matched by index to fragmentlist.
     */
    private List<String>  strlist=new ArrayList<>();


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initView(View view) {

        x.view().inject(this);
        te_title.setText("我的订单");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                getResources().getColor(R.color.F2));

        strlist.add("已完成");
        strlist.add("未付款");

        // Creates fragments with index 0 and 1 in title order, so index 0 is the completed tab;
        // the count of 2 matches the two titles above.
        for(int i=0;i<2;i++){
            fragmentlist.add(MyOrderFragement.newInstance(i));
        }

        MyOrderViewPagerAdapter adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(),fragmentlist,strlist);
        viewpager_order_member.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter just set.
        tablayout_order_member.setupWithViewPager(viewpager_order_member);
        ScreenUtils.setIndicator(MyOrderActivity.this,tablayout_order_member,65,65);
    }

    private void changeStatusBarTextColor(boolean isBlack) {
        // Runs only on API 24 and above; older devices keep their default status bar text.
        if (Build.VERSION.SDK_INT > 23) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置白底黑字
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复
            }
        }
    }


    /**
     * Nothing is loaded here; this screen needs no data beyond what its fragments bring.
     */
    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
            finish();
            break;
        }
    }
}
