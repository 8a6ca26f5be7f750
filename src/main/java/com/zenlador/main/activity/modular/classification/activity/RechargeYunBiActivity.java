/*
 * Lets the user buy 云币 coins with Alipay or WeChat Pay, either by picking a server-supplied
 * recharge option from a grid or by typing a whole-unit amount. initDataAfter fills listRecharge
 * and the grid adapter, whose check flags mark the picked option; the pay button checks the input
 * and hands a PayBeforeBean to PayUtils.Pay. An Alipay success starts the order check at once,
 * while a WeChat success only stores mOrdernum and waits for a "com.finish.activity" broadcast to
 * MyReceiver. firstcheckPay and secondCheckPay each query the order after a 3000 ms delay, so
 * there are at most two checks. Every exit sets result code 0 with an "issuccess" extra, and a
 * confirmed payment also sends an "action" broadcast.
 */
package com.zenlador.main.activity.modular.classification.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.RechargeGridAdapter;
import com.zenlador.main.activity.modular.classification.model.RechargeBean;
import com.zenlador.main.activity.utils.IPUtils;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.pay.PayAfterBean;
import com.zenlador.main.activity.utils.pay.PayBeforeBean;
import com.zenlador.main.activity.utils.pay.PayCallBack;
import com.zenlador.main.activity.utils.pay.PayEnum;
import com.zenlador.main.activity.utils.pay.PayUtils;
import com.zenlador.main.activity.widget.dialog.PayErrorDialog;
import com.zenlador.main.activity.widget.dialog.PaySuccessDialog;
import com.zenlador.main.activity.widget.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：充值云币
 **/
