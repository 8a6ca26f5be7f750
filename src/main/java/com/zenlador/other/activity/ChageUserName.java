/*
 * Edits the user's real name. The field is prefilled from the "realname" extra, and bt_ok sends
 * the trimmed text with the stored user id. On code 0 the results callback writes the name into
 * ConstantValue.USER_REALNAME and returns it to the caller under "str" with result code 7 before
 * finishing. Leaving through im_back finishes without setting a result.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class ChageUserName extends Activity implements OnClickListener{
	private EditText et_username;
	private TextView  tv_title;
	private ImageView im_delete,im_back;
	private Button bt_ok;
	String username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chageusername_main);
		ExampleApplication.addActivity(ChageUserName.this);
		init();
	}
	private void init() {
		et_username = (EditText) findViewById(R.id.et_username);
		// A null or empty extra leaves the field blank, and any exception while reading the intent
		// also falls back to an empty field.
		try {
			String realname = getIntent().getStringExtra("realname");
			if(realname != null && !realname.equals("")){
				et_username.setText(realname);
			}else {
				et_username.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			et_username.setText("");
		}
	   
		im_delete = (ImageView) findViewById(R.id.im_delete);
		im_delete.setOnClickListener(this);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改用户真实姓名");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_ok:
		    
			// The trimmed text is what gets sent, but on success the field text, untrimmed, is
			// what gets stored and returned.
			username = et_username.getText().toString().trim();
			UpdateUsername(ExampleApplication.MySharedPreferences.readUSER_ID(),username);
			break;
		case R.id.im_delete:
			et_username.setText("");
			break;
		case R.id.im_back:
			finish();
			break;
		default:
			break;
		}
	}
	Results results=new Results() {
		
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object= new JSONObject(succ);
				int code  = object.getInt("code");
				// "data" carries the server message shown on a non-zero code. It is read before
				// the check, so a missing key throws and is caught below with no toast.
				String data = object.getString("data");
				if(code == 0){
					ConstantValue.USER_REALNAME = et_username.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("str", et_username.getText().toString());
					ChageUserName.this.setResult(7, intent);
					finish();
					// The duration argument is a raw 300 rather than LENGTH_SHORT or LENGTH_LONG;
					// the same value is used for every toast in this class.
					Toast.makeText(ChageUserName.this, "修改真实姓名成功", 300).show();
				}else {
					Toast.makeText(ChageUserName.this, data, 300).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void Error(String error) {
		  Toast.makeText(ChageUserName.this, "网络连接失败,请重试", 300).show();
			
		}
	};
	private void UpdateUsername(String id, String name) {
		new KeChengHttpUtils(ChageUserName.this, HttpUrls.UpdataUserName(id,name), results, "正在修改真实姓名,请稍后...").postZsyHttp(null);
	}
}
