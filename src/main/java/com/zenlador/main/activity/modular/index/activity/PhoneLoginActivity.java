/*
 * Runs the phone and SMS-code login screen. A tap on the send area checks the number, starts a
 * 60-second countdown driven by handler and runnable, and requests a code through a signed URL; a
 * failed request undoes the countdown. The login button needs the agreement toggle, which starts
 * selected here. It sends the phone and code to the SMS login endpoint, stores the returned token
 * and user id, pops LoginActivity and opens MainActivity.
 */
package com.zenlador.main.activity.modular.index.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Tools;
import com.zenlador.main.activity.utils.encrypt.MD5;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PhoneLoginActivity extends BaseActivity {

    @ViewInject(R.id.ed_sendnum)
    private EditText ed_sendnum;
    @ViewInject(R.id.ed_phonenum)
    private EditText ed_phonenum;
    @ViewInject(R.id.but_login)
    private Button but_login;
    @ViewInject(R.id.rl_sendnumber)
    private RelativeLayout rl_sendnumber;
    @ViewInject(R.id.te_sendnum)
    private TextView te_sendnum;
    @ViewInject(R.id.te_login_xieyill)
    LinearLayout te_login_xieyill;
    @ViewInject(R.id.te_login_xieyi)
    TextView te_login_xieyi;
    /**
     * Holds the number last read when the send area was tapped. userphonenum copies it only after
     * a send has actually started.
     */
    private String phonenum;
    private String code;
    private String userphonenum;
    private LoadingDialog dialog;
    Handler handler = new Handler();
    /**
     * Seconds left before another code can be requested. runnable decrements it, and every reset
     * path (finishing the countdown, a network error, a failed send) sets it back to 60.
     */
    int recLen = 60;

    @Override
    public int bindLayout() {
        return R.layout.activity_login_phone;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // Both hints are given a 12dp size through sethint.
        sethint("请输入您的手机号", ed_phonenum);
        sethint("请输入验证码", ed_sendnum);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ScreenUtils.setTranslucentStatus(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setListener() {
        rl_sendnumber.setOnClickListener(this);
        but_login.setOnClickListener(this);
        te_login_xieyill.setOnClickListener(this);
        // Unlike the entry screen, the toggle starts selected here, so login goes ahead unless the
        // user deselects it.
        te_login_xieyill.setSelected(true);
        SpannableString content = new SpannableString("《服务协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_about = new Intent(PhoneLoginActivity.this, TextDescriptionActivity.class);
                intent_about.putExtra("title","服务协议");
                intent_about.putExtra("texttype",9);
                startActivity(intent_about);
            }
        };
        content.setSpan(clickableSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString content2 = new SpannableString("《隐私政策》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_about1 = new Intent(PhoneLoginActivity.this, TextDescriptionActivity.class);
                intent_about1.putExtra("title","隐私政策");
                intent_about1.putExtra("texttype",15);
                startActivity(intent_about1);
            }
        };
        content2.setSpan(clickableSpan2, 0, content2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content2.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, content2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        te_login_xieyi.setText("请阅读并同意");
        te_login_xieyi.append(content);
        te_login_xieyi.append("和");
        te_login_xieyi.append(content2);
        // Without LinkMovementMethod the two agreement ClickableSpans, which open
        // TextDescriptionActivity, would not react to taps.
        te_login_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sendnumber:
                // An empty trimmed field only shows a toast. The format check is done by
                // Tools.isnumlong, which reads the EditText directly.
                phonenum = ed_phonenum.getText().toString().trim();
                if (phonenum == null || phonenum.equals("")) {
                    ToastUtils.showToast("请输入手机号");
                } else {
                    if (!Tools.isnumlong(ed_phonenum)) {
                        ToastUtils.showToast("请输入正确格式的手机号");
                    } else {
                        // The first tick is scheduled one second ahead, before the request goes
                        // out. That is why both failure paths in SendVerificationCode remove
                        // runnable and reset recLen.
                        handler.postDelayed(runnable, 1000);
                        SendVerificationCode(phonenum);
                        userphonenum = phonenum;
                    }
                }
                // Focus moves to the code field on every tap of the send area, whether or not a
                // code was requested.
                ed_sendnum.setFocusable(true);
                ed_sendnum.setFocusableInTouchMode(true);
                ed_sendnum.requestFocus();
                break;
            case R.id.te_login_xieyill:
                te_login_xieyill.setSelected(!te_login_xieyill.isSelected());
                break;
            case R.id.but_login:
                // The code only has to be non-empty. The phone number is taken straight from the
                // field, so a user can log in without having requested a code on this screen.
                String code = ed_sendnum.getText().toString().trim();
                String phone = ed_phonenum.getText().toString().trim();
                if (!te_login_xieyill.isSelected()) {
                    ToastUtils.showToast("请阅读并同意服务协议和隐私政策");
                    return;
                }
                if (code == null || code.equals("")) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    LoginByPhone(phone, code, "android" + android.os.Build.VERSION.SDK, "1");
                }
                break;
        }
    }

    //获取验证码
    private void SendVerificationCode(final String userPhone) {
        showLoading();
        // A random UUID with its dashes removed gives a 32-character hex nonce, which is different
        // for every request.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String linesharp = "YOUR_SIGN_SALT";
        String startnum = userPhone.substring(0, 3);
        String endnum = userPhone.substring(userPhone.length() - 4, userPhone.length());
        // The signature is the MD5 of the first three digits, the fixed salt, the nonce and the
        // last four digits. For 13812345678 the input is "138" + salt + nonce + "5678". The
        // substring calls assume at least four characters.
        String md5 = MD5.md5(startnum + linesharp + nonce + endnum);
        OkUtil.getAsyn(InterfaceUrl.sendCode(userPhone, md5, nonce), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network failure the send area is re-enabled, its label restored and the
                // countdown stopped, so the user can request a code again straight away.
                closeDialog();
                ToastUtil.showToast("当前网络质量不佳");
                rl_sendnumber.setClickable(true);
                te_sendnum.setText("获取验证码");
                recLen = 60;
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onResponse(String code, int msgNo, String error, String msg, JSONObject jsonResult, JSONArray results) {
                closeDialog();
                // Only msgNo 200 counts as sent. Any other value undoes the countdown in the same
                // way as a network failure.
                if (msgNo == 200) {
                    ToastUtils.showToast("验证码发送成功");
                } else {
                    ToastUtils.showToast("验证码获取失败，请重试！");
                    rl_sendnumber.setClickable(true);
                    te_sendnum.setText("获取验证码");
                    recLen = 60;
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }

    /**
     * Each tick disables the send area, then decrements and shows recLen; the first tick turns 60
     * into "59s". At 0 it restores the label, re-enables the area and resets to 60. Otherwise it
     * reposts itself one second later, so a full countdown takes 60 ticks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            rl_sendnumber.setClickable(false);
            recLen--;
            te_sendnum.setText(recLen + "s");
            if (recLen == 0) {
                rl_sendnumber.setClickable(true);
                te_sendnum.setText("获取验证码");
                recLen = 60;
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };
    //手机验证码登录
    private void LoginByPhone(String phone, String code, String deviceId, String deviceToken) {
        CsUtil.e("登录接口=" + InterfaceUrl.LoginSms(phone, code, deviceId, deviceToken));
        // A new LoadingDialog is created for each login call. onError and onFinished dismiss it.
        dialog = new LoadingDialog(this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.LoginSms(phone, code, deviceId, deviceToken), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    CsUtil.e("登录成功");
                    JSONObject jsonObj = new JSONObject(msg);
                    // The reply's result object has to hold userId and token. A missing key throws
                    // JSONException, which is only printed, and the user stays on this screen.
                    JSONObject result = jsonObj.getJSONObject("result");
                    String userId = result.getString("userId");
                    String userToken = result.getString("token");
                    ExampleApplication.sharedPreferences.SaveToken(userToken);
                    ExampleApplication.sharedPreferences.saveUserId(userId);
                    // This path sends no wxloginout broadcast, so LoginActivity is popped through
                    // ActivityManager before MainActivity opens.
                    ActivityManager.getScreenManager().popActivity(LoginActivity.class);
                    startActivity(new Intent(PhoneLoginActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                dialog.dissmiss();
                // Code 0 shows a generic failure toast. Any other code shows the msg passed with
                // the error.
                if (code == 0) {
                    ToastUtils.showToast("登录失败，请重试！");
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onFinished() {
                dialog.dissmiss();
            }
        });
    }

    /**
     * Wraps the hint in an AbsoluteSizeSpan of 12 with dip set to true, so the hint is 12dp
     * whatever the field's own text size is.
     */
    private void sethint(String text, EditText ed) {
        SpannableString str = new SpannableString(text);
        //设置Hint的字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        str.setSpan(ass, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ed.setHint(new SpannedString(str));
    }
}
