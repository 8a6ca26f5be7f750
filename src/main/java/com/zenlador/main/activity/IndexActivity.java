/*
 * Splash screen: it requests server settings and starts a two-second timer at the same time, then
 * opens the welcome pages on first launch or the login screen otherwise. The redirect does not
 * wait for the server reply.
 */
package com.zenlador.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseAvtivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.welcome);
		// Registered so that ExampleApplication.exit() can finish it.
		ExampleApplication.addActivity(this);// 将当前活动加入活动管理器

		GetImagesSite();
		
		check();
	}

	/*
	 * 判断是否为第一次启动
	 */
	private void check() {
		// The flag is written as false before the redirect, so only the very first start goes to
		// the welcome pages.
		SharedPreferences sp = this.getSharedPreferences("isFirstStart", MODE_PRIVATE);
		// 默认值是true
		boolean isOne = sp.getBoolean("isFirstCome", true);
		if (isOne) {
			// 存入键值对
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isFirstCome", false);
			editor.commit();
			lanch(true);

		} else {
			lanch(false);
		}
	}

	// 进入程序的代码
	private void lanch(final boolean flag) {
		// Created on the UI thread, so the delayed Runnable also runs on it after 2000 ms.
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (flag) {
					Intent intent = new Intent(IndexActivity.this,
							WelcomePageActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(IndexActivity.this,
							LogInActivity.class);
					startActivity(intent);
				}
				// Finished so that Back on the next screen does not return to the splash.
				IndexActivity.this.finish();
			}
		}, 2000L);
	}
	
	Results MeetingPersonList = new Results() {
		public void Successful(String succ) {
			try {
				JSONObject jsob = new JSONObject(succ);
				int code = jsob.getInt("code");
				if (code == 0) {
					JSONObject json = jsob.getJSONObject("data");
					ConstantValue.USER_HEARD=json.getString("ImageSite");
					ConstantValue.WEBSOCKETSERVER="ws://"+json.getString("WebSocketServer");
					LogUtils.i("rtyui", "------》》》"+ConstantValue.USER_HEARD);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
		}
	};
	
	private static final String VERSION = "222";
	public void GetImagesSite(){
		try {		
			// Passed to HttpUrls.GetImagesSite together with 2 to build the request URL;
			// exceptions are only printed, so the splash still redirects.
			KeChengHttpUtils httpUtils=new KeChengHttpUtils(this,HttpUrls.GetImagesSite(2,VERSION),MeetingPersonList,"正在获取数据,请稍后...");
			httpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
