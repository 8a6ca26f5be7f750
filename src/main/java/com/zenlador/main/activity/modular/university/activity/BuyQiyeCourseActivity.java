/*
 * Shows a purchase screen where a topic is bought in bulk for a company unit. It reads the topic
 * id, type and cuid from the launching intent, then loads the topic detail and the user's
 * cloud-coin balance one after the other, and separately loads the list of units the user can buy
 * for. Prices and balances are whole numbers in hundredths and are divided by 100 for display. The
 * quantity counter starts at 5, and each change recomputes the shortfall and relabels the pay
 * button. The pay click branches on that label, so the text set by setNeedMoney decides whether a
 * click pays or opens recharge. A successful order, the back arrow and the back key all return
 * result 1 with an "isbuy" extra.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.RechargeYunBiActivity;
import com.zenlador.main.activity.modular.classification.model.CouponBean;
import com.zenlador.main.activity.modular.home.model.AlbumDetailTopBean;
import com.zenlador.main.activity.modular.university.model.CollogeBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.PayErrorDialog;
import com.zenlador.main.activity.widget.dialog.PaySuccessDialog;
import com.zenlador.main.activity.widget.dialog.ShareBottomPayCollogeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyQiyeCourseActivity extends BaseActivity {


    private ImageView mImageViewFinish;
    private TextView mTextViewTitle;
    private TextView mTextViewCourseTitle;
    private ImageView mImageViewCourseIcon;
    private ImageView mImageViewUserLever;
    private TextView mTextViewCanUseYouHuiJuan;
    private TextView mTextViewCanUserMoney;
    private TextView mTextViewNeedMoney;
    private TextView TextViewPrice;
    private Button mButtonPay;
    private String courseId;
    AlbumDetailTopBean albumDetailTopBean;
    private ImageView mMinus;
    private ImageView mPlus;
    private TextView mBuyNum;
    /**
     * Unit price from the topic detail, in hundredths; totals and shortfalls multiply it by the
     * counter's quantity.
     */
    private int classPrice;
    TextView mAllYunbi1;
    /**
     * Balance from checkUserMoney; it stays 0 until that request succeeds and keeps its old value
     * if the response can't be parsed.
     */
    private int myMoney;
    /**
     * Either 0 or the negative shortfall; its absolute value divided by 100 is sent to the
     * recharge screen.
     */
    private int badMoney;
    /**
     * Unit price after a coupon, set only when a coupon comes back; used in place of classPrice
     * while couponid is nonzero.
     */
    private int couponclassprice;
    /**
     * Sent as productType; 0 unless the intent type is "Topic", which makes it 2.
     */
    private int producttype;

    /**
     * Request code matched in onActivityResult for a returned coupon.
     */
    private static final int COUPON = 1;
    private int productid;
    private int couponid;
    private String type;
    private RelativeLayout mRelativeRecharge;
    private LinearLayout mLLColloge;
    /**
     * Units returned by getCUNames, handed to the picker dialog.
     */
    ArrayList<CollogeBean.ResultBean> ResultBeans;
    /**
     * Selected unit whose ID is sent as "cuid" with the order; paying is blocked while it is null.
     */
    private CollogeBean.ResultBean ChangeUniversity;
    private TextView mQiyeName;
    private int cuid;

    @Override
    public int bindLayout() {
        return R.layout.activity_qiye_buy_course;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void initView(View view) {
        Toolbar toolbar = findViewById(R.id.toolbar_title_text);
        mImageViewFinish = findViewById(R.id.imageview_finish);
        mAllYunbi1 = findViewById(R.id.all_yunbi);
        mImageViewFinish.setOnClickListener(this);

        mTextViewTitle = findViewById(R.id.te_title);
        mTextViewTitle.setText("课程商城");
        mTextViewCourseTitle = findViewById(R.id.tv_buy_course_title);
        TextViewPrice = findViewById(R.id.tv_price);

        mImageViewCourseIcon = findViewById(R.id.iv_course_icon);
        mImageViewUserLever = findViewById(R.id.iv_vip_lever);
        mTextViewCanUseYouHuiJuan = findViewById(R.id.tv_keyong_youhuijuan);
        mTextViewCanUserMoney = findViewById(R.id.tv_keyong_yunbi);
        mTextViewNeedMoney = findViewById(R.id.bt_need_pay_yunbi);
        mButtonPay = findViewById(R.id.bt_yunbi_pay);
        mButtonPay.setOnClickListener(this);
        mRelativeRecharge = findViewById(R.id.rl_recharge);
        mRelativeRecharge.setOnClickListener(this);

        mMinus = findViewById(R.id.minus);
        mPlus  = findViewById(R.id.plus);

        mBuyNum = findViewById(R.id.td_num);
        mQiyeName = findViewById(R.id.qiye_name);
        // Quantity starts at 5, the same floor the minus button enforces.
        mBuyNum.setText("5");

        mLLColloge = findViewById(R.id.ll_colloge);
        mPlus.setOnClickListener(this);
        mMinus.setOnClickListener(this);
    }

    //获取传过来的数据
    private void getIntentData() {

        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        type = intent.getStringExtra("type");
        cuid = intent.getIntExtra("cuid",0);

        // Only the "Topic" type changes producttype and the title; any other value keeps
        // producttype at 0.
        if (type.equals("Topic")){
            producttype = 2;
            mTextViewTitle.setText("购买专题");
        }
    }
    /**
     * Becomes true only after the server confirms a purchase, and is passed back to the caller in
     * the "isbuy" extra.
     */
    private boolean isbuy = false;
    @Override
    public void initDataAfter() {
        // Must run first, because courseId and cuid are read from the intent here; the detail and
        // unit requests then run independently.
        getIntentData();
        getTopicDeatil(courseId);
        getUniversityInfo();
    }

    private void getUniversityInfo() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCUNames(cuid, ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                CollogeBean collogeBean = new Gson().fromJson(result, CollogeBean.class);
                ResultBeans = (ArrayList<CollogeBean.ResultBean>) collogeBean.getResult();

                // The unit row becomes clickable only once the list has arrived, so the picker
                // can't open before there is a list to show.
                mLLColloge.setOnClickListener(BuyQiyeCourseActivity.this);
                if (ResultBeans != null && !ResultBeans.isEmpty()) {
                    // The first unit is preselected and marked chosen, so a user with a single
                    // unit can pay without opening the picker.
                    ChangeUniversity = ResultBeans.get(0);
                    ResultBeans.get(0).setChoice(true);
                    nextInteface = true;
                    mQiyeName.setText(""+ResultBeans.get(0).getCorpName());
                }
            }

            @Override
            public void onError(int code, String ex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private boolean nextInteface = false;
    @Override
    protected void onResume() {
        super.onResume();

    }

    //获取专题的数据
    private void getTopicDeatil(String topicId) {
        showLoading();
        // courseId must be a numeric string, because it is parsed to an int to build the request.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopicDetailById(Integer.parseInt(topicId)), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    albumDetailTopBean = JSON.parseObject(jsonObject1.toString(), AlbumDetailTopBean.class);
                    if (albumDetailTopBean != null) {
                        productid = albumDetailTopBean.getID();
                        GlideDownLoadImage.getInstance().loadImage(BuyQiyeCourseActivity.this, albumDetailTopBean.getTopicPic(), mImageViewCourseIcon);
                        // Integer division truncates the display: a sell price of 1050 shows
                        // "10云币", and the total for the default 5 copies is 5250/100 = 52.
                        classPrice = albumDetailTopBean.getSellPrice();
                        mTextViewCourseTitle.setText(""+albumDetailTopBean.getTopicName());
                        TextViewPrice.setText(albumDetailTopBean.getSellPrice()/100 + "云币");
                        mAllYunbi1.setText((albumDetailTopBean.getSellPrice()*5)/100+"");
                    }
                    // The balance is fetched only after the price is stored, so the shortfall uses
                    // the loaded classPrice; if the bean is null, classPrice stays 0.
                    checkUserMoney();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String ex) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * 获取用户云币
     */
    private void checkUserMoney() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.Getuserinfo("Cloudaccount", ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    myMoney = jsonObject.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mTextViewCanUserMoney.setText("" + myMoney / 100 + "云币可用");
                // Shortfall for the quantity on the counter. For example, a balance of 3000 with a
                // price of 1000 and 5 copies gives 3000 − 5000 = −2000, shown as "还需充值:20云币".
                int needpayYunbi = myMoney - classPrice * Integer.parseInt(mBuyNum.getText().toString().trim());
                // A non-negative result means the balance covers the order, so no recharge amount
                // is kept.
                if (needpayYunbi >= 0) {

                    badMoney = 0;
                } else {
                    badMoney = needpayYunbi;
                    mButtonPay.setText("余额不足，请充值");
                }
                // Division truncates toward zero: a shortfall of 2050 becomes −20, while one of 50
                // becomes 0, which setNeedMoney treats as enough.
                setNeedMoney(needpayYunbi / 100);

            }

            @Override
            public void onError(int code, String ex) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * 设置还需充值的云币
     *
     * @param needpayYunbi
     */
    private void setNeedMoney(int needpayYunbi) {
        // Sets both the shortfall text and the button label that widgetClick compares against
        // "云币支付" to choose between paying and recharging.
        if (needpayYunbi < 0) {
            mTextViewNeedMoney.setText("还需充值:" + Math.abs(needpayYunbi) + "云币");
            mButtonPay.setText("余额不足，请充值");
        } else {
            mTextViewNeedMoney.setText("还需充值:0云币");
            mButtonPay.setText("云币支付");
        }
    }

    /**
     * 购买课程
     */
    private void getBuycourse(int conponid, int prodiceid, int price, int producttype) {
        // money is the unit price (classPrice, or the coupon price), and the quantity goes
        // separately as ordernum from the counter; ChangeUniversity must be non-null, which
        // widgetClick checks before calling.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ExampleApplication.sharedPreferences.readUserId());
        params.put("productType", (int)producttype);//商品类型
        params.put("couponid", conponid);//优惠券id
        params.put("productid", (int) prodiceid);//商品id
        params.put("money", (int) price);//支付金额（单位：分）
        params.put("platformType", (int) 2);//平台类型
        params.put("fromuserid", (int) 0);//用户来源用户id
        params.put("ordernum", Integer.parseInt(mBuyNum.getText().toString().toString()));
        params.put("cuid", ChangeUniversity.getID());
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getBuyCourse(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int result1 = jsonObject.getInt("result");
                    // The server's code picks the outcome: 0 shows the failure dialog, 1 succeeds,
                    // the listed negative codes show a toast, and any other value shows nothing.
                    if (result1 == 0) {//0=失败 1=成功
                        PayErrorDialog dialog = new PayErrorDialog(BuyQiyeCourseActivity.this);
                        dialog.show();

                    } else if (result1 == 1) {

                        isbuy = true;
                        PaySuccessDialog dialog = new PaySuccessDialog(BuyQiyeCourseActivity.this);
                        dialog.show();

                        // Finishing waits until the success dialog is dismissed, so the user sees
                        // it before the caller receives result 1 with isbuy set to true.
                        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intentex = getIntent();
                                intentex.putExtra("isbuy", isbuy);
                                setResult(1, intentex);
                                finish();

                            }
                        });

                    } else if (result1 == -1) {
                        ToastUtils.showToast("产品不存在");
                    } else if (result1 == -2) {
                        ToastUtils.showToast("优惠券不可用");
                    } else if (result1 == -3) {//	优惠券不满足使用条件
                        ToastUtils.showToast("优惠券不满足使用条件");
                    } else if (result1 == -4) {//	支付金额与商品价格不匹配
                        ToastUtils.showToast("支付金额与商品价格不匹配");
                    } else if (result1 == -9) {
                        ToastUtils.showToast("余额不足");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String ex) {
                // A network error only shows a toast; onFinished still closes the loading dialog.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        Intent intentex;
        switch (v.getId()) {
            case R.id.imageview_finish:
                intentex = getIntent();
                intentex.putExtra("isbuy", isbuy);
                setResult(1, intentex);
                finish();
                break;
            case R.id.bt_yunbi_pay:
                // The label set by setNeedMoney or the quantity buttons is the only thing that
                // chooses between ordering and recharging.
                if (mButtonPay.getText().toString().equals("云币支付")) {
                    // productid is nonzero once the topic detail has loaded, and ChangeUniversity
                    // is set once the unit list arrives; until both are true a click does nothing.
                    if (productid != 0 && ChangeUniversity != null) {
                        if (couponid != 0) {
                            // A coupon worth more than the price would give a negative amount, so
                            // the amount is clamped to 0.
                            if (couponclassprice <= 0) {
                                couponclassprice = 0;
                            }
                            getBuycourse(couponid, productid, couponclassprice, producttype);
                        } else {

                            getBuycourse(couponid, productid, classPrice, producttype);
                        }
                    }
                } else {
                    Intent intent = new Intent(this, RechargeYunBiActivity.class);
                    // The recharge screen gets the shortfall in whole coins: a badMoney of −2000
                    // is sent as 20.
                    intent.putExtra("badMoney", Math.abs(badMoney) / 100);
                    startActivityForResult(intent, 50);
                }

                break;
            case R.id.minus:
                int a = Integer.parseInt(mBuyNum.getText().toString().trim());
                // At 5 or less the counter stays at 5 and a toast appears; above 5 it drops by
                // one. Example: balance 3000, price 1000, going from 6 to 5 gives 3000 − 5000 =
                // −2000, so 20 more coins are needed.
                if (a <=5) {
                    a = 5;
                    ToastUtils.showToast("最少购买的数量为5");
                } else {
                    a = a - 1;

                    mBuyNum.setText(""+a);
                }
                // The shortfall and total are recomputed for the new quantity, so the button label
                // always matches the counter.
                int needpayYunbi5 = myMoney - classPrice * a;
                if (needpayYunbi5 >= 0) {

                    badMoney = 0;
                } else {
                    badMoney = needpayYunbi5;
                    mButtonPay.setText("余额不足，请充值");
                }
                setNeedMoney(needpayYunbi5 / 100);
                mBuyNum.setText(""+a);
                mAllYunbi1.setText(""+(classPrice*a)/100);
                break;
            case R.id.plus:

                // The plus button has no upper bound; each tap adds one and reruns the same
                // shortfall check as minus.
                int b = Integer.parseInt(mBuyNum.getText().toString().trim());
                b = b + 1;

                int needpayYunbi6 = myMoney - classPrice * b;
                if (needpayYunbi6 >= 0) {

                    badMoney = 0;
                } else {
                    badMoney = needpayYunbi6;
                    mButtonPay.setText("余额不足，请充值");
                }
                setNeedMoney(needpayYunbi6 / 100);
                mBuyNum.setText(""+b);
                mAllYunbi1.setText(""+(classPrice*b)/100);
                break;
            case R.id.ll_colloge:
                // The picker lists ResultBeans; confirming replaces the unit sent with the order
                // and updates the displayed name.
                new ShareBottomPayCollogeDialog(this,ResultBeans, new ShareBottomPayCollogeDialog.ConfirmListner() {
                    @Override
                    public void confirm(CollogeBean.ResultBean bean) {
                        ChangeUniversity = bean;
                        mQiyeName.setText(""+bean.getCorpName());

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A returned coupon lowers the unit price once, without multiplying by quantity:
            // balance 3000, price 1000 and a discount of 200 give 3000 − 800 = 2200, so no
            // recharge is shown.
            case COUPON: {
                if (data != null) {
                    // The result intent is expected to carry its extras bundle with a "couponBean"
                    // entry.
                    CouponBean couponBean = (CouponBean) data.getExtras().getSerializable("couponBean");
                    mTextViewCanUseYouHuiJuan.setText(couponBean.getCouponName());
                    couponid = couponBean.getID();
                    int needpayYunbi = myMoney - (classPrice - couponBean.getCouponMinus());
                    couponclassprice = classPrice - couponBean.getCouponMinus();
                    setNeedMoney(needpayYunbi / 100);
                    badMoney = needpayYunbi;
                }

            }
            break;
            // Matches the request started for recharge; the balance is fetched again only when the
            // result reports "issuccess" as true.
            case 50:
                boolean issuccess = data != null && data.getBooleanExtra("issuccess", false);
                if (issuccess) {
                    checkUserMoney();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the back arrow; super.onKeyDown still runs after
        // finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intentex = getIntent();
            intentex.putExtra("isbuy", isbuy);
            setResult(1, intentex);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }
}
