/*
 * Rebinds the user's phone number in two steps: a verification code is requested for the new
 * number, then that code is submitted with the number to the change-phone endpoint. initView shows
 * the current number masked by getStarString2, widgetClick routes the back, get-code and confirm
 * clicks, and a runnable posted on the handler counts the get-code button down from 60 seconds.
 * The phonenum field links the two steps: it is captured when a code is requested and reused when
 * the change is confirmed. A failed code request stops the countdown and restores the button so
 * the user can try again.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Tools;
import com.zenlador.main.activity.utils.encrypt.MD5;
import com.zenlador.main.activity.utils.keyboard.AppKeyBoardMgr;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.UUID;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 换绑手机号
 */
public class ChangePhoneActivity extends BaseActivity {
    /**
     * Injected views, all null until x.view().inject runs at the start of initView.
     */
    @ViewInject(R.id.imageview_finish)
    private ImageView    imageview_finish;
    @ViewInject(R.id.lin_shoujihao)
    private LinearLayout lin_shoujihao;
    @ViewInject(R.id.lin_yanzhengma)
    private LinearLayout lin_yanzhengma;
    @ViewInject(R.id.te_title)
    private TextView     te_title;
    @ViewInject(R.id.te_ban_phonenum)
    private TextView     te_ban_phonenum;
    @ViewInject(R.id.te_put_error)
    private TextView     te_put_error;
    @ViewInject(R.id.ed_phonenum)
    private EditText     ed_phonenum;
    @ViewInject(R.id.ed_sengnumber)
    private EditText     ed_sengnumber;
    @ViewInject(R.id.but_getnumber)
    private TextView     but_getnumber;
    @ViewInject(R.id.but_ok)
    private Button       but_ok;
    /**
     * Created while the activity is constructed on the main thread, so the countdown runnable runs
     * there and may touch views.
     */
    Handler handler = new Handler();
    private LoadingDialog dialog;
    /**
     * Assigned only when a code is requested; setChangePhone sends this value, not whatever the
     * phone field holds at confirm time.
     */
    private String        phonenum;

    @Override
    public int bindLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        x.view().inject(this);
        //沉浸式状态栏
        Toolbar     toolbar             = (Toolbar) findViewById(R.id.toolbar_title_text);
        // Uses the private helper below instead of the Util version the other screens call.
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor(toolbar, null, this.getResources().getColor(R.color.F2));
        te_title.setText("修改手机号");
        String str = getIntent().getStringExtra("phonenum");
        // Keeps three leading and four trailing characters of the "phonenum" extra and stars the
        // rest.
        te_ban_phonenum.setText("更换手机号，下次登录使用新的手机号，当前绑定手机号码为：+" + getStarString2(str, 3, 4));
        AppKeyBoardMgr.sethint("请输入新的手机号...", ed_phonenum);
        AppKeyBoardMgr.sethint("请输入验证码...", ed_sengnumber);


