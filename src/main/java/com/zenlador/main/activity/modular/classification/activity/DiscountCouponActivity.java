/*
 * Shows the coupons the user can apply to a purchase amount passed in the launching intent, and
 * returns the tapped coupon to the caller as an activity result. BaseActivity drives the steps:
 * initView reads the extras and binds views, initDataAfter chooses which amount to query with, and
 * either fetch method requests the list, parses the response's "result" array into listCoupon and
 * rebuilds the adapter. Item clicks read from couponAdapter, so they only work once a fetch has
 * succeeded.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.CouponAdapter;
import com.zenlador.main.activity.modular.classification.model.CouponBean;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountCouponActivity extends BaseActivity {

    /**
     * Result code sent back with the chosen coupon through setResult.
     */
    private final int RESULTCODE = 1;

    private View include;
    private TextView mTextViewMessage;
    private ImageView mImageViewBack;
    private TextView mTextViewClassTitle;
    private TextView mTextViewCouponCount;
    private ListView mListViewCoupon;
    private CouponAdapter couponAdapter;
    private List<CouponBean> listCoupon = new ArrayList<>();
    /**
     * Plain purchase amount from the "money" extra; used for the query unless member pricing
     * applies.
     */
    private int money;
    /**
     * Member price from the "vipmoney" extra; used for the query only when ismem is not "0" and
     * vipprice is true.
     */
    private int memberSellPrice;
    private boolean vipprice;
    private String ismem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_discount_coupon;
    }

    @Override
    public void initView(View view) {

        // Runs first so the extras are stored in fields before initDataAfter reads them.
        getIntentData();

        //       对状态栏进行处理
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));

//       更改 状态栏 字体颜色
        Utils.changeStatusBarTextColor(this, true);

        mImageViewBack = (ImageView) findViewById(R.id.imageview_finish);
        mImageViewBack.setOnClickListener(this);

        mTextViewClassTitle = (TextView) findViewById(R.id.te_title);
        mTextViewClassTitle.setText("优惠券");

        mTextViewCouponCount = (TextView) findViewById(R.id.tv_can_use_coupon);
        mListViewCoupon = (ListView) findViewById(R.id.lv_coupon);
        mTextViewMessage = (TextView) findViewById(R.id.te_coupon_txt);
        mTextViewMessage.setOnClickListener(this);

        include = findViewById(R.id.lnclude_empty);
    }

    /**
     * Copies the four extras into fields; "ismem" must be present because initDataAfter calls
     * equals on it.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        money = bundle.getInt("money");
        memberSellPrice = bundle.getInt("vipmoney");
        vipprice = bundle.getBoolean("vipprice");
        ismem = bundle.getString("ismem");
    }

    @Override
    public void initDataAfter() {

        // Example: ismem "1", vipprice true, money 100, vipmoney 80 queries with 80; with ismem
        // "0", money 100 is used whatever vipprice holds.
        if (ismem.equals("0")) {
            getDiscountCouponData();
        } else {
            if (vipprice) {
                getDiscountCouponDatas();
            } else {
                getDiscountCouponData();
            }
        }
    }

    /**
     * Requests the coupons usable for money for the stored user id and shows them;
     * getDiscountCouponDatas has the same body, so parsing changes must be made in both.
     */
    private void getDiscountCouponData() {

        // If parsing below throws, this cleared list is what gets shown, so the screen reads zero
        // coupons instead of keeping stale ones.
        listCoupon.clear();
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.canUseCoupon(ExampleApplication.sharedPreferences.readUserId(), (money + "")), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.i("result1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String json = jsonObject.getJSONArray("result").toString();
                    // Replaces the field with a new list rather than filling the old one, so the
                    // adapter built below is bound to this list.
                    listCoupon = JSON.parseArray(json, CouponBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // After a JSONException listCoupon is still the cleared list, so the label reads
                // "0张优惠券可用" and the empty layout is shown.
                mTextViewCouponCount.setText(listCoupon.size() + "张优惠券可用");
                couponAdapter = new CouponAdapter(mContext, listCoupon);
                mListViewCoupon.setAdapter(couponAdapter);

                if (listCoupon.size() == 0) {
//                       去掉 listview 设置空布局
                    include.setVisibility(View.VISIBLE);
                } else {
                    include.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                // On error only the loading dialog is closed; the list, count and empty layout
                // keep whatever they showed before.
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * Same request and display as getDiscountCouponData, but sends memberSellPrice as the amount.
     */
    private void getDiscountCouponDatas() {

        listCoupon.clear();
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.canUseCoupon(ExampleApplication.sharedPreferences.readUserId(), (memberSellPrice + "")), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                Log.i("result1", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String json = jsonObject.getJSONArray("result").toString();
                    listCoupon = JSON.parseArray(json, CouponBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mTextViewCouponCount.setText(listCoupon.size() + "张优惠券可用");
                couponAdapter = new CouponAdapter(mContext, listCoupon);
                mListViewCoupon.setAdapter(couponAdapter);

                if (listCoupon.size() == 0) {
//                       去掉 listview 设置空布局
                    include.setVisibility(View.VISIBLE);
                } else {
                    include.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {
        mListViewCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // couponAdapter is assigned only in onSuccess, and the rows that can be clicked
                // come from it.
                CouponBean couponBean = couponAdapter.getItem(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("couponBean", couponBean);
                intent.putExtras(bundle);
                // The coupon is returned under the "couponBean" key with result code 1, and finish
                // hands control back to the launching activity.
                setResult(RESULTCODE, intent);
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;

            case R.id.te_coupon_txt:
                // Opens the description screen titled with the label's current text, with texttype
                // 3.
                Intent intent = new Intent(mContext, TextDescriptionActivity.class);
                intent.putExtra("title", mTextViewMessage.getText().toString());
                intent.putExtra("texttype", 3);
                startActivity(intent);
                break;
        }
    }
}
