/*
 * Shows the login entry screen, which offers WeChat or phone login, and both wait on an agreement
 * toggle that the user flips by tapping it. A WeChat login first deletes any stored authorization;
 * the deletion callback (listener) then asks for platform info through authListener.
 * CheckUserExist posts those tokens as JSON to the WeChat login endpoint. The server's code either
 * opens BanPhoneActivity, or stores the token and user id, broadcasts "wxloginout" and opens
 * MainActivity. A receiver registered in initView and unregistered in onDestroy finishes this
 * screen whenever that broadcast arrives.
 */
package com.zenlador.main.activity.modular.index.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.base.PressionListener;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.login_wx)
    TextView login_wx;
    @ViewInject(R.id.login_moblie)
    TextView login_moblie;
    /**
     * Agreement toggle. Its View selected state is the only record of consent. It starts
     * unselected on this screen, and both login cases in widgetClick read it before doing
     * anything.
     */
    @ViewInject(R.id.te_login_xieyill)
    LinearLayout te_login_xieyill;
    @ViewInject(R.id.te_login_xieyi)
    TextView te_login_xieyi;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection has to run first, because every @ViewInject field stays null until it does.
        // The receiver is registered here so that it stays live until onDestroy unregisters it.
        x.view().inject(this);
        Intfilter();
        // On KitKat and up the status bar is made translucent. On Lollipop and up that flag is
        // cleared again and replaced by a transparent, drawable status bar, with the layout
        // extending underneath it.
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


    /**
     * 全局权限设置
     */
    @Override
    public void initDataAfter() {
        // Runtime permissions exist only from Marshmallow on, so older devices skip the request
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String pressions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // Storage and camera permissions are requested at most twice. A first refusal triggers
            // one more identical request, and a second refusal only logs each denied permission.
            // Granting them does nothing further.
            requestRunTimePression(this, pressions, new PressionListener() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onFailure(List<String> list) {
                    requestRunTimePression(LoginActivity.this, pressions, new PressionListener() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onFailure(List<String> list) {
                            for (int i = 0; i < list.size(); i++) {
                                CsUtil.e("权限被拒绝" + list.get(i));
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setListener() {
        login_moblie.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        te_login_xieyill.setOnClickListener(this);
        // Each agreement title becomes a SpannableString whose full length carries a click span
        // and a blue colour span. Tapping a title opens TextDescriptionActivity with that title
        // and its own texttype extra.
        SpannableString content = new SpannableString("《服务协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_about = new Intent(LoginActivity.this, TextDescriptionActivity.class);
                intent_about.putExtra("title", "服务协议");
                intent_about.putExtra("texttype", 9);
                startActivity(intent_about);
            }
        };
        content.setSpan(clickableSpan, 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString content2 = new SpannableString("《隐私政策》");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent_about1 = new Intent(LoginActivity.this, TextDescriptionActivity.class);
                intent_about1.putExtra("title", "隐私政策");
                intent_about1.putExtra("texttype", 15);
                startActivity(intent_about1);
            }
        };
        content2.setSpan(clickableSpan2, 0, content2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        content2.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_blue_light)), 0, content2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The sentence is built by appending plain and spanned pieces. Without the
        // LinkMovementMethod set at the end, the ClickableSpans would never receive taps.
        te_login_xieyi.setText("请阅读并同意");
        te_login_xieyi.append(content);
        te_login_xieyi.append("和");
        te_login_xieyi.append(content2);
        te_login_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.login_wx:
                // If the agreement toggle is not selected, the user only sees a toast and no login
                // starts.
                if (!te_login_xieyill.isSelected()) {
                    ToastUtils.showToast("请阅读并同意服务协议和隐私政策");
                    return;
                }
                showLoading();
                // Deleting the existing WeChat authorization forces a fresh one. The loading
                // dialog shown above stays open until one of the listener or authListener
                // outcomes, or the HTTP callback, closes it.
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, listener);
                break;
            case R.id.login_moblie:
                if (!te_login_xieyill.isSelected()) {
                    ToastUtils.showToast("请阅读并同意服务协议和隐私政策");
                    return;
                }
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            case R.id.te_login_xieyill:
                // Flipping the selected state here is the only way consent changes. The two login
                // cases depend on it.
                te_login_xieyill.setSelected(!te_login_xieyill.isSelected());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI needs the activity result forwarded here, or it cannot deliver its callbacks
        // to listener and authListener.
        super.onActivityResult(requestCode, resultCode, data);
        CsUtil.e("UMAuthListener onActivityResult");
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback for the authorization deletion. On completion it chains straight into
     * getPlatformInfo with authListener. On error or cancel it only closes the loading dialog and
     * shows no message.
     */
    UMAuthListener listener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            CsUtil.e("UMAuthListener 开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            CsUtil.e("UMAuthListener 授权");
            UMShareAPI mShareAPI = UMShareAPI.get(LoginActivity.this);
            mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            CsUtil.e("UMAuthListener onError" + i);
            closeDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            CsUtil.e("UMAuthListener onCancel");
            closeDialog();
        }
    };
    /**
     * Receives the WeChat profile map. Its openid, unionid and token entries go unchanged to
     * CheckUserExist, and a missing key arrives as null from map.get.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            CsUtil.e("UMAuthListener onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            CsUtil.e("UMAuthListener 登录");

            String openid = map.get("openid");//微信openid
            String unionid = map.get("unionid");//微信unionid
            String access_token = map.get("access_token");//微信token
            String refresh_token = map.get("refresh_token");//微信token
            CsUtil.e("UMAuthListener " + openid + "=====" + unionid);
            CheckUserExist(openid, unionid, access_token, refresh_token);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            CsUtil.e("UMAuthListener 登录失败");
            closeDialog();
            Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            CsUtil.e("UMAuthListener 取消登录");
            closeDialog();
            Toast.makeText(mContext, "取消登录", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Builds a request body with device fields plus a nested weChat object. Only the four values
     * passed in come from the login result; expires_in and scope are fixed values.
     */
    private void CheckUserExist(String openid, String unionid, String access_token, String refresh_token) {
        RequestParams params = new org.xutils.http.RequestParams(InterfaceUrl.wXlogin());
        try {
            JSONObject parm = new JSONObject();
            JSONObject wxjson = new JSONObject();
            // deviceId is "android" followed by the SDK level string. For example, an API 23
            // device sends android23. The phone login screen uses the same format.
            parm.put("deviceId", "android" + android.os.Build.VERSION.SDK);
            parm.put("deviceToken", "1");
            wxjson.put("access_token", access_token);
            wxjson.put("expires_in", 7200);
            wxjson.put("refresh_token", refresh_token);
            wxjson.put("openid", openid);
            wxjson.put("unionid", unionid);
            wxjson.put("scope", "scope");
            parm.put("weChat", wxjson);
            String data = parm.toString();
            params.setAsJsonContent(true);
            params.setBodyContent(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CsUtil.e("CheckUserExist " + InterfaceUrl.wXlogin());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                CsUtil.e("onSuccess");
                closeDialog();
                try {
                    // A missing code or body key throws JSONException, which is only printed. The
                    // user then stays on this screen with the dialog already closed.
                    JSONObject jsonResponse = new JSONObject(json);
                    int code = jsonResponse.getInt("code");
                    JSONObject body = jsonResponse.getJSONObject("body");
                    // Code 205 passes body.result to BanPhoneActivity as the openid extra, and
                    // this screen stays open. Code 200 stores the token and user id. Any other
                    // code does nothing more.
                    if (code == 205) {
                        String data = body.getString("result");
                        Intent intent = new Intent(LoginActivity.this, BanPhoneActivity.class);
                        intent.putExtra("openid",data);
                        startActivity(intent);
                    }else if (code == 200) {
                        JSONObject result=body.getJSONObject("result");
                        String userId = result.getString("userId");
                        String token = result.getString("token");
                        ExampleApplication.sharedPreferences.SaveToken(token);
                        ExampleApplication.sharedPreferences.saveUserId(userId);
                        // The wxloginout broadcast also reaches this activity's own receiver, and
                        // it lets other registered screens react to a completed login.
                        Intent loginsuccess=new Intent();
                        loginsuccess.setAction("wxloginout");
                        sendBroadcast(loginsuccess);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or server error only closes the dialog and shows a toast. The user can
                // tap WeChat login again, which restarts from deleteOauth.
                closeDialog();
                ToastUtils.showToast("数据获取异常");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }
    //广播接收者 关闭页面
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the wxloginout action finishes this screen; the wxlogin branch takes no action.
            if (intent.getAction().equals("wxlogin")) {

            } else if (intent.getAction().equals("wxloginout")) {
                finish();
            }
        }
    };

    /**
     * 注册广播接收者
     */
    public void Intfilter(){
        // Both actions share one filter. This registration runs once from initView and is paired
        // with the single unregisterReceiver call in onDestroy.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("wxlogin");
        intentFilter.addAction("wxloginout");
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration done in Intfilter. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back finishes the screen and then ends the whole process with System.exit, so only other
      // keys reach the super call below.
      if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            finish();
            System.exit(0);
        }
        return super.onKeyDown(keyCode, event);
    }
}
