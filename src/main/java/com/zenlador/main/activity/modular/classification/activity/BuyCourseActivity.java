/*
 * Screen for buying a course or a topic with the user's cloud-coin balance, with an optional
 * coupon. After the layout is bound, initDataAfter reads the intent extras and then requests
 * membership status. That callback loads either the topic or the course detail, which sets
 * classPrice and productid, and each detail path then requests the usable-coupon count and the
 * balance. The balance callback compares the balance with classPrice and sets the pay button
 * label, and widgetClick later reads that label to choose between paying and recharging. Coupon
 * choice and recharge results come back through onActivityResult, and the confirm dialog picks the
 * amount sent to the purchase request from the membership, member-price and coupon state.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.CouponBean;
import com.zenlador.main.activity.modular.classification.model.CourseBean;
import com.zenlador.main.activity.modular.home.model.AlbumDetailTopBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.PayErrorDialog;
import com.zenlador.main.activity.widget.dialog.PaySuccessDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买课程
 */
public class BuyCourseActivity extends BaseActivity {

    private ImageView mImageViewFinish;


    private TextView mTextViewTitle;

    /**
     * Set to true only after the server reports a successful purchase; the close icon, the back
     * key and the success dialog's dismiss each send it back as the "isbuy" extra with result code
     * 1.
     */
    private boolean isbuy = false;

    private TextView mTextViewCourseTitle;


    private RelativeLayout mRelativeRecharge;


    private ImageView mImageViewUserLever;

    /**
     * Identifier from the "courseId" extra; the course request uses it as text, and the topic
     * request parses it with Integer.parseInt, so for topics it must be numeric.
     */
    private String courseId;
    /**
     * Exactly "Topic" selects the topic flow and producttype 2; any other value takes the course
     * flow with producttype 1.
     */
    private String type;

    private ImageView mImageViewCourseIcon;

    private TextView mTextViewCanUseYouHuiJuan;

    private TextView mTextViewCanUserMoney;

    private TextView mTextViewNeedMoney;

    private Button mButtonPay;

    // 余额
    private int myMoney;

    /**
     * Price and balance fields hold integer amounts that the screen divides by 100 for display,
     * using integer division, so 1999 shows as "19云币".
     */
    private TextView TextViewPrice;
    // 课程价格
    private int classPrice;
    // 会员商品价格
    private int memberSellPrice;
    /**
     * Taken from the course detail; when the user is a member (ismem "1"), true means
     * memberSellPrice is charged instead of the normal sell price.
     */
    private boolean isMemberSell;

    /**
     * Holds 0 when the balance covers the price, otherwise the negative shortfall; after a coupon
     * is chosen it becomes the balance minus the discounted price, and widgetClick passes its
     * absolute value divided by 100 to the recharge screen.
     */
    private int badMoney;

    /**
     * Starts at 0 and is only recomputed from itself in onActivityResult.
     */
    private int VipMoney;
    /**
     * classPrice minus the chosen coupon's discount; the confirm handler raises a negative value
     * to 0 before sending it.
     */
    private int couponclassprice;
    /**
     * memberSellPrice minus the coupon discount, sent as-is when a member buys a member-priced
     * item with a coupon.
     */
    private int vipclassprice;
    private CourseBean courseBean;

    /**
     * 0 means no coupon was chosen; the confirm handler branches on this and sends it as
     * "couponid".
     */
    private int couponid;
    /**
     * ID of the loaded course or topic, sent as "productid" in the purchase request.
     */
    private int productid;
    private int producttype;
    /**
     * Confirmation dialog built in createClearCatchDialog; both purchase callbacks dismiss it once
     * the server answers.
     */
    private Dialog mShareDialog;

    /**
     * Request code for the coupon picker, matched in onActivityResult.
     */
    private static final int COUPON = 0x000001;
    AlbumDetailTopBean albumDetailTopBean;
    /**
     * Defaults to "0" until the membership response replaces it; price selection and the confirm
     * handler treat "1" as a member.
     */
    private String ismem = "0";

