/*
 * Edits the user's ID card number. The field is prefilled from the "idcard" extra and submitted
 * through UpdateUsername with the user ID from shared preferences. On code 0 the value is stored
 * in ConstantValue.USER_IDCARD and returned under "str" with result code 8. Otherwise the server's
 * data text is shown. Back closes the screen without setting a result.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import org.json.JSONObject;

/**
 * 修改用户的身份证号
 */
public class ChageIDCard extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chageeuserid_main);
		ExampleApplication.addActivity(this);
		init();
	}

	private Button bt_ok;
	private EditText et_ID;
	private ImageView im_back, im_delete;
	private TextView tv_title;
	/**
	 * Holds the trimmed field text last submitted.
	 */
	String userID;

	/**
	 * @Title: init
	 */
	private void init() {
		et_ID = (EditText) findViewById(R.id.et_ID);
		try {
			String IDCard = getIntent().getStringExtra("idcard");
			// The text "null" counts as empty, so the field starts blank.
			if (IDCard != null && !IDCard.equals("") && !IDCard.equals("null")) {
				et_ID.setText(IDCard);
			} else {
				et_ID.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			et_ID.setText("");
		}
		im_delete = (ImageView) findViewById(R.id.im_delete);
		im_delete.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改用户身份证号");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
	}

	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				int code = obj.getInt("code");
				// data is read before code is checked, so a response without it goes straight to
				// the catch, where it is only printed and neither branch runs.
				String str = obj.getString("data");
				if (code == 0) {
					ConstantValue.USER_IDCARD = et_ID.getText().toString();
					Intent it = new Intent();
					it.putExtra("str", et_ID.getText().toString());
					// Result code 8 with "str" tells the caller the new value.
					setResult(8, it);
					finish();
					Toast toast = Toast.makeText(ChageIDCard.this, "修改身份证号成功", 300);
					toast.show();
				} else {
					Toast toast = Toast.makeText(ChageIDCard.this, str, 300);
					toast.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(ChageIDCard.this,"网络连接失败,请重试", 300);
			toast.show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			// The trimmed text is sent without an emptiness check.
			userID = et_ID.getText().toString().trim();
			UpdateUsername(ExampleApplication.MySharedPreferences.readUSER_ID(), userID);
			break;
		case R.id.im_delete:
			et_ID.setText("");
			break;
		case R.id.im_back:
			// Closing without setResult leaves the caller with the default canceled result.
			finish();
			break;
		}
	}

	private void UpdateUsername(String userId, String userid) {
		// Passes the stored user ID and the entered number to HttpUrls.UpdataUserID. The reply
		// goes to results.
		KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.UpdataUserID(userId, userid), results, "正在修改身份证号,请稍后...");
		util.postZsyHttp(null);
	}
}
