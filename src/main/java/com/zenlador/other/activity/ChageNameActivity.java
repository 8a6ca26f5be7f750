/*
 * Edits the nickname, prefilled from the extra "name"; confirming sends the user ID and the new
 * nickname through the URL that HttpUrls builds, with no POST parameters. When the server answers
 * with code 0, the nickname is copied into ConstantValue.USER_NICKNAME and returned. Every exit
 * sets result code 5 with "str" holding name, which stays the incoming value until a successful
 * update, so the caller either restores or updates its label.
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

public class ChageNameActivity extends Activity implements View.OnClickListener {

	TextView tv_title;
	ImageView im_back,im_delete;
	EditText et_name;
	Button bt_ok;
	/**
	 * The value handed back to the caller; it starts as the incoming extra and changes only after
	 * the server accepts a new nickname.
	 */
	String name ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chagename_main);
		ExampleApplication.addActivity(this);
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns name exactly as im_back does; returning true stops the default
		// handling, which would finish without this result Intent.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("str", name);
			setResult(5, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改昵称");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		try {
			name = getIntent().getStringExtra("name");
			// An incoming "null" text is shown as an empty field, though name itself keeps that
			// text.
			if (name != null && !name.equals("")&&!name.equals("null")) {
				et_name.setText(name);
			} else {
				et_name.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			et_name.setText("");
		}
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		im_delete = (ImageView)findViewById(R.id.im_delete_name);
		im_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_ok:
			// Only an exactly empty string is rejected; whitespace-only input is sent.
			if (!et_name.getText().toString().equals("")) {
				chageNickName(ExampleApplication.MySharedPreferences
						.readUSER_ID(), et_name.getText().toString());
			} else {
				Toast.makeText(ChageNameActivity.this, "昵称不可为空", 300).show();
			}
			break;
		case R.id.im_delete_name:
			et_name.setText("");
			break;
		case R.id.im_back:
			Intent intent = new Intent();
			intent.putExtra("str", name);
			setResult(5, intent);
			finish();
			break;
		default:
			break;
		}
	}

	public void chageNickName(String id, String nickname) {
		// The parameters travel in the URL, so postZsyHttp gets null instead of AjaxParams.
		new KeChengHttpUtils(this, HttpUrls.UpdateUserNickname(id, nickname),
				results, "正在修改昵称,请稍后...").postZsyHttp(null);
	}

	Results results = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				String data = object.getString("data");
				// name is updated before finishing so the value returned matches what the server
				// accepted; otherwise the server's "data" text is shown as the message and the
				// screen stays open, and a parse failure is only printed.
				if (code == 0) {
					name = et_name.getText().toString();
					ConstantValue.USER_NICKNAME = et_name.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("str", et_name.getText().toString());
					setResult(5, intent);
					finish();
					Toast.makeText(ChageNameActivity.this, "修改昵称成功", 300).show();
				} else {
					Toast.makeText(ChageNameActivity.this, data, 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ChageNameActivity.this, "网路连接失败,请重试", 300).show();
		}
	};

}
