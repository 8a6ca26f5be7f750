/*
 * Changes the signed-in user's phone number in three server steps: send a code to the typed
 * number, check the code, then update the number. A successful check sets codeVerified and sends a
 * "chagephone" broadcast limited to this app's package. The receiver registered in init runs the
 * update only while that flag is set, clearing it first. A successful update stores the new number
 * and returns it to the caller with result code 6 under "str", and leaving with back returns the
 * stored number the same way.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPhoneActivity extends Activity implements View.OnClickListener {
	ImageView im_back;
	TextView tv_title;
	Button bt_yzm;
	Button bt_ok;
	EditText et_phone;
	EditText et_yzm;
	/**
	 * Gate between the verify and update steps; set only by a successful code check and consumed
	 * by the receiver.
	 */
	private boolean codeVerified = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newphoneactivity_main);
		ExampleApplication.addActivity(this);
		init();
	}

	public void init() {
		// Registered in onCreate before any click can start a verification, so the broadcast has a
		// listener.
		Intfilter();
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改手机号");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		bt_yzm = (Button) findViewById(R.id.bt_yzm);
		bt_yzm.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// Only the code is checked for emptiness here; the phone field is sent as typed.
			if (!et_yzm.getText().toString().equals("")) {
				VerifyCode(et_phone.getText().toString(), et_yzm.getText()
						.toString());
			} else {
				Toast.makeText(NewPhoneActivity.this, "输入的验证码", 300)
						.show();
			}
			break;
		case R.id.bt_yzm:
			if (!et_phone.getText().toString().equals("")) {
				SendVerifyCode(et_phone.getText().toString());
			} else {
				Toast.makeText(NewPhoneActivity.this, "输入的电话号不可为空",
						300).show();
			}
			break;
		case R.id.im_back:
			Intent intent = new Intent();
			// Back reports the number already stored, so the caller gets an unchanged value when
			// no update happened.
			intent.putExtra("str", ExampleApplication.MySharedPreferences
					.readUSERPHONE());
			this.setResult(6, intent);
			finish();
			break;

		default:
			break;
		}
	}

	public void SendVerifyCode(String MobleNum) {
		new KeChengHttpUtils(NewPhoneActivity.this,
				HttpUrls.SendVerifyCode(MobleNum), yzmresults, "正在发送验证码,请稍后...")
				.postZsyHttp(null);
	}

	Results yzmresults = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					Toast.makeText(NewPhoneActivity.this, "验证码发送成功,请稍后...",
							300).show();
				} else {
					// Any nonzero code shows the network-failure text; the server's message is not
					// shown.
					Toast.makeText(NewPhoneActivity.this, "网路连接失败,请重试",
							300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(NewPhoneActivity.this, "网路连接失败,请重试", 300)
					.show();
		}
	};

	public void VerifyCode(String MobleNum, String VerifyCode) {
		new KeChengHttpUtils(NewPhoneActivity.this, HttpUrls.VerifyCode(
				MobleNum, VerifyCode), VerifyCoderesults, "正在检测验证码,请稍后...").postZsyHttp(null);
	}

	Results VerifyCoderesults = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				// Read before branching, so a response lacking "data" throws and neither branch
				// runs, even when code is 0.
				String data = object.getString("data");

				if (code == 0) {
					codeVerified = true;
					// The VIEW action is overwritten by setAction; setPackage keeps delivery to
					// receivers in this app's package.
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setAction("chagephone");
					intent.setPackage(NewPhoneActivity.this.getPackageName());
					NewPhoneActivity.this.sendBroadcast(intent);
				} else {
					Toast.makeText(NewPhoneActivity.this, data, 300)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(NewPhoneActivity.this, "网路连接失败,请重试", 300)
					.show();
		}
	};

	public void UpdateUserPhone(String userID, String MobleNum,
			String VerifyCode) {
		new KeChengHttpUtils(NewPhoneActivity.this, HttpUrls.UpdateUserPhone(
				userID, MobleNum, VerifyCode), UpdateUserPhone, "正在修改手机号码,请稍后...")
				.postZsyHttp(null);
	}

	/**
	 * Handler for the final step; it reads et_phone again when the answer arrives, so the stored
	 * number is whatever the field holds then.
	 */
	Results UpdateUserPhone = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				String data = object.getString("data");
				if (code == 0) {
					ExampleApplication.MySharedPreferences
							.saveUSERPHONE(et_phone.getText().toString());
					Intent intent = new Intent();
					intent.putExtra("str", et_phone.getText().toString());
					// Result is set before finish so the caller receives the new number.
					NewPhoneActivity.this.setResult(6, intent);
					finish();
					Toast.makeText(NewPhoneActivity.this, "修改手机号成功",
							300).show();
				} else {
					Toast.makeText(NewPhoneActivity.this, data, 300)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(NewPhoneActivity.this, "网路连接失败,请重试", 300)
					.show();
		}
	};

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both the action and the flag must match; clearing the flag before the request means
			// a repeated broadcast cannot send a second update.
			if ("chagephone".equals(intent.getAction()) && codeVerified) {
				codeVerified = false;
				UpdateUserPhone(
						ExampleApplication.MySharedPreferences.readUSER_ID(),
						et_phone.getText().toString(), et_yzm.getText()
								.toString());
			}
		}
	};

	public void Intfilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("chagephone");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made from init.
		unregisterReceiver(receiver);
	}
}