public class RechargeYunBiActivity extends BaseActivity {
    /**
     * Holds the amount in whole units, which the pay handler multiplies by 100. Its focusability
     * is switched off when a grid option is picked and back on when the field is tapped.
     */
    private EditText mEditTextViewRecharge;
    private MyGridView mGridViewMoney;
    private RechargeGridAdapter gridAdapter;
    private Button mButtonPay;
    private RelativeLayout mRelativeWeiXin, mRelativeZhiFuBao;
    private ImageView mImageWeiXin, mImageViewZhiFuBao;
    private TextView mTextViewNoFullMoney;
    /**
     * Created on first use and reused by the payment failure callback; showPayError builds its own
     * fresh error dialog instead.
     */
    PayErrorDialog payErrorDialog;
    PaySuccessDialog paySuccessDialog;
    /**
     * Replaced by the server list in initDataAfter, and the adapter is built on that same list
     * object. The isCheck flags set here are what the pay handler reads to find the chosen
     * product. While the list is empty, payment goes out with productId 0.
     */
    private List<RechargeBean> listRecharge = new ArrayList<RechargeBean>();
    //判断支付方式
    private PayEnum payEnum = PayEnum.NO;
    //还差多少钱
    private int badMoney;
    //来源页面
    private String mDirection;
    //微信支付传递的订单号
    private String mOrdernum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_recharge_yun_bi;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Registered in initView for the "com.finish.activity" action. On any such broadcast it checks
     * mOrdernum, which only the WeChat success path sets, so before that it queries with the
     * initial empty string.
     */
    class MyReceiver extends BroadcastReceiver {

        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //查询支付结果
            firstcheckPay(mOrdernum);
        }
    }

    /**
     * Reads the intent extras first, because badMoney and mDirection decide the prefilled amount
     * and the hint visibility below.
     */
    @Override
    public void initView(View view) {
        getIntentData();
        // The receiver is registered here, so a matching broadcast can arrive any time after the
        // view is set up.
        MyReceiver myreceiver = new MyReceiver();
        IntentFilter myfilter = new IntentFilter();
        myfilter.addAction("com.finish.activity");
        registerReceiver(myreceiver, myfilter);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar_title_text);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));

        // 左侧返回
        ImageView mIvBack = (ImageView) findViewById(R.id.imageview_finish);
        mIvBack.setOnClickListener(this);
        //标题
        ((TextView) findViewById(R.id.te_title)).setText("购买云币");

        // 输入充值的金额
        mEditTextViewRecharge = (EditText) findViewById(R.id.ed_recharge_money);
        //填充数据
        if (badMoney != 0) {
            // Prefills the shortfall, e.g. a badMoney extra of 50 puts "50" in the field; with 0
            // or no extra the field stays empty.
            mEditTextViewRecharge.setText(badMoney + "");
        }

        // 还差多少
        mTextViewNoFullMoney = (TextView) findViewById(R.id.tv_no_full_balance);
        //显示或隐藏
        if (mDirection != null && mDirection.equals("MyYunMoneyActivity")) {
            // Hidden only when the caller passed direction "MyYunMoneyActivity"; a missing
            // direction shows the hint.
            mTextViewNoFullMoney.setVisibility(View.GONE);
        } else {
            mTextViewNoFullMoney.setVisibility(View.VISIBLE);
        }
        // The text is set even when hidden or when badMoney is 0, e.g. "还需充值0云币".
        mTextViewNoFullMoney.setText("还需充值" + badMoney + "云币");

        // 选择充值的金额
        mGridViewMoney = (MyGridView) findViewById(R.id.gv_choose_money);
        // Fixes the option grid at three columns before any adapter is attached.
        setGlideParams(mGridViewMoney);

        // 微信
        mRelativeWeiXin = (RelativeLayout) findViewById(R.id.rl_weixin);
        mRelativeWeiXin.setOnClickListener(this);
        // 支付宝
        mRelativeZhiFuBao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        mRelativeZhiFuBao.setOnClickListener(this);
        // 微信
        mImageWeiXin = (ImageView) findViewById(R.id.cb_weixin_pay);
        // 支付宝
        mImageViewZhiFuBao = (ImageView) findViewById(R.id.cb_zhifubao_pay);
        // 确认支付
        mButtonPay = (Button) findViewById(R.id.bt_pay);
        // After the listeners are wired, the payment method defaults to Alipay and its icon is
        // drawn as selected, so payEnum is no longer NO once the page is set up.
        mButtonPay.setOnClickListener(this);

        //支付方式初始化
        payEnum = PayEnum.ALIPAY;
        //支付方式选中状态
        setPayBackGround(mImageViewZhiFuBao, mImageWeiXin);
    }

    /**
     * 通知barTextColor变化
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        // Acts only when SDK_INT is above M (API 23), i.e. from API 24 on; older versions keep the
        // default status bar text. Each call replaces the whole system UI visibility value with
        // the single flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//恢复状态栏白色字体
            }
        }
    }

    private void getIntentData() {
        //获取传值
        Intent intent = getIntent();
        // A missing extra gives 0, which leaves the amount field empty and shows a zero shortfall.
        badMoney = intent.getIntExtra("badMoney", 0);
        //从哪个页面跳转进来
        mDirection = intent.getStringExtra("direction");
    }

    private void setGlideParams(GridView mGridView) {
        // Column width is in pixels and spacing is 10 pixels; the fixed count of 3 sets the
        // layout.
        mGridView.setColumnWidth(3);
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(10);
        mGridView.setVerticalSpacing(10);
    }

    /**
     * 加载充值选项
     */
    @Override
    public void initDataAfter() {
        //加载数据
        showLoading();
        // Shows the loading dialog and fetches options with the argument "2". The dialog is closed
        // by onError or onFinished, and onSuccess never closes it itself.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetRecharge("2"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Expects a JSON object whose "result" array is re-serialized and parsed by
                    // fastjson into RechargeBean items. On a JSONException, listRecharge and
                    // gridAdapter keep their old values, so gridAdapter stays null if no earlier
                    // load worked.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray mJsonArray = jsonObject.getJSONArray("result");
                    String mArray = mJsonArray.toString();
                    listRecharge = JSON.parseArray(mArray, RechargeBean.class);
                    gridAdapter = new RechargeGridAdapter(RechargeYunBiActivity.this, listRecharge);
                    mGridViewMoney.setAdapter(gridAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        // Tapping the amount field goes to widgetClick, which restores focusability and clears any
        // grid selection.
        mEditTextViewRecharge.setOnClickListener(this);
        // Single selection: every flag is cleared before the tapped option is checked. The field
        // then shows coinSellPrice / 100 with integer division, e.g. 1999 becomes "19".
        mGridViewMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //重置复选框
                reseatListCheck();
                //点击的变化
                RechargeBean rechargeInfo = gridAdapter.getItem(position);
                // The flag is set on the bean returned by gridAdapter.getItem, and the pay handler
                // reads flags from listRecharge.
                rechargeInfo.setCheck(true);
                //显示数据
                mEditTextViewRecharge.setText(rechargeInfo.getCoinSellPrice() / 100 + "");
                gridAdapter.notifyDataSetChanged();
                //取消输入框类型
                mEditTextViewRecharge.clearFocus();
                // Making the field unfocusable keeps typing off while an option is picked; a later
                // tap on the field reaches widgetClick through the click listener and turns focus
                // back on.
                mEditTextViewRecharge.setFocusable(false);
                mEditTextViewRecharge.setFocusableInTouchMode(false);
                //取消键盘显示
                hideKeyBord();
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyBord() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the amount field's window token to close the soft keyboard with no extra flags.
        manager.hideSoftInputFromWindow(mEditTextViewRecharge.getWindowToken(), 0);
    }

    /**
     * 重置复选框
     */
    private void reseatListCheck() {
        // Only clears flags; the caller must call notifyDataSetChanged to redraw the grid.
        for (int i = 0; i < listRecharge.size(); i++) {
            if (listRecharge.get(i).isCheck()) {
                listRecharge.get(i).setCheck(false);
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void widgetClick(View v) {
        // Every branch that closes the page sets result code 0, and the caller tells outcomes
        // apart through the "issuccess" extra.
        switch (v.getId()) {
            case R.id.imageview_finish:
                Intent intent1 = new Intent();
                intent1.putExtra("issuccess", false);
                setResult(0, intent1);
                finish();
                break;
            // Switching to a typed amount clears all grid selections, so the payment then goes out
            // with productId 0.
            case R.id.ed_recharge_money:
                //让editext获取焦点
                mEditTextViewRecharge.setFocusable(true);
                mEditTextViewRecharge.setFocusableInTouchMode(true);
                mEditTextViewRecharge.requestFocus();
                //设置为未选中状态
                if (null != listRecharge && listRecharge.size() > 0) {
                    for (int i = 0; i < listRecharge.size(); i++) {
                        listRecharge.get(i).setCheck(false);
                    }
                    gridAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_weixin://微信
                payEnum = PayEnum.WECHAT;
                setPayBackGround(mImageWeiXin, mImageViewZhiFuBao);
                break;
            case R.id.rl_zhifubao://支付宝
                payEnum = PayEnum.ALIPAY;
                setPayBackGround(mImageViewZhiFuBao, mImageWeiXin);
                break;
            case R.id.bt_pay:
                // Checks run in order (method, non-empty, numeric, positive, upper bound), and
                // each failure shows a toast and stops before any payment call.
                if (payEnum.equals(PayEnum.NO)) {
                    ToastUtils.showToast("请选择支付方式");
                    break;
                }
                if (StringUtils.isEmpty(mEditTextViewRecharge.getText().toString().trim())) {
                    ToastUtils.showToast("请输入支付金额");
                    break;
                }
                int rechargeMoney;
                try {
                    // Non-digit input, or a value beyond the int range, throws
                    // NumberFormatException and is reported as an invalid amount.
                    rechargeMoney = Integer.parseInt(mEditTextViewRecharge.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.showToast("请输入正确的支付金额");
                    break;
                }
                if (rechargeMoney <= 0) {
                    ToastUtils.showToast("支付金额需大于0");
                    break;
                }
                // Integer.MAX_VALUE / 100 is 21474836; 21474837 * 100 would exceed 2147483647 and
                // overflow when converted to hundredths below.
                if (rechargeMoney > Integer.MAX_VALUE / 100) {
                    ToastUtils.showToast("请输入正确的支付金额");
                    break;
                }
                // 判断哪个被选中
                int productId = 0;
                // The loop does not break, so the last checked option would win; with none checked
                // productId stays 0.
                for (int i = 0; i < listRecharge.size(); i++) {
                    if (listRecharge.get(i).isCheck()) {
                        productId = listRecharge.get(i).getId();
                    }
                }
                //调用支付接口
                PayBeforeBean payBeforeBean = new PayBeforeBean();
                // The stored user id string is parsed to int. The amount is sent in hundredths,
                // e.g. 50 becomes 5000.
                payBeforeBean.setUserid(Integer.parseInt(ExampleApplication.sharedPreferences.readUserId()));
                payBeforeBean.setMoney(rechargeMoney * 100);
                payBeforeBean.setIp(IPUtils.getIPAddress(this));
                payBeforeBean.setProductid(productId);
                // The result comes back through the callback, and payEnum is read again there, so
                // it reflects the method current when the callback runs.
                PayUtils.Pay(this, payBeforeBean, payEnum, new PayCallBack() {
                    @Override
                    public void onSuccess(PayAfterBean payAfterBean) {
                        // Alipay completion is checked immediately; for WeChat the order number is
                        // kept until MyReceiver gets the broadcast and checks it.
                        if (payEnum.equals(PayEnum.ALIPAY)) {
                            firstcheckPay(payAfterBean.getOrdernum());
                        } else if (payEnum.equals(PayEnum.WECHAT)) {
                            //用于支付成功后监听
                            mOrdernum = payAfterBean.getOrdernum();
                        }
                    }

                    @Override
                    public void onFailure(String backLog) {
                        ToastUtils.showToast(backLog);
                        // The dismiss listener is set after show on each failure, and dismissing
                        // closes the page with issuccess false.
                        if (payErrorDialog == null) {
                            payErrorDialog = new PayErrorDialog(RechargeYunBiActivity.this);
                        }
                        payErrorDialog.show();
                        payErrorDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent();
                                intent.putExtra("issuccess", false);
                                setResult(0, intent);
                                finish();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 第一次支付查询购物的支付状态
     */
    private void firstcheckPay(final String OrderNum) {
        // The loading dialog appears at once, but the query is posted on the amount field's
        // handler to run 3000 ms later; onFinished closes the dialog.
        showLoading();
        mEditTextViewRecharge.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mPayMap = new HashMap<String, Object>();
                mPayMap.put("ordernum", OrderNum);
                HttpXUtils3Manager.postHttpRequest(InterfaceUrl.checkOrder(), mPayMap, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Only a result of 1 counts as paid; any other value starts the second
                            // check.
                            if (obj.getInt("result") == 1) {
                                if (paySuccessDialog == null) {
                                    paySuccessDialog = new PaySuccessDialog(RechargeYunBiActivity.this);
                                }
                                paySuccessDialog.show();
                                paySuccessDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        //关闭页面并返回结果
                                        Intent intent1 = new Intent();
                                        // Success uses the same result code 0 as failure; only
                                        // "issuccess" true marks it.
                                        intent1.putExtra("issuccess", true);
                                        setResult(0, intent1);
                                        finish();
                                        //广播充值成功
                                        Intent intent = new Intent();
                                        // Notifies other receivers of the "action" broadcast that
                                        // a recharge from this page succeeded.
                                        intent.setAction("action");
                                        intent.putExtra("data", "RechargeYunBiActivity");
                                        sendBroadcast(intent);
                                    }
                                });
                            } else {
                                //再次验证支付
                                secondCheckPay(OrderNum);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network error also leads to one more check rather than an immediate
                    // failure.
                    @Override
                    public void onError(int errorNo, String strMsg) {
                        //再次验证支付
                        secondCheckPay(OrderNum);
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                    }
                });
            }
        }, 3000);
    }

    /**
     * 第二次支付查询购物的支付状态
     */
    private void secondCheckPay(final String OrderNum) {
        // Same delayed query as firstcheckPay, but it is the last attempt: a non-1 result or a
        // network error ends in showPayError. A JSONException in either check shows no dialog and
        // only closes the loading dialog.
        showLoading();
        mEditTextViewRecharge.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> mPayMapSecond = new HashMap<String, Object>();
                mPayMapSecond.put("ordernum", OrderNum);
                HttpXUtils3Manager.postHttpRequest(InterfaceUrl.checkOrder(), mPayMapSecond, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("result") == 1) {
                                if (paySuccessDialog == null) {
                                    paySuccessDialog = new PaySuccessDialog(RechargeYunBiActivity.this);
                                }
                                paySuccessDialog.show();
                                paySuccessDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        //关闭页面并返回结果
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("issuccess", true);
                                        setResult(0, intent1);
                                        finish();
                                        //广播充值成功
                                        Intent intent = new Intent();
                                        intent.setAction("action");
                                        intent.putExtra("data", "RechargeYunBiActivity");
                                        sendBroadcast(intent);
                                    }
                                });
                            } else {
                                showPayError();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorNo, String strMsg) {
                        showPayError();
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                    }
                });
            }

        }, 3000);
    }

    /**
     * Shows the payment error dialog; dismissing it closes the page with issuccess false.
     */
    private void showPayError() {
        // A new dialog is built on every call rather than reusing payErrorDialog.
        PayErrorDialog errorDialog = new PayErrorDialog(RechargeYunBiActivity.this);
        errorDialog.show();
        errorDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭页面
                Intent intent1 = new Intent();
                intent1.putExtra("issuccess", false);
                setResult(0, intent1);
                finish();
            }
        });
    }

    /**
     * 处理背景问题
     */
    private void setPayBackGround(ImageView imageViewClick, ImageView imageViewSec) {
        /**
         * 1.点击的设置为选中，另一个设置为非选中状态
         */
        imageViewClick.setBackgroundResource(R.mipmap.xuanze_xuanze_quanxuan);
        // The tapped method gets the selected icon and the other one the unselected icon; callers
        // pass them in that order.
        imageViewSec.setBackgroundResource(R.mipmap.xuanze_weixuanze_quanxuan);
    }

    /**
     * 键盘响应
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //判断是否是键盘上的enter键
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //当enter键点击时执行相应的操作
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Enter is swallowed on both key down and key up, so views never receive it; the
            // keyboard is hidden only when the input method is active.
            if (imm.isActive()) {
                //关闭软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish is called, then the event still goes to the superclass
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent1 = new Intent();
            intent1.putExtra("issuccess", false);
            setResult(0, intent1);
            finish();
        }
        // Only Back closes the page with issuccess false.
        return super.onKeyDown(keyCode, event);
    }
}
