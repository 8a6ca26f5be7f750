/*
 * Receives WeChat SDK callbacks for sharing and login. onCreate and onNewIntent pass the incoming
 * intent to the IWXAPI, which calls onResp. A successful login yields an authorization code, which
 * getWeiXinCode exchanges at the WeChat OAuth endpoint for tokens. CheckUserExist then forwards
 * those tokens to the app's own login endpoint. Depending on that server's code, the user goes to
 * phone binding (205) or is logged in and sent to MainActivity (200), while share results and
 * denied or cancelled logins just close the activity.
 */
package com.zenlador.main.activity.wxapi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.index.activity.BanPhoneActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    private String opendi;
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConstantManager.WECHAT, false);
        // handleIntent dispatches the result carried by the launching intent to onReq or onResp on
        // this object.
        api.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // 分享回调直接关闭页面
        if (resp.getType() == 2) {
            finish();
        } else {
            // Any non-share response is treated as a login result, and ERR_OK casts it to
            // SendAuth.Resp to read the one-time code. Error codes not listed match no case and
            // leave the activity open.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    SendAuth.Resp resp2 = (SendAuth.Resp) resp;
                    String code = resp2.code;
                    //用授权码换取access_token
                    getWeiXinCode(code);
                    flag = 1;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED: //拒绝授权
                    // Denied and cancelled logins both close the page and show a toast.
                    finish();
                    ToastUtils.showToast("参数异常,无法登陆.");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL: //取消授权
                    finish();
                    ToastUtils.showToast("取消登录");
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the reused activity before the new result is
        // dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    public void getWeiXinCode(String code) {
        // Builds the token-exchange GET from the app credentials in ConstantManager and the code,
        // using grant_type=authorization_code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ConstantManager.WECHAT +
                "&secret=" + ConstantManager.SECRET + "&code=" + code + "&grant_type=authorization_code";
        RequestParams params = new RequestParams(url);
        // A max age of 0 keeps the response out of the cache, and the connect timeout is 30 000
        // ms.
        params.setCacheMaxAge(1000 * 0);//缓存时间
        params.setConnectTimeout(1000 * 30);//连接超时
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("reshfkdf", "请求成功");
                // The raw JSON reply goes to CheckUserExist. A failed request only shows a toast
                // and leaves the activity open.
                CheckUserExist(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("reshfkdf", "请求失败" + ex.toString());
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void CheckUserExist(String response) {
        //检查用户本地是否有注册
        RequestParams params = new RequestParams(InterfaceUrl.wXlogin());
        try {
            JSONObject json_response = new JSONObject(response);//所有的数据
            // optString yields an empty string for missing keys, so an error reply from WeChat
            // still produces a request, with empty token fields.
            String access_token = json_response.optString("access_token");
            String openid = json_response.optString("openid");
            String refresh_token = json_response.optString("refresh_token");
            String scope = json_response.optString("scope");
            String unionid = json_response.optString("unionid");

            JSONObject json_parames = new JSONObject();//请求参数
            JSONObject json_weChat = new JSONObject();
            // deviceId is "android" plus the platform API level string, and deviceToken is a fixed
            // "1".
            json_parames.put("deviceId", "android" + Build.VERSION.SDK);
            json_parames.put("deviceToken", "1");

            json_weChat.put("access_token", access_token);
            // expires_in is sent as a fixed 7200 rather than read from the reply.
            json_weChat.put("expires_in", 7200);
            json_weChat.put("refresh_token", refresh_token);
            json_weChat.put("openid", openid);
            json_weChat.put("scope", scope);
            json_weChat.put("unionid", unionid);

            json_parames.put("weChat", json_weChat);
            String jsons = json_parames.toString(); //转换成json字符串进行传参
            params.setAsJsonContent(true);
            params.setBodyContent(jsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("reshfkdf", InterfaceUrl.wXlogin());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject js = new JSONObject(result);
                    // getInt and getJSONObject throw on missing keys, and the catch only prints,
                    // so a malformed reply leaves the activity open.
                    int code = js.getInt("code");//响应码
                    JSONObject body = js.getJSONObject("body");//数据

                    // 205 starts the binding flow, passing body.result to BanPhoneActivity under
                    // the extra "openid". Codes other than 205 and 200 do nothing.
                    if (code == 205) {
                        //走绑定流程
                        String s = body.getString("result");
                        Intent intent = new Intent(WXEntryActivity.this, BanPhoneActivity.class);
                        intent.putExtra("openid", s);
                        startActivity(intent);
                        finish();

                    } else if (code == 200) {
                        // 200 means logged in. The token and userId are saved before the
                        // "wxloginout" broadcast goes out and MainActivity starts.
                        JSONObject result_Json = body.getJSONObject("result");
                        String userId = result_Json.getString("userId");
                        String token = result_Json.getString("token");
                        ExampleApplication.sharedPreferences.SaveToken(token);
                        ExampleApplication.sharedPreferences.saveUserId(userId);

                        Intent i = new Intent();
                        i.setAction("wxloginout");
                        sendBroadcast(i);
                        startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed login request only logs and shows a toast, leaving the activity open.
                Log.i("reshfkdf", ex.toString());
                ToastUtils.showToast("数据获取异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