        but_getnumber.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Acts only when SDK_INT is above M (API 23); on older systems the call changes nothing.
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isBlack) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Replaces the middle of content with one '*' per hidden character; "abcdefghijk" with 3 and 4
     * gives "abc****hijk".
     */
    private static String getStarString2(String content, int frontNum, int endNum) {
        if (frontNum >= content.length() || frontNum < 0) {
            return content;
        }
        if (endNum >= content.length() || endNum < 0) {
            return content;
        }
        // Nothing is masked when the kept parts cover the string, e.g. a seven-character value
        // with 3 and 4 comes back unchanged.
        if (frontNum + endNum >= content.length()) {
            return content;
        }
        String starStr = "";
        for (int i = 0; i < (content.length() - frontNum - endNum); i++) {
            starStr = starStr + "*";
        }
        return content.substring(0, frontNum) + starStr
                + content.substring(content.length() - endNum, content.length());
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        //返回
        imageview_finish.setOnClickListener(this);
        //获取验证码
        but_getnumber.setOnClickListener(this);
        //确定
        but_ok.setOnClickListener(this);
        lin_shoujihao.setOnClickListener(this);
        lin_yanzhengma.setOnClickListener(this);
    }

    /**
     * Seconds left on the countdown; reset to 60 when it finishes or when the code request fails.
     */
    int recLen = 60;

    // 验证码倒计时，每秒执行一次
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick re-disables the button, so it stays unclickable while the countdown runs.
            but_getnumber.setClickable(false);
            recLen--;
            // The first tick comes one second after the click and shows "59s"; the sixtieth
            // reaches 0.
            but_getnumber.setText(recLen + "s");
            but_getnumber.setGravity(Gravity.CENTER);
            but_getnumber.setTextColor(Color.parseColor("#999999"));
            if (recLen == 0) {
                but_getnumber.setClickable(true);
                but_getnumber.setText("获取验证码");
                but_getnumber.setTextColor(Color.parseColor("#27A5DF"));
                but_getnumber.setBackgroundResource(R.drawable.sel_login_button_gray);
                // Resetting here lets the next code request count down from 60 again.
                recLen = 60;
                handler.removeCallbacks(runnable);
            } else {
                // Reposting itself every 1000 ms keeps the countdown going until recLen reaches 0.
                handler.postDelayed(this, 1000);
            }
        }
    };




    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                // Result code 1 with the unchanged starting intent goes back when the user leaves
                // with the back icon.
                setResult(1, getIntent());
                finish();
                break;
            case R.id.but_ok:
                String str = ed_sengnumber.getText().toString().trim();
                // An empty code shows the inline error instead of sending a request.
                if (str != null && !str.equals("")) {
                    setChangePhone(str);
                } else {
                    te_put_error.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.but_getnumber:
                phonenum = ed_phonenum.getText().toString().trim();
                if (phonenum != null && !phonenum.equals("")) {
                    // The countdown is only started once the number has passed the Tools.isnumlong
                    // check.
                    if (Tools.isnumlong(ed_phonenum)) {
                        // The countdown starts before the request returns; onError below cancels
                        // it if sending fails.
                        handler.postDelayed(runnable, 1000);
                        but_getnumber.setBackgroundResource(R.drawable.sel_login_button_blue);
                        SendVerificationCode(phonenum);
                    } else {
                        ToastUtils.showToast("请输入正确格式的手机号");
                    }
                } else {
                    ToastUtils.showToast("请输入手机号");
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void SendVerificationCode(final String phonenum) {
        // A fresh random UUID with its hyphens removed, giving 32 hex characters, is sent
        // alongside the signature.
        String GUID = UUID.randomUUID().toString().replace("-", "");
        String KEY = "SIGN_KEY_PLACEHOLDER" + GUID;
        // The signed text is the first three characters of the number, then the fixed key with the
        // GUID, then the last four characters.
        String msg = phonenum.substring(0, 3) + KEY + phonenum.substring(phonenum.length() - 4, phonenum.length());
        // The MD5 of that text is sent as the signature together with the number and the GUID.
        String code = MD5.md5(msg);

        CsUtil.e("GUID>>  " + GUID);

        CsUtil.e("url" + InterfaceUrl.sendCode(phonenum, code, GUID));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.sendCode(phonenum, code, GUID), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("验证码发送成功");
                CsUtil.e("result" + result);
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the countdown: re-enables the button, restores its label and background,
                // resets recLen and removes the pending tick.
                but_getnumber.setClickable(true);
                but_getnumber.setText("获取验证码");
                but_getnumber.setBackgroundResource(R.drawable.sel_login_button_gray);
                recLen = 60;
                handler.removeCallbacks(runnable);
                ToastUtils.showToast("验证码获取失败，请重试！");
            }
        });
    }

    private void setChangePhone(final String str) {
        dialog = new LoadingDialog(this);
        // Sends the user id, the number captured at code request and the typed code; until a code
        // has been requested, phonenum is still null.
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.changePhone(ExampleApplication.sharedPreferences.readUserId(), phonenum, str), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                dialog.dissmiss();
                ToastUtils.showToast("修改成功");
                te_put_error.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dialog.dissmiss();
                // Code 0 gets a network-quality toast; any other code shows the server message and
                // the inline error line.
                if (code == 0) {
                    ToastUtils.showToast("当前网络质量不佳");
                } else {
                    ToastUtils.showToast(msg);
                    te_put_error.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
