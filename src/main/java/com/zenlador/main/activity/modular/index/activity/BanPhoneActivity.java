/*
 * Binds a phone number to a WeChat login whose openid arrives in the launching intent. The user
 * types a number and requests an SMS code through SendVerificationCode, which starts a 60-second
 * countdown on the code button using the shared handler, runnable and recLen. The user then
 * submits the code through BindPhoneNum, which is allowed only while the agreement row is
 * selected. A successful bind stores the returned token and user id, removes LoginActivity from
 * the activity stack and opens MainActivity. The number sent in the bind is the one saved in
 * phonenum when a code was last requested, not the field's current text.
 */
package com.zenlador.main.activity.modular.index.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Tools;
import com.zenlador.main.activity.utils.encrypt.MD5;
import com.zenlador.main.activity.utils.keyboard.AppKeyBoardMgr;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BanPhoneActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.ed_phonenum)
    private EditText ed_phonenum;
    @ViewInject(R.id.but_getnumber)
    private TextView but_getnumber;
    @ViewInject(R.id.ed_sengnumber)
    private EditText ed_sengnumber;
    @ViewInject(R.id.but_ban)
    private Button but_ban;
    @ViewInject(R.id.te_login_xieyi)
    TextView te_login_xieyi;
    @ViewInject(R.id.te_login_xieyill)
    LinearLayout te_login_xieyill;
    Handler handler = new Handler();
    /**
     * Seconds left in the resend countdown; runnable decrements it on each tick, and both runnable
     * and the send-failure path reset it to 60.
     */
    int recLen = 60;
    /**
     * openid comes from the launching intent; phonenum is assigned only when a code is requested
     * and is reused by the bind request.
     */
    private String openid, phonenum;

    @Override
    public void initView(View contentView) {
        x.view().inject(this);
        te_title.setText("绑定手机号");
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        AppKeyBoardMgr.sethint("请输入新的手机号", ed_phonenum);
        AppKeyBoardMgr.sethint("请输入验证码", ed_sengnumber);
        Intent intent = getIntent();
        // openid is null if the intent lacks the extra; it is passed unchanged to the bind
        // request.
        openid = intent.getStringExtra("openid");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        but_getnumber.setOnClickListener(this);
        but_ban.setOnClickListener(this);
        te_login_xieyill.setOnClickListener(this);
        // The agreement starts as accepted; this row's selected state is the only agreement flag
        // checked before binding.
        te_login_xieyill.setSelected(true);
        SpannableString serviceText = new SpannableString("《服务协议》");
        // Tapping the service agreement span opens TextDescriptionActivity with texttype 9; the
        // privacy span below uses 15.
        serviceText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BanPhoneActivity.this, TextDescriptionActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("texttype", 9);
                startActivity(intent);
            }
        }, 0, serviceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        serviceText.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, serviceText.length(), 17);
        SpannableString privacyText = new SpannableString("《隐私政策》");
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(BanPhoneActivity.this, TextDescriptionActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("texttype", 15);
                startActivity(intent);
            }
        }, 0, privacyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, privacyText.length(), 17);
        te_login_xieyi.setText("请阅读并同意");
        te_login_xieyi.append(serviceText);
        te_login_xieyi.append("和");
        te_login_xieyi.append(privacyText);
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the appended
        // text is only colored.
        te_login_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.but_getnumber:
                phonenum = ed_phonenum.getText().toString().trim();
                if (phonenum == null || phonenum.equals("")) {
                    ToastUtils.showToast("请输入手机号");
                } else {
                    // The format check runs only on non-empty input, and a failure returns before
                    // the countdown or the request starts.
                    if (!Tools.isnumlong(ed_phonenum)) {
                        ToastUtils.showToast("请输入正确格式的手机号");
                        return;
                    }
                    // The first tick runs one second later; that tick disables the button and
                    // shows 59s.
                    handler.postDelayed(runnable, 1000);//1000为1秒钟
                    but_getnumber.setBackgroundResource(R.mipmap.yangzhrengma_huise);
                    SendVerificationCode(phonenum);
                }
                break;
            case R.id.te_login_xieyill:
                te_login_xieyill.setSelected(!te_login_xieyill.isSelected());
                break;
            case R.id.but_ban:
                // Binding is refused while the agreement row is unselected, before the code field
                // is even read.
                if (!te_login_xieyill.isSelected()) {
                    ToastUtils.showToast("请阅读并同意服务协议和隐私政策");
                    return;
                }
                String  sengnum = ed_sengnumber.getText().toString().trim();
                if (sengnum == null || sengnum.equals("")) {
                    ToastUtils.showToast("请输入验证码");
                } else {
                    // SysVersion is "android" followed by the SDK level string, for example
                    // "android28"; loginType is always "1" here.
                    BindPhoneNum(phonenum, sengnum, openid, "android" + Build.VERSION.SDK, "1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_banphone;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * 发送验证码
     */
    private void SendVerificationCode(String phone) {
        // uuidt is a random UUID with its dashes removed, 32 hex characters. It is sent with the
        // request and also mixed into the signature, so each request is signed differently.
        String uuidt = UUID.randomUUID().toString().replace("-", "");
        String verfi = "SIGN_SALT_PLACEHOLDER";
        verfi = verfi + uuidt;
        // The signature is the MD5 of the first three characters of phone, then the salt plus
        // uuidt, then the last four characters; for 13812345678 the input is 138 + salt + uuidt +
        // 5678. phone must have at least four characters or substring throws.
        String Veripd = MD5.md5(phone.substring(0, 3) + verfi + phone.substring(phone.length() - 4, phone.length()));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.sendCode(phone, Veripd, uuidt), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String responseBody) {
                ToastUtils.showToast("验证码发送成功");
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                // A failed send undoes the countdown: the button is re-enabled, its label and
                // background are restored, recLen is reset and the pending tick is removed.
                but_getnumber.setClickable(true);
                but_getnumber.setText("获取验证码");
                but_getnumber.setBackgroundResource(R.drawable.sel_login_button_blue);
                recLen = 60;
                handler.removeCallbacks(runnable);
                ToastUtils.showToast("验证码获取失败，请重试！");
            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Ticks once a second: it disables the button, decrements recLen and shows it, then reposts
     * itself until recLen reaches 0. At 0 it restores the button and resets recLen to 60. Starting
     * from 60 it shows 59s down to 1s, so a full cycle is 60 ticks.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            but_getnumber.setClickable(false);
            recLen--;
            but_getnumber.setText(recLen + "s");
            if (recLen == 0) {
                but_getnumber.setClickable(true);
                but_getnumber.setText("获取验证码");
                but_getnumber.setBackgroundResource(R.mipmap.yanzhengma_lanse);
                recLen = 60;
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 绑定微信
     *
     * @param phoneOrUserName
     * @param codeOrPwd
     * @param openId
     * @param SysVersion
     * @param loginType
     */
    private void BindPhoneNum(String phoneOrUserName, String codeOrPwd, String openId, String SysVersion, String loginType) {
        // The loading dialog shown here is closed in onFinished, and also in onError.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.bindWeChat(phoneOrUserName, codeOrPwd, openId, SysVersion, loginType), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    // The response must hold a result object with userId and token; a missing key
                    // throws JSONException, which ends in the catch below with a retry toast.
                    JSONObject object = new JSONObject(responseBody).getJSONObject("result");
                    String userId = object.getString("userId");
                    String token = object.getString("token");
                    ExampleApplication.sharedPreferences.SaveToken(token);
                    ExampleApplication.sharedPreferences.saveUserId(userId);
                    // LoginActivity is popped from the stack before MainActivity starts, so it no
                    // longer sits below the main screen.
                    ActivityManager.getScreenManager().popActivity(LoginActivity.class);
                    startActivity(new Intent(BanPhoneActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("登录失败，请重试！");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                closeDialog();
                // errorNo 0 gets a generic failure message; any other code shows the message
                // passed with the error.
                if (errorNo == 0) {
                    ToastUtils.showToast("登录失败，请重试！");
                } else {
                    ToastUtils.showToast(strMsg);
                }

            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });

    }
}
