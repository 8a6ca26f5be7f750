/*
 * Lets the signed-in user replace their phone number in three server steps chained through
 * callbacks. bt_yzm sends a code to the new number and starts a 90-second countdown on the button.
 * bt_ok asks the server to check the entered code, and only when that check returns code 0 does
 * VerifyCoderesults fire the update request, whose success saves the number in shared preferences.
 * Every exit hands the caller result code 6 with a phone number under the "str" extra, so the
 * opener can refresh its display whether or not a change happened.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ChagePhoneActivity extends Activity implements OnClickListener{
	EditText et_yzm,et_new_phone,et_phone;
	TextView tv_title,tv_tishi;
	ImageView im_back;
	Button bt_yzm,bt_ok;
	/**
	 * Created on the main thread, so runnable's ticks run on the UI thread and may touch bt_yzm
	 * directly.
	 */
	Handler handler = new Handler();
	/**
	 * Seconds left on the resend countdown; runnable decrements it once per tick and resets it to
	 * 90 when it reaches 0.
	 */
	int recLen = 90;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chagephone_main);
		ExampleApplication.addActivity(ChagePhoneActivity.this);
		init();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = false;
		// The back key returns the stored, unchanged phone with result code 6, just as im_back
		// does, so the caller always gets a value in "str".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("str", ExampleApplication.MySharedPreferences.readUSERPHONE());
			ChagePhoneActivity.this.setResult(6, intent);
			finish();
			bol = true;
		} else {
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	public void init() {
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_new_phone = (EditText) findViewById(R.id.et_new_phone);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改手机号");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_yzm.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//section 返回
		case R.id.im_back:
			Intent intent = new Intent();
			intent.putExtra("str", ExampleApplication.MySharedPreferences.readUSERPHONE());
			ChagePhoneActivity.this.setResult(6, intent);
			finish();
			break;
	    case R.id.bt_ok:
	    	 // Only the code field is checked here; the new number is passed as typed, and the
	    	 // server's verify response decides whether it is accepted.
	    	 if(!et_yzm.getText().toString().equals("")){
	    		 Log.i("tag", et_new_phone.getText().toString());
	    		 VerifyCode(et_new_phone.getText().toString(), et_yzm.getText().toString());
	    		
	    		 Log.i("tag", et_yzm.getText().toString());
	    	 }else{
	    		 Util.showToast(ChagePhoneActivity.this, "输入验证码不可为空");
	    	 }
	    	
	    	break;
	    case R.id.bt_yzm:
			SendVerifyCode(et_new_phone.getText().toString());
			// The first tick fires one second after the send request, so the button first shows 89
			// and stays clickable during that second.
			handler.postDelayed(runnable, 1000);
			bt_yzm.setBackgroundResource(R.drawable.button_shap_login_one);
			break;
		default:
			break;
		}
	}
	/**
	 * Each run disables the button, shows the remaining seconds and reposts itself after 1000 ms,
	 * so 90 ticks take the label from 89 down to 0. At 0 it restores the label and background,
	 * re-enables the button and resets recLen.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			bt_yzm.setClickable(false);
			recLen--;
			bt_yzm.setText("获取验证码("+recLen+")");
			if (recLen == 0) {
				bt_yzm.setClickable(true);
				bt_yzm.setText("获取验证码");
				bt_yzm.setBackgroundResource(R.drawable.button_shap_log);
				recLen = 90;
				// Clears any pending copy of this runnable so no stray tick continues after the
				// reset.
				handler.removeCallbacks(runnable);
			} else {
				handler.postDelayed(runnable, 1000);
			}
		}

	};
	//section 获取验证码
	public void SendVerifyCode(String phone){
		new KeChengHttpUtils(ChagePhoneActivity.this, HttpUrls.SendVerifyCode(phone), yzmresults, "正在发送验证码,请稍后...").postZsyHttp(null);
	}
	Results yzmresults =new Results() {
		
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object= new JSONObject(succ);
				int code  = object.getInt("code");
				// Code 0 means the code was sent, and it reveals tv_tishi. Any other code, and the
				// Error path, show the same network-failure toast; a malformed body is only
				// logged.
				if(code == 0){
					tv_tishi.setVisibility(View.VISIBLE);
					Util.showToast(ChagePhoneActivity.this, "验证码发送成功,请稍后...");
				}else {
					Util.showToast(ChagePhoneActivity.this, "网络连接失败,请重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void Error(String error) {
			Util.showToast(ChagePhoneActivity.this, "网络连接失败,请重试");
			
		}
	};
	//section 验证验证码是否错误
	public void VerifyCode(String phone,String code){
		new KeChengHttpUtils(ChagePhoneActivity.this, HttpUrls.VerifyCode(phone, code), VerifyCoderesults, "正在检测验证码,请稍后...").postZsyHttp(null);
	}
	Results VerifyCoderesults =new Results() {
		@Override
		public void Successful(String succ) {
			try {
				Log.i("tag", succ);
				JSONObject object= new JSONObject(succ);
				int code  = object.getInt("code");
				// "data" is read before the branch, so a response without it throws JSONException,
				// and then neither the update nor a toast happens.
				String data = object.getString("data");
				if(code == 0){
					// The update re-sends the same new number and code that were just verified,
					// together with the stored user id.
					UpdateUserPhone(ExampleApplication.MySharedPreferences.readUSER_ID(), et_new_phone.getText().toString(), et_yzm.getText().toString());
				}else {
				    Util.showToast(ChagePhoneActivity.this, data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void Error(String error) {
			Util.showToast(ChagePhoneActivity.this, "网络连接失败,请重试");
		}
	};
	Results UpdateUserPhone =new Results() {
		
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object= new JSONObject(succ);
				int code  = object.getInt("code");
				String data = object.getString("data");
				if(code == 0){
					// Stores the new phone before finishing so that later readUSERPHONE calls,
					// including this screen's back path, see it.
					ExampleApplication.MySharedPreferences.saveUSERPHONE(et_new_phone.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("str", et_new_phone.getText().toString());
					ChagePhoneActivity.this.setResult(6, intent);
					finish();
					// The toast is shown after finish() and still uses this finishing activity as
					// its context.
					Util.showToast(ChagePhoneActivity.this, "修改手机号成功");
				}else {
				    Util.showToast(ChagePhoneActivity.this, data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void Error(String error) {
			Util.showToast(ChagePhoneActivity.this, "网络连接失败,请重试");
			
		}
	};
	/**
	 * This method shares its name with the UpdateUserPhone field; Java keeps methods and fields
	 * apart, so the argument passed here is the callback field above.
	 */
	private void UpdateUserPhone(String id,String moble,String code){
		new KeChengHttpUtils(ChagePhoneActivity.this, HttpUrls.UpdateUserPhone(id, moble, code), UpdateUserPhone, "正在修改手机号码,请稍后...").postZsyHttp(null);
	}
}