    /**
     * Only delegates to BaseActivity; views and data are set up through the initView and
     * initDataAfter overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Binds the views and registers this activity as the click listener for the close icon, the
     * pay button and the coupon row, whose ids widgetClick handles.
     */
    @Override
    public void initView(View view) {
        Toolbar  toolbar = (Toolbar) this.findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, this.getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        mImageViewFinish = (ImageView) this.findViewById(R.id.imageview_finish);
        mImageViewFinish.setOnClickListener(this);
        mTextViewTitle = (TextView) findViewById(R.id.te_title);
        // Default title; getIntentData overwrites it for topics, so this method must run before
        // getIntentData.
        mTextViewTitle.setText("购买课程");

        //课程名称
        mTextViewCourseTitle = (TextView) this.findViewById(R.id.tv_buy_course_title);

        //价格
        TextViewPrice = (TextView) this.findViewById(R.id.tv_price);

        // 课程icon

        mImageViewCourseIcon = (ImageView) this.findViewById(R.id.iv_course_icon);

        mImageViewUserLever = (ImageView) this.findViewById(R.id.iv_vip_lever);

        mTextViewCanUseYouHuiJuan = (TextView) this.findViewById(R.id.tv_keyong_youhuijuan);

        mTextViewCanUserMoney = (TextView) this.findViewById(R.id.tv_keyong_yunbi);

        mTextViewNeedMoney = (TextView) this.findViewById(R.id.bt_need_pay_yunbi);

        mButtonPay = (Button) this.findViewById(R.id.bt_yunbi_pay);
        mButtonPay.setOnClickListener(this);

        mRelativeRecharge = (RelativeLayout) this.findViewById(R.id.rl_recharge);
        mRelativeRecharge.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        type = intent.getStringExtra("type");
        // Calls equals on the extra, so the caller must supply "type".
        if (type.equals("Topic")) {
            producttype = 2;
            mTextViewTitle.setText("购买专题");
        } else {
            producttype = 1;
        }   }

