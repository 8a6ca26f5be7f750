/*
 * Login screen that signs in either with a phone number and SMS code or through WeChat. Before
 * anything is shown it goes straight to BottomMenuActivity if the preferences hold a WeChat login
 * or a saved login response. Sending a code starts a 90-second countdown on the button and stores
 * the Mobile and VerifyCode from the reply, and the login click checks the typed input against
 * them before calling the login endpoint. A successful login saves the response to preferences and
 * statics; code 1 first shows a welcome dialog. The broadcast receiver, registered in onCreate and
 * removed in onDestroy, handles "wxlogin" and "wxloginout".
 */
package com.zenlador.main.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.bottom.activity.BottomMenuActivity;
import com.zenlador.other.activity.WebViewActivity;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.Tools;
import com.zenlador.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends BaseAvtivity implements View.OnClickListener {
	private IWXAPI api;
	private ImageView im_weixin;
	private TextView denglu;
	private EditText ed_phone;
	private EditText et_code;// 验证码
	private TextView fasong_yanzheng;
	private Checkable cb;
	private TextView xieyi;
	AuthInfo mAuthInfo;
	SsoHandler mSsoHandler;
	private Tencent mTencent;
	// 获取服务器中的手机号
	String phone = "111111111111";
	// 获取服务器中的验证码
	String VerifyCode = "11111111111111111";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.longin_main);
		ExampleApplication.addActivity(this);

		// Registered before any early finish(), so the unregisterReceiver in onDestroy always has
		// a matching registration; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		Intfilter();

		initview();

		// 获取极光推送的设备id
		ConstantValue.REGISTRATION_ID = JPushInterface
				.getRegistrationID(LogInActivity.this);
		// A WeChat login is checked first; otherwise a non-empty saved response from a previous
		// phone login also skips this screen.
		if (ExampleApplication.MySharedPreferences.readIsWeChat()) {
			Log.i("xiaoqiang", "zhijie denglu  ");
			Intent intent = new Intent(this, BottomMenuActivity.class);
			startActivity(intent);
			finish();
		} else {
			if (!ExampleApplication.MySharedPreferences.readUserInfor().equals(
					"")) {
				Log.i("xiaoqiang", "zou 2");
				Intent intent = new Intent(this, BottomMenuActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * 微信登录广播接收器
	 */

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// "wxlogin" stores the WeChat nickname with every space removed, so "a b" becomes
			// "ab", plus the avatar URL; "wxloginout" just closes this screen.
			if (arg1.getAction().equals("wxlogin")) {
				ExampleApplication.MySharedPreferences.saveWeiXinName(arg1
						.getStringExtra("nicknamewx").replaceAll(" ", ""));
				ExampleApplication.MySharedPreferences.saveWeiXinUrl(arg1
						.getStringExtra("headimgurlwx"));
				
				Log.i("xiaoqiang", "WECHAT_OPENID=" + ConstantValue.WECHAT_OPENID+
						"UNIONID="+ConstantValue.UNIONID+
						"readWeiXinName="+ExampleApplication.MySharedPreferences.readWeiXinName()
						+"readWeiXinUrl="+ExampleApplication.MySharedPreferences.readWeiXinUrl() 
						+"phoneNUM="+ConstantValue.phoneNUM
						+"REGISTRATION_ID"+ConstantValue.REGISTRATION_ID
						+"readUSERPHONE="+ExampleApplication.MySharedPreferences.readUSERPHONE());
			} else if (arg1.getAction().equals("wxloginout")) {
				LogInActivity.this.finish();
			}
		}
	};

	public void Intfilter() {
		IntentFilter intfilter = new IntentFilter();
		intfilter.addAction("wxlogin");
		intfilter.addAction("wxloginout");
		registerReceiver(receiver, intfilter);
	}

	@Override
	public void initview() {
		im_weixin = (ImageView) findViewById(R.id.im_weixin);
		im_weixin.setOnClickListener(this);

		denglu = (TextView) findViewById(R.id.denglu);
		denglu.setOnClickListener(this);

		fasong_yanzheng = (TextView) findViewById(R.id.fasong_yanzheng);
		fasong_yanzheng.setOnClickListener(this);

		cb = (Checkable) findViewById(R.id.cb);
		// The agreement starts out ticked; both the phone login and the WeChat login refuse to go
		// on while it is unticked.
		cb.setChecked(true);

		ed_phone = (EditText) findViewById(R.id.ed_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		xieyi = (TextView) findViewById(R.id.xieyi);
		xieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 用户协议
		 */
		case R.id.xieyi:
			Intent intent = new Intent(this, WebViewActivity.class);
			startActivity(intent.putExtra("flag", "3"));
			break;

		/**
		 * 发送验证码
		 */
		case R.id.fasong_yanzheng:

			if (ed_phone.getText().toString().equals("")) {
				Util.showToast(LogInActivity.this, "请输入获取验证码的手机号");
			} else {
				// The countdown starts before the request is sent, and sendPass.Error stops it
				// again if the request fails.
				if (Tools.isnumlong(ed_phone)) {
					handler.postDelayed(runnable, 1000);
					Util.showToast(LogInActivity.this, "动态密码已发送,请稍后...");
					sendPassWord(HttpUrls.sendYanZhengMa(ed_phone.getText()
							.toString()));
					fasong_yanzheng
							.setBackgroundResource(R.drawable.button_shap_login_one);
				} else {
					Util.showToast(LogInActivity.this, "请输入正确格式的手机号");
				}
			}

			break;

		/**
		 * 登录
		 */
		case R.id.denglu:
			if (ed_phone.getText().toString().equals("")) {
				Util.showToast(LogInActivity.this, "输入手机号不可为空");
			} else {
				// The checks run in order: phone number, then code, then agreement. Each one gives
				// its own message, and the number and code must match those from the last
				// send-code reply.
				if (phone.equals(ed_phone.getText().toString())) {
					if (VerifyCode.equals(et_code.getText().toString())) {
						if (cb.isChecked()) {
							loginMain(HttpUrls.login(ed_phone.getText()
									.toString(), et_code.getText().toString(),
									ConstantValue.phoneNUM,
									ConstantValue.REGISTRATION_ID));
							Log.i("loginxinxi", ConstantValue.phoneNUM + "========"
							+ConstantValue.REGISTRATION_ID);
						} else {
							Util.showToast(LogInActivity.this, "请先选择用户协议");
						}
					} else {
						Util.showToast(LogInActivity.this, "验证码输入不正确");
					}
				} else {
					Util.showToast(LogInActivity.this, "请输入与获取验证码相同的手机号");
				}
			}

			break;

		/**
		 * 微信登录
		 */
		case R.id.im_weixin:
			if (cb.isChecked()) {
				weChatLogin();
			} else {
				Util.showToast(LogInActivity.this, "请先选择用户协议");
				Log.i("tag", "已调用");
			}

			break;
		}
	}

	/**
	 * 微信登陆
	 */
	public void weChatLogin() {
		// Builds and registers the API on every tap, then sends a snsapi_userinfo auth request
		// only if the WeChat app is installed.
		api = WXAPIFactory.createWXAPI(this, ConstantValue.WECHAT, true);
		api.registerApp(ConstantValue.WECHAT);
		Log.i("tag", ConstantValue.WECHAT);
		Log.i("tag", "已进入登录");
		if (api.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.transaction = ConstantValue.WECHAT;
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo";
			api.sendReq(req);
			Log.i("tag", "参数以传递");
		} else {
			Util.showToast(LogInActivity.this, "请先下载微信客户端");
		}
	}

	// 验证码倒计时
	Handler handler = new Handler();
	/**
	 * Seconds left on the countdown; it is put back to 90 whenever the countdown ends or the send
	 * fails.
	 */
	int recLen = 90;
	/**
	 * Each run lowers recLen and posts itself again one second later. The first tick shows 89, and
	 * after 90 ticks recLen reaches 0, the button is enabled again and the count goes back to 90.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The button stays unclickable on every tick, so a tap during the countdown cannot
			// start a second one.
			fasong_yanzheng.setClickable(false);
			recLen--;
			fasong_yanzheng.setText("获取验证码(" + recLen + ")");

			if (recLen == 0) {
				fasong_yanzheng.setClickable(true);
				fasong_yanzheng.setText("获取验证码");
				fasong_yanzheng.setBackgroundResource(R.drawable.button_shap_log);
				recLen = 90;
				handler.removeCallbacks(runnable);
			} else {
				handler.postDelayed(runnable, 1000);
			}

		}
	};

	/**
	 * 发送验证码
	 */
	public void sendPassWord(String url) {
		KeChengHttpUtils httpUtils = new KeChengHttpUtils(LogInActivity.this,
				url, sendPass, "正在获取验证码,请稍后...");
		httpUtils.postZsyHttp(null);
	}

	Results sendPass = new Results() {
		public void Successful(String succ) {
			try {
				JSONObject jobjInfo = new JSONObject(succ);
				int code = jobjInfo.getInt("code");
				// getString turns a nested object into its JSON text, so data is parsed a second
				// time below to read Mobile and VerifyCode.
				String message = jobjInfo.getString("data");
				if (code == 0) {
					Util.showToast(LogInActivity.this, "动态密码已发送,请查收...");
					JSONObject dataObject = new JSONObject(message);
					phone = dataObject.getString("Mobile");
					VerifyCode = dataObject.getString("VerifyCode");
				} else {
					Util.showToast(LogInActivity.this, "获取验证码失败");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void Error(String error) {
			// Puts the button back to the same state as a finished countdown and stops the pending
			// tick.
			fasong_yanzheng.setClickable(true);
			fasong_yanzheng.setText("获取验证码");
			fasong_yanzheng.setBackgroundResource(R.drawable.button_shap_log);
			recLen = 90;
			handler.removeCallbacks(runnable);
			Util.showToast(LogInActivity.this, "网络连接失败,请检查网络");
		}
	};

	/**
	 * 登陆
	 */
	public void loginMain(String url) {
		KeChengHttpUtils httpUtils = new KeChengHttpUtils(LogInActivity.this,
				url, loginreResults, "正在登录,请稍后...");
		httpUtils.postZsyHttp(null);
	}

	/**
	 * Code 0 saves the raw response, phone, ID, nickname and real name, then opens the main
	 * screen. Code 1 saves all of these except the real name and shows the welcome dialog first.
	 * Any other code, or a JSONException, leaves the user on this screen.
	 */
	Results loginreResults = new Results() {
		public void Successful(String succ) {
			try {
				JSONObject jobjInfo = new JSONObject(succ);
				int code = jobjInfo.getInt("code");
				String message = jobjInfo.getString("data");
				if (code == 0) {
					// 保存个人信息内容
					ExampleApplication.MySharedPreferences.saveUserInfor(succ);
					JSONObject jo1 = new JSONObject(message);
					// 保存用户手机号
					ExampleApplication.MySharedPreferences.saveUSERPHONE(jo1
							.getString("Mobile"));
					ExampleApplication.MySharedPreferences.saveUSER_ID(jo1
							.getString("ID"));

					ConstantValue.USER_NICKNAME = jo1.getString("NickName");
					ConstantValue.USER_REALNAME = jo1.getString("RealName");
					Log.i("nick", jo1.getString("NickName") +"       "+ jo1.getString("RealName"));
					Intent intent = new Intent(LogInActivity.this,
							BottomMenuActivity.class);
					startActivity(intent);
					finish();
				} else if (code == 1) {
					JSONObject jo1 = new JSONObject(message);
					ExampleApplication.MySharedPreferences.saveUSERPHONE(jo1
							.getString("Mobile"));
					ExampleApplication.MySharedPreferences.saveUSER_ID(jo1
							.getString("ID"));
					ConstantValue.USER_NICKNAME = jo1.getString("NickName");
					ExampleApplication.MySharedPreferences.saveUserInfor(succ);
					showDialog(ed_phone.getText().toString());
				} else {
					Util.showToast(LogInActivity.this, "登录失败,请重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		public void Error(String error) {
			Util.showToast(LogInActivity.this, "网络连接失败,请检查网络");
		}
	};

	/**
	 * The parameter hides the phone field; it is only put into the dialog text, and the button
	 * then opens the main screen and closes this one.
	 */
	public void showDialog(String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LogInActivity.this);
		builder.setTitle("提示");
		builder.setMessage(phone+"用户欢迎您好由于您是初次登录系统赠送您10积分以后可以使用此号码继续登录.祝您课程学习愉快");
		builder.setPositiveButton("开始课程学习",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(LogInActivity.this,
								BottomMenuActivity.class);
						startActivity(intent);
						finish();
					}
				});
		builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
				ExampleApplication.exit();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
