/*
 * Buys a VIP membership with the in-app currency 云币. The price and member id arrive as Intent
 * extras in hundredths of a unit, and they are divided by 100 for display. initDataAfter loads the
 * user's balance and compares it with the price. That check sets the te_pay label, and the click
 * handler later branches on the label text: paying posts an order, while any other label opens the
 * recharge screen. A successful purchase sends an "action" broadcast and sets isbuymember. Every
 * exit path returns that flag as "isbuy" with result code 1.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.RechargeYunBiActivity;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.PayErrorDialog;
import com.zenlador.main.activity.widget.dialog.PaySuccessDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * VIP 会员购买
 */
public class BuyMemberActivity extends BaseActivity {

    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_member_xiyi)
    private TextView te_member_xiyi;
    @ViewInject(R.id.te_member_price)
    private TextView te_member_price;
    @ViewInject(R.id.te_keyong_money)
    private TextView te_keyong_money;
    @ViewInject(R.id.te_pay)
    private TextView te_pay;
    @ViewInject(R.id.te_will_pay)
    private TextView te_will_pay;
    /**
     * Integer division truncates the display value: 9950 is shown as "99云币".
     */
    private int memberprice;
    private int memberid;
    /**
     * Set to true only in the success branch of getBuycourse, and reported back to the caller as
     * "isbuy".
     */
    private boolean isbuymember = false;
    private int willpayprice;
    /**
     * The shortfall between price and balance, in hundredths; it is 0 when the balance covers the
     * price.
     */
    private int badmoney;

    @Override
    public int bindLayout() {
        return R.layout.activity_buy_member;
    }
    
    @Override
    public View bindView() {
        return null;
    }

    
    @Override
    public void initView(View root) {
    	x.view().inject(this);
        te_title.setText("我的VIP会员");
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null,
                getResources().getColor(R.color.black));
        Intent intent = getIntent();
        memberprice = intent.getIntExtra("memberprice", 0);
        te_member_price.setText(memberprice / 100 + "云币");
        memberid = intent.getIntExtra("memberid", 0);
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        te_pay.setOnClickListener(this);
        te_member_xiyi.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
      switch (v.getId()){
          case R.id.imageview_finish:
        	  // Does the same as goBack: the launching intent is returned with "isbuy" and result
        	  // code 1.
        	  Intent intent = getIntent();
        	  intent.putExtra("isbuy", isbuymember);
              setResult(1,intent);
              finish();
        	  break;
          case R.id.te_pay:
              // The label text decides the action. Only after getMyMoneySize has written "云币支付"
              // does a click pay; any other text leads to recharging.
              if (te_pay.getText().toString().equals("云币支付")) {
                  getBuycourse(memberid, memberprice);
              } else {
                  Intent intent1 = new Intent(this, RechargeYunBiActivity.class);
                  // The shortfall is passed in whole units and truncated, so 4950 becomes 49.
                  intent1.putExtra("badMoney", badmoney / 100);
                  // Request code 50 is matched in onActivityResult to refresh the balance.
                  startActivityForResult(intent1, 50);
              }
              break;
          case R.id.te_member_xiyi:
              Intent intent1 = new Intent(this, TextDescriptionActivity.class);
              intent1.putExtra("title", "开通会员协议");
              intent1.putExtra("texttype", 7);
              startActivity(intent1);
              break;
      }
    }

    @Override
    public void initDataAfter() {
         getMyMoneySize();
    }
    private void getMyMoneySize() {
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.Getuserinfo("Cloudaccount",  ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int money;

                    // A null "result" counts as a zero balance, so the user is sent to recharge.
                    if (object.isNull("result")) {
                        money = 0;
                    } else {
                        money = object.getInt("result");
                    }
                    te_keyong_money.setText(money / 100 + "云币可用");
                    // Example: price 9900 and balance 5000 give badmoney 4900, and the screen
                    // shows "还需充值：49云币".
                    if (money < memberprice) {
                        te_pay.setText("余额不足，请充值");
                        badmoney = memberprice - money;
                        te_will_pay.setText("还需充值：" + badmoney / 100 + "云币");
                    } else {
                        te_pay.setText("云币支付");
                        badmoney = 0;
                        te_will_pay.setText("还需充值：" + "0云币");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Sends fixed values for productType, couponid, platformType and fromuserid. The money field
     * is the price received in the intent, and the server replies -4 when it does not match the
     * product price.
     */
    private void getBuycourse(int courseid, int coursePrice) {
        // The loading dialog opened here is closed in onFinished.
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("userid",  ExampleApplication.sharedPreferences.readUserId());
        params.put("productType", 3);
        params.put("couponid", 0);
        params.put("productid", courseid);
        params.put("money", coursePrice);
        params.put("platformType", 2);
        params.put("fromuserid", 0);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getBuyCourse(), params,
                new XUtils3Callback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Each known code leads to one action: a dialog for 0 and 1, a toast
                            // for -1 to -4 and -9. Any other code shows nothing.
                            int resultcode = new JSONObject(result).getInt("result");
                            if (resultcode == 0) { //购买失败
                                PayErrorDialog error = new PayErrorDialog(BuyMemberActivity.this);
                                error.show();

                            } else if (resultcode == 1) { //购买成功
                                // The flag is set before the dialog is shown, so goBack reports
                                // the purchase when the dialog closes.
                                isbuymember = true;
                                Intent intent = new Intent();
                                // Receivers listening for "action" can tell from the "data" extra
                                // that this screen completed a purchase.
                                intent.setAction("action");
                                intent.putExtra("data", "BuyMemberActivity");//intent对象携带一个字符串。 
                                BuyMemberActivity.this.sendBroadcast(intent);
                                PaySuccessDialog error = new PaySuccessDialog(BuyMemberActivity.this);
                                error.show();
                                // Closing the success dialog leaves the screen through goBack.
                                error.setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        goBack();
                                    }
                                });

                            } else if (resultcode == -1) {
                                //产品不存在
                                ToastUtils.showToast("产品不存在");
                            } else if (resultcode == -2) {
                                //优惠券不可用
                                ToastUtils.showToast("优惠券不可用");
                            } else if (resultcode == -3) {
                                //优惠券不满足使用条件
                                ToastUtils.showToast("优惠券不满足使用条件");
                                
                            } else if (resultcode == -4) {
                                //支付金额与商品价格不匹配
                                ToastUtils.showToast("支付金额与商品价格不匹配");
                            } else if (resultcode == -9) {
                                ToastUtils.showToast("余额不足");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtils.showToast("当前网络质量不佳");
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50) {
            // The balance is re-read only when the recharge screen reports "issuccess" as true;
            // that re-read also updates the te_pay label and the shortfall.
            boolean issuccess = data.getBooleanExtra("issuccess", false);
            if (issuccess) {
                getMyMoneySize();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack sets the result and finishes before the key event is passed on to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * The result code is 1 whether or not a purchase happened; callers read "isbuy" to tell the
     * two apart. The launching intent is reused, so its original extras go back as well.
     */
    private void goBack() {
        Intent intent = getIntent();
        intent.putExtra("isbuy", isbuymember);
        setResult(1, intent);
        finish();
    }
}
