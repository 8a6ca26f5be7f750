/*
 * Shows a balance fetched from the "Cloudaccount" endpoint above two tabbed fragments, with links
 * to a history page, a recharge page and a text description page. initDataAfter loads the balance
 * once. The recharge button starts RechargeYunBiActivity with request code 50. When that activity
 * returns issuccess true, onActivityResult fetches the balance again and calls doBusiness on both
 * fragments. For that reason the two fragments are kept in fields as well as in fragmentlist.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.RechargeYunBiActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyOrderViewPagerAdapter;
import com.zenlador.main.activity.modular.mine.fragment.MyYunMoneyChongZhiFragement;
import com.zenlador.main.activity.modular.mine.fragment.MyYunMoneyPayFragement;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyYunMoneyActivity extends BaseActivity {

    @ViewInject(R.id.tablayout_yunmoney)
    private TabLayout tablayout_my_yunmoney;

    @ViewInject(R.id.vp_my_yunmoney)
    private ViewPager vp_my_yunmoney;

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.img_history)
    private ImageView img_history;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.te_chongzhi_txt)
    private TextView te_chongzhi_txt;

    @ViewInject(R.id.te_chongzhi)
    private Button te_chongzhi;


    /**
     * fragmentlist and strlist are filled in matching order and handed together to the pager
     * adapter, so each title sits at the same index as its fragment.
     */
    private List<Fragment> fragmentlist = new ArrayList<>();
    MyOrderViewPagerAdapter adapter;
    private List<String> strlist = new ArrayList<>();
    private TextView mYunMoney;
    private MyYunMoneyChongZhiFragement myYunMoneyChongZhiFragement;
    private MyYunMoneyPayFragement myYunMoneyPayFragement;
    @Override
    public int bindLayout() {
        return R.layout.activity_my_yun_money;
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
        mYunMoney = (TextView) findViewById(R.id.te_yunmoney);

        te_title.setText("我的云币");
        strlist.add("充值记录");
        strlist.add("消费记录");
        // The instances are kept in fields so onActivityResult can call the same objects that were
        // passed to the pager adapter.
        myYunMoneyChongZhiFragement = MyYunMoneyChongZhiFragement.newInstance();
        fragmentlist.add(myYunMoneyChongZhiFragement);
        myYunMoneyPayFragement = MyYunMoneyPayFragement.newInstance();
        fragmentlist.add(myYunMoneyPayFragement);
        adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), fragmentlist, strlist);
        vp_my_yunmoney.setAdapter(adapter);
        tablayout_my_yunmoney.setupWithViewPager(vp_my_yunmoney);
    }
    /**
     * Acts only on API levels above 23. setSystemUiVisibility replaces the decor view's whole flag
     * set with the single flag chosen here.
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
    boolean isFirst = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Posted to the tab layout's queue so setIndicator runs after the current UI work rather
        // than inside onStart. It runs again on every onStart, not only the first.
        tablayout_my_yunmoney.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(MyYunMoneyActivity.this, tablayout_my_yunmoney, 55, 55);
            }
        });
    }

    @Override
    public void initDataAfter() {
        initVipCount();

    }



    /**
     * Fetches the balance for the stored user id, called from initDataAfter and again after a
     * successful recharge.
     */
    private void initVipCount() {
        HttpXUtils3Manager.getHttpRequest(this,
                InterfaceUrl.Getuserinfo("Cloudaccount", ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int result1 = object.getInt("result");
                            // Integer division by 100 drops the remainder, so a result of 12345 is
                            // shown as "123". JSON failures and onError leave the shown value
                            // unchanged.
                            mYunMoney.setText(result1/100 + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        img_history.setOnClickListener(this);
        te_chongzhi_txt.setOnClickListener(this);
        te_chongzhi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        Intent intent ;
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            case R.id.img_history:
                intent = new Intent(MyYunMoneyActivity.this, MyYunMoneyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.te_chongzhi:
                intent = new Intent(MyYunMoneyActivity.this, RechargeYunBiActivity.class);
                intent.putExtra("direction", "MyYunMoneyActivity");
                // 50 is the request code that onActivityResult checks.
                startActivityForResult(intent,50);
                break;
            case R.id.te_chongzhi_txt:
                intent = new Intent(MyYunMoneyActivity.this, TextDescriptionActivity.class);
                // The description page gets this label's current text as its title and a fixed
                // texttype of 4.
                intent.putExtra("title", te_chongzhi_txt.getText().toString());
                intent.putExtra("texttype", 4);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent counts as unsuccessful, so nothing is refreshed in that case.
        boolean issuccess = data != null && data.getBooleanExtra("issuccess",false);
        switch (requestCode) {
            case 50:
                if (issuccess) {
                    initVipCount();
                    // Both fragments get doBusiness with this activity, whichever tab is showing.
                    myYunMoneyChongZhiFragement.doBusiness(MyYunMoneyActivity.this);
                    myYunMoneyPayFragement.doBusiness(MyYunMoneyActivity.this);
                }
                break;
        }
    }
}