    @Override
    public int bindLayout() {
        return R.layout.activity_buy_course;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initDataAfter() {
        // Intent data is read first because the membership callback branches on type and uses
        // courseId.
        getIntentData();
        getUserMemberInfo();
    }

    /**
     * Fetches the member record for the stored user id. Only a 200 response goes on to load the
     * product detail; any other code or a network error leaves classPrice at 0 and loads nothing
     * further.
     */
    private void getUserMemberInfo() {
        OkUtil.getAsyn(InterfaceUrl.GetMemberInfo(2, ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int code, String status, String msg, JSONObject result, JSONArray jsonArray) {
                if (code == 200) {
                    JSONObject memberJsonObject = result.optJSONObject("result");
                    // Stored before the detail request starts because the course price selection
                    // reads it.
                    ismem = memberJsonObject.optString("ismem");
                    if (type.equals("Topic")) {
                        getTopicDeatil(courseId);
                    } else {
                        getCourseDetailsData();
                    }
                }
            }
            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Sends the current classPrice with the user id so the server can count coupons usable at that
     * price. It must run after classPrice is set, which is why it is called only from the detail
     * callbacks.
     */
    private void getCanUserCouponCOunt() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.canUseCoupon(ExampleApplication.sharedPreferences.readUserId(), classPrice + ""), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    // Shows the length of the result array, for example three entries display as
                    // "3张优惠券可用".
                    mTextViewCanUseYouHuiJuan.setText(jsonArray.length() + "张优惠券可用");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取课程详情数据
     */
    private void getCourseDetailsData() {
        // Shows the loading indicator. On success it is closed later by checkUserMoney's
        // callbacks, and here only on error, because this onFinished does nothing.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCourseById(courseId,
                ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                // Starts with an empty bean, so if parsing throws a JSONException the fields below
                // are read from this empty instance.
                courseBean = new CourseBean();

                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonObject = json.getJSONObject("result");
                    String testBean = jsonObject.toString();

                    courseBean = JSON.parseObject(testBean, CourseBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                productid = courseBean.getID();

                // 课程标题
                mTextViewCourseTitle.setText(courseBean.getClassName());
                isMemberSell = courseBean.getIsMemberSell();
                memberSellPrice = courseBean.getMemberSellPrice();
                // Non-members pay the sell price; members pay memberSellPrice only when the course
                // is member-priced. Example: sell 2000, member 1500, ismem "1" and isMemberSell
                // true give classPrice 1500 and show "15云币".
                if (ismem.equals("0")) {
                    classPrice = courseBean.getSellPrice();
                    TextViewPrice.setText(classPrice / 100 + "云币");

                } else {
                    if (isMemberSell) {
                        classPrice = courseBean.getMemberSellPrice();
                        TextViewPrice.setText(memberSellPrice / 100 + "云币");
                    } else {
                        classPrice = courseBean.getSellPrice();
                        TextViewPrice.setText(classPrice / 100 + "云币");
                    }
                }

                GlideDownLoadImage.getInstance().loadImage(BuyCourseActivity.this, courseBean.getClassCoverPic(), mImageViewCourseIcon);

                // Tag 3 shows the VIP badge, tag 1 shows the premium badge, and any other tag
                // hides the badge view.
                if (courseBean.getClassTag() == 3) {
                    mImageViewUserLever.setBackgroundResource(R.mipmap.vip_icon);
                } else if (courseBean.getClassTag() == 1) {
                    mImageViewUserLever.setBackgroundResource(R.mipmap.jingpin_icon);
                } else {
                    mImageViewUserLever.setVisibility(View.GONE);
                }
                // Both follow-up requests depend on classPrice, so they start only after it has
                // been set above.
                getCanUserCouponCOunt();
                checkUserMoney();

            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Topics have a single sell price, so classPrice is the sell price whatever the membership
     * status.
     */
    private void getTopicDeatil(String topicId) {

        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTopicDetailById(Integer.parseInt(topicId)), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("result");
                    albumDetailTopBean = JSON.parseObject(object.toString(), AlbumDetailTopBean.class);

                    // When parsing yields null, the price stays at its previous value, but the
                    // coupon count and balance requests still run.
                    if (albumDetailTopBean != null) {
                        productid = albumDetailTopBean.getID();
                        GlideDownLoadImage.getInstance().loadImage(BuyCourseActivity.this, albumDetailTopBean.getTopicPic(), mImageViewCourseIcon);
                        classPrice = albumDetailTopBean.getSellPrice();
                        mTextViewCourseTitle.setText("" + albumDetailTopBean.getTopicName());
                        TextViewPrice.setText(albumDetailTopBean.getSellPrice() / 100 + "云币");
                    }
                    getCanUserCouponCOunt();
                    checkUserMoney();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    private void checkUserMoney() {
        // Requests the user's "Cloudaccount" value, which the response carries as an integer under
        // "result".
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.Getuserinfo("Cloudaccount", ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    myMoney = jsonObject.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mTextViewCanUserMoney.setText(myMoney / 100 + "云币可用");
                // A negative difference is the shortfall. Example: balance 1000 and price 1500
                // give -500, so badMoney is -500 and setNeedMoney(-5) shows "还需充值:5云币".
                int needMoney = myMoney - classPrice;
                if (needMoney >= 0) {
                    badMoney = 0;
                } else {
                    badMoney = needMoney;
                    mButtonPay.setText("余额不足，请充值");
                }
                setNeedMoney(needMoney / 100);
            }

            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });

    }

    /**
     * Takes whole coins. The button label written here is the value widgetClick compares against
     * "云币支付" to choose between the confirm dialog and the recharge screen.
     */
    private void setNeedMoney(int money) {

        if (money < 0) {
            mTextViewNeedMoney.setText("还需充值:" + Math.abs(money) + "云币");
            mButtonPay.setText("余额不足，请充值");
        } else {
            mTextViewNeedMoney.setText("还需充值:0云币");
            mButtonPay.setText("云币支付");
        }
    }

    /**
     * 购买商品
     */
    private void getBuycourse(int couponid, int productid, int money, int producttype) {
        showLoading();
        // Builds the form body. money is the amount charged in the same units as classPrice, and a
        // couponid of 0 sends no coupon.
        Map<String, String> map = new HashMap<>();
        map.put("userid", ExampleApplication.sharedPreferences.readUserId());
        map.put("productType", producttype + ""); //1商品2专题
        map.put("couponid", couponid + "");
        map.put("productid", productid + "");
        map.put("money", money + "");
        map.put("platformType", "2");
        map.put("fromuserid", "0");

        OkUtil.postAsyn(InterfaceUrl.getBuyCourse(), map, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int code, String status, String msg, JSONObject result, JSONArray jsonArray) {
                if (code == 200) {
                    // Result 1 means purchased, 0 opens the error dialog, and -1, -2, -3, -4 and
                    // -9 each show their own toast; any other value shows nothing, and the dialogs
                    // are still closed below.
                    int recode = result.optInt("result");
                    if (recode == 0) {
                        new PayErrorDialog(BuyCourseActivity.this).show();
                    } else if (recode == 1) {
                        isbuy = true;
                        PaySuccessDialog dialog = new PaySuccessDialog(BuyCourseActivity.this);
                        dialog.show();
                        // The purchase result is returned to the caller only when the success
                        // dialog is dismissed, not when it is first shown.
                        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = getIntent();
                                intent.putExtra("isbuy", isbuy);
                                setResult(1, intent);
                                finish();
                            }
                        });
                    } else if (recode == -1) {
                        ToastUtils.showToast("产品不存在");
                    } else if (recode == -2) {
                        ToastUtils.showToast("优惠券不可用");
                    } else if (recode == -3) {
                        ToastUtils.showToast("优惠券不满足使用条件");
                    } else if (recode == -4) {
                        ToastUtils.showToast("支付金额与商品价格不匹配");
                    } else if (recode == -9) {
                        ToastUtils.showToast("余额不足");
                    }
                } else {
                    ToastUtils.showToast("购买失败");
                }
                // Runs for both 200 and non-200 responses so that the loading indicator and the
                // confirm dialog close in either case.
                closeDialog();
                mShareDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("当前网络质量不佳");
                mShareDialog.dismiss();
                closeDialog();
            }
        });


    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {

            case R.id.imageview_finish:
                Intent intent = getIntent();
                intent.putExtra("isbuy", isbuy);
                setResult(1, intent);
                finish();
                break;
            case R.id.bt_yunbi_pay:
                // Branches on the visible label, so the label text and these literals must stay
                // identical.
                if (mButtonPay.getText().toString().equals("云币支付")) {
                    createClearCatchDialog();
                } else {
                    Intent chargeIntent = new Intent(this, RechargeYunBiActivity.class);
                    // Converts the negative shortfall to whole coins; for example badMoney -500
                    // passes 5.
                    chargeIntent.putExtra("badMoney", Math.abs(badMoney) / 100);
                    // This request code is matched in onActivityResult, which reloads the balance
                    // after a successful recharge.
                    startActivityForResult(chargeIntent, 0x000032);
                }

                break;
            case R.id.rl_recharge:
                Intent couponIntent = new Intent(this, DiscountCouponActivity.class);
                Bundle bundle = new Bundle();
                // Passes the current price, the member price, the member-sale flag and the
                // membership status so the coupon screen can evaluate coupons against the price
                // the user will actually pay.
                bundle.putInt("money", classPrice);
                bundle.putInt("vipmoney", memberSellPrice);
                bundle.putBoolean("vipprice", isMemberSell);
                bundle.putString("ismem", ismem);
                couponIntent.putExtras(bundle);
                startActivityForResult(couponIntent, COUPON);
                break;
        }
    }

    /**
     * 确认支付的弹框
     */
    public void createClearCatchDialog() {

        // 初始化Dialog
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true); // 点击Dialog外部区域关闭Dialog
        mShareDialog.setCancelable(true); // 可按返回键关闭Dialog
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER); // 居中显示

        View v = View.inflate(BuyCourseActivity.this, R.layout.dialog_clear_catch, null);

        RelativeLayout noBtn = (RelativeLayout) v
                .findViewById(R.id.rl_cancel);
        RelativeLayout yesBtn = (RelativeLayout) v
                .findViewById(R.id.rl_ok);

        TextView tv2 = (TextView) v.findViewById(R.id.te_2);

        tv2.setText("是否确认支付");
        // Chooses the amount to send. With a coupon, a member buying a member-priced item pays
        // vipclassprice, another member pays couponclassprice, and a non-member pays the full
        // classPrice. Without a coupon, members pay memberSellPrice on member-priced items and
        // everyone else pays classPrice. Example: classPrice 2000 and a 300 discount for a member
        // on a normal-priced item send 1700.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponid != 0) {
                    // A discount at or above the price would make the amount negative, so it is
                    // sent as 0 instead.
                    if (couponclassprice <= 0) {
                        couponclassprice = 0;
                    }
                    if (ismem.equals("1")) {
                        if (isMemberSell) {
                            getBuycourse(couponid, productid, vipclassprice, producttype);
                        } else {
                            getBuycourse(couponid, productid, couponclassprice, producttype);
                        }
                    } else {
                        getBuycourse(couponid, productid, classPrice, producttype);
                    }
                } else {
                    if (ismem.equals("1")) {
                        if (isMemberSell) {
                            getBuycourse(couponid, productid, memberSellPrice, producttype);
                        } else {
                            getBuycourse(couponid, productid, classPrice, producttype);
                        }
                    } else {
                        getBuycourse(couponid, productid, classPrice, producttype);
                    }

                }

            }
        });

        // Only closes the dialog; no request is sent.
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });

        window.setContentView(v);

        // 宽度铺满，高度自适应
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on the request code set in widgetClick; the result code is not checked.
        switch (requestCode) {

            case 0x000032:
                // Reloads the balance only when the recharge screen returns "issuccess" as true.
                if (data != null && data.getBooleanExtra("issuccess", false)) {
                    checkUserMoney();
                }
                break;
            case COUPON:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // Reads the chosen coupon from the "couponBean" extra that the coupon screen
                    // returns.
                    CouponBean couponBean = (CouponBean) bundle.getSerializable("couponBean");
                    mTextViewCanUseYouHuiJuan.setText(couponBean.getCouponName());

                    couponid = couponBean.getID();
                    // Balance minus the discounted price. Example: balance 1000, price 1500 and a
                    // 300 discount give -200, so the screen shows "还需充值:2云币" and badMoney becomes
                    // -200.
                    int money = myMoney - (classPrice - couponBean.getCouponMinus());
                    int VIP = VipMoney - (memberSellPrice - couponBean.getCouponMinus());
                    // Both discounted prices are stored for the confirm handler, which selects one
                    // of them by membership and member-sale status.
                    couponclassprice = classPrice - couponBean.getCouponMinus();
                    vipclassprice = memberSellPrice - couponBean.getCouponMinus();


                    if (ismem.equals(0)) {
                        TextViewPrice.setText("" + memberSellPrice / 100);
                    } else {
                        if (isMemberSell) {
                            TextViewPrice.setText("" + memberSellPrice / 100);
                            if ((memberSellPrice - couponBean.getCouponMinus()) <= 0) {
                                TextViewPrice.setText("" + memberSellPrice / 100);
                            }
                        } else {
                            TextViewPrice.setText("" + classPrice / 100);
                            if ((classPrice - couponBean.getCouponMinus()) <= 0) {
                                TextViewPrice.setText("" + classPrice / 100);
                            }
                        }
                    }
                    // Uses integer division, so for example -250 shows as a 2-coin top-up.
                    setNeedMoney(money / 100);
                    badMoney = money;
                    VipMoney = VIP;
                }
                break;
        }
        // The base class still receives every result after the local handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same "isbuy" result as the close icon before finishing; the
        // event is then still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = getIntent();
            intent.putExtra("isbuy", isbuy);
            setResult(1, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
