/*
 * Edits the user's email. The field is prefilled from the "email" extra and the change is sent
 * through HttpUrls.UpdateUserEmail together with the user ID from shared preferences. On success
 * the new address goes into ConstantValue.USER_EMAIL and is returned to the caller under "str"
 * with result code 4. Both the back icon and the back key also return result 4, carrying the last
 * confirmed value held in name.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.zenlador.utils.ConstantValue;

import org.json.JSONException;
import org.json.JSONObject;

public class ChageEmailActivity extends Activity implements View.OnClickListener {
	Button bt_ok;
	ImageView im_back, im_delete;
	TextView tv_title;
	EditText et_name;
	/**
	 * Last confirmed email, returned on back. It starts as the intent extra, so it is null when
	 * that extra is absent.
	 */
	String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chageemal_main);
		ExampleApplication.addActivity(this);
		init();
	}

	/**
	 * 
	 * @Title: init
	 */
	public void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改邮箱");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		try {
			name = (getIntent().getStringExtra("email"));
			// The text "null" is treated like a missing value and leaves the field empty.
			if (name != null && !name.equals("") && !name.equals("null")) {
				et_name.setText(name);
			} else {
				et_name.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			et_name.setText("");
		}
		im_delete = (ImageView) findViewById(R.id.im_delete);
		im_delete.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
	}

	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				int code = obj.getInt("code");
				if (code == 0) {
					// name is updated so that a later back press would return the new address.
					name = et_name.getText().toString();
					Intent it1 = new Intent();
					it1.putExtra("str", et_name.getText().toString());
					// Uses the same result code 4 as the back path, so the caller reads "str" in
					// both cases.
					setResult(4, it1);
					finish();
					// finish() only schedules the close, so the field can still be read
					// afterwards.
					ConstantValue.USER_EMAIL = et_name.getText().toString();
					Toast toast = Toast.makeText(ChageEmailActivity.this, "修改邮箱成功", 300);
					toast.show();
				} else {
					Toast toast = Toast.makeText(ChageEmailActivity.this, "修改邮箱失败,请重试", 300);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(ChageEmailActivity.this, "网路连接失败,请重试", 300);
			toast.show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:// 修改用户邮箱
			// Only an empty field is rejected before the request is sent.
			if (!(et_name.getText().toString().equals(""))) {
				chageEmail(ExampleApplication.MySharedPreferences.readUSER_ID(), et_name.getText().toString());
			} else {
				Toast toast = Toast.makeText(ChageEmailActivity.this, "邮箱不可为空", 300);
				toast.show();
			}
			break;
		case R.id.im_delete:
			et_name.setText("");
			break;
		case R.id.im_back:
			Intent it = new Intent();
			it.putExtra("str", name);
			setResult(4, it);
			finish();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same result as im_back. Returning true consumes the event so
		// the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent it = new Intent();
			it.putExtra("str", name);
			setResult(4, it);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void chageEmail(String userId, String email) {
		// The response is handled by results.
		KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.UpdateUserEmail(userId, email), results, "正在修改邮箱,请稍后...");
		util.postZsyHttp(null);
	}
}
