/*
 * Lets the user request a commission withdrawal. The maximum amount arrives as the "my_shouyi"
 * intent extra and is shown in a label. The confirm button posts the user ID and the typed amount
 * through KeChengHttpUtils. The WithDraw callback opens MyBalanceActivity and closes this screen
 * on code 0, and otherwise shows the server's "data" text.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TiquYongJinActivity extends Activity {
	
	ImageView im_back;
	TextView tv_title;
	EditText et_money;
	Button but_money_ok;
	String my_shouyi;
	TextView high_money;
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiqu_yongjin);
		ExampleApplication.addActivity(this);
		// If the extra is absent, my_shouyi is null, and string concatenation turns it into the
		// text "null" in both the log line and the label.
		my_shouyi=getIntent().getStringExtra("my_shouyi");
		Log.i("tag", my_shouyi+"");
		init();
	}

	private void init() {
		im_back=(ImageView) findViewById(R.id.im_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("提取佣金");
		et_money=(EditText) findViewById(R.id.et_money);
		high_money=(TextView) findViewById(R.id.high_money);
		but_money_ok=(Button) findViewById(R.id.but_money_ok);
		high_money.setText("目前最高可提取的金额为：￥"+my_shouyi);
		but_money_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected here. Any other text is sent exactly as typed,
				// with no comparison against the shown maximum.
				if (et_money.getText().toString().equals("")) {
					Toast.makeText(TiquYongJinActivity.this, "请输入提现金额", 300).show();
				}else{
					WithDraw(ExampleApplication.MySharedPreferences.readUSER_ID(),et_money.getText().toString());
				}
			}
		});
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	Results WithDraw = new Results() {
		
		@Override
		public void Successful(String succ) {
			JSONObject object;
			try {
				object = new JSONObject(succ);
				int code = object.getInt("code");
		        // On success the balance screen is started and this one finished, so Back does not
		        // return to the submitted form. On any other code the "data" field carries the
		        // message shown to the user.
		        if(code==0){
		        	Toast.makeText(TiquYongJinActivity.this, "提取佣金成功", 300).show();
		        	startActivity(new Intent(TiquYongJinActivity.this, MyBalanceActivity.class));
		        	finish();
		        }else{
		        	Toast.makeText(TiquYongJinActivity.this, object.getString("data"), 300).show();
		        }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
			Toast.makeText(TiquYongJinActivity.this, "网络连接失败",300).show();				
		}
	};

	private void WithDraw(String id,String money){
		try {
			new KeChengHttpUtils(TiquYongJinActivity.this,  HttpUrls.WithDraw(id, money),WithDraw,"正在提交提现申请,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
