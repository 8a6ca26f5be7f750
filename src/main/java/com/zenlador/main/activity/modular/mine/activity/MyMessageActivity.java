/*
 * Hosts two message tabs, system and promotion, in a ViewPager tied to a TabLayout, and shows an
 * unread badge for promotions. initView injects the views, tints the status bar and toolbar, then
 * builds the title and fragment lists that MyOrderViewPagerAdapter receives together.
 * initDataAfter then requests the unread counts for the signed-in user, and the callback updates
 * the badges.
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
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyOrderViewPagerAdapter;
import com.zenlador.main.activity.modular.mine.fragment.MyMessageChuxiaoFragement;
import com.zenlador.main.activity.modular.mine.fragment.MyMessageSystemFragement;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的消息
 */

public class MyMessageActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.te_huodong_size)
    private TextView te_huodong_size;

    @ViewInject(R.id.te_xitong_size)
    private TextView te_xitong_size;
    @ViewInject(R.id.tablayout_message_member)
    private TabLayout tablayout_message_member;

    @ViewInject(R.id.viewpager_message_member)
    private ViewPager  viewpager_message_member;
    /**
     * Fragment pages in tab order; the one at each index belongs with the title at the same index
     * of strlist.
     */
    private List<Fragment>  fragmentlist=new ArrayList<Fragment>();

    private List<String>  strlist=new ArrayList<String>();

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_message;
    }

    @Override
    public void initView(View view) {
        // Must run first, since te_title and the tab views below are injected fields.
        x.view().inject(this);
        te_title.setText("消息");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        // Only has an effect on API 24 and above, as changeStatusBarTextColor checks.
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                getResources().getColor(R.color.F7));
        // Titles are added in the same order as the fragments below, system first, then promotion.
        strlist.add("系统");
        strlist.add("促销");
        // The numbers 1 and 2 are handed to newInstance as they are.
        fragmentlist.add(MyMessageSystemFragement.newInstance(1));
        fragmentlist.add(MyMessageChuxiaoFragement.newInstance(2));
        MyOrderViewPagerAdapter adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(),fragmentlist,strlist);
        viewpager_message_member.setAdapter(adapter);
        // Tabs are built from the pager's adapter, so the adapter is set on the line above first.
        tablayout_message_member.setupWithViewPager(viewpager_message_member);
        ScreenUtils.setIndicator(MyMessageActivity.this,tablayout_message_member,70,70);
    }


    private void changeStatusBarTextColor(boolean isBlack) {
        // SDK_INT greater than 23 means API 24 and up; on older devices the status bar is left
        // unchanged, and setSystemUiVisibility replaces any flags set before.
        if (Build.VERSION.SDK_INT > 23) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置白底黑字
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复
            }
        }
    }

    @Override
    public void initDataAfter() {
        // Fetches the unread counts once, after the views are set up.
        getNORead();
    }

    public void  getNORead(){
         // This overload takes the activity as its first argument, unlike the call in
         // MyMemberActivity.
         HttpXUtils3Manager.getHttpRequest(MyMessageActivity.this,
                 InterfaceUrl.GetMessageTypeSize(ExampleApplication.sharedPreferences.readUserId())
                         ,null,new XUtils3Callback() {
                     @Override
                     public void onSuccess(String t) {
                         try {

                             JSONObject json=new JSONObject(t);
                             JSONObject  jsonResult=json.getJSONObject("result");
                             int salemsgnum=jsonResult.getInt("salemsgnum");
                             jsonResult.getInt("systemmsgnum");
                             // The promotion badge is shown only for a count above zero; at zero
                             // it keeps its layout visibility.
                             if(salemsgnum>0){
                                 te_huodong_size.setVisibility(View.VISIBLE);
                                 te_huodong_size.setText(""+salemsgnum);
                             }
                             // The system badge is hidden whatever the count.
                             te_xitong_size.setVisibility(View.GONE);
                         } catch (Exception e) {
                          // Any failure, including a missing key, is printed and leaves both
                          // badges as they were.
                          e.printStackTrace();
                         }
                     }

                     @Override
                     public void onError(int errorCode, String errorMsg) {

                     }

                     @Override
                     public void onFinished() {

                     }
                 });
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

    /**
     * Returns this activity instance.
     */
    public  MyMessageActivity  getMyMessageActivity(){
        return  MyMessageActivity.this;
    }
}
