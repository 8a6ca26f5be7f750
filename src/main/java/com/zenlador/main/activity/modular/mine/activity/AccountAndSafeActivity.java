/*
 * Shows the signed-in user's phone number partly masked and opens ChangePhoneActivity to change
 * it. onCreate injects the views and then wires the back and change-phone clicks. Every onResume
 * fetches user info from the server by the stored user id. When the server returns no number, the
 * number cached in SharedpUtil is shown; otherwise the server's number replaces the cache. The
 * change button is made visible only in the success callback, after userphone has been set.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 账户与安全
 */
@ContentView(R.layout.activity_account_and_safe)
public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.te_phonenum)
    private TextView te_phonenum;
    @ViewInject(R.id.but_change_phone)
    private Button but_change_phone;
    private LoadingDialog dialog;
    private String userphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //您可能需要此代码如果使用Xutils3.x
		x.view().inject(this);  
		 setStatuDark(false);
        initView();
    }

	@Override
	protected void setPresenter() {

	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The info is re-fetched on every resume, so a number changed on ChangePhoneActivity is
        // shown when the user returns.
        getUserInfo();
    }


    public void initView() {
        te_title.setText("账户与安全");
        imageview_finish.setOnClickListener(this);
        but_change_phone.setOnClickListener(this);
    }

    private void getUserInfo() {
        // A new dialog is made for each request, and both callbacks dismiss it.
        dialog = new LoadingDialog(this);
        OkUtil.getAsyn(InterfaceUrl.GetUserInfo(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {


            @Override
            public void onError(Request request, Exception e) {
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String ret, int rst, String desc, String status, JSONObject result, JSONArray array) {
                dialog.dissmiss();
                // The user fields sit in a "result" object nested inside the result JSON passed to
                // the callback.
                JSONObject resultobj = result.optJSONObject("result");
                userphone = resultobj.optString("UserPhone");
                // An empty server value falls back to the cached mobile number, whose default is
                // an empty string; a non-empty value refreshes that cache.
                if (TextUtils.isEmpty(userphone)){
                    userphone = SharedpUtil.getString(KeyBean.user_mobile,"");
                }else {
                    SharedpUtil.putString(KeyBean.user_mobile,userphone);
                }
                // Numbers longer than 10 characters keep the first three characters and everything
                // from index 7. For example, "13812345678" becomes "138****5678" and is shown as
                // "+138****5678". Shorter values are shown unmasked.
                if (userphone.length() > 10){
                    String phonenum = userphone.substring(0,3)+"****"+userphone.substring(7,userphone.length());
                    te_phonenum.setText("+"+ phonenum);
                }else {
                    te_phonenum.setText("+"+ userphone);
                }  
                but_change_phone.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.but_change_phone:
                // The number last read by getUserInfo is passed as the "phonenum" extra.
                startActivity(new Intent(this,ChangePhoneActivity.class).putExtra("phonenum",userphone));
                break;

        }
    }

}
