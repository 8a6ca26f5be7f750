/*
 * Lets the user type feedback and submit it with their stored user ID. A reply with code 0 shows a
 * thanks message and closes the screen. Any other code shows the reply's data text, and a failed
 * request shows a network message.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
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

/**
 * 意见反馈
 */
public class YiJianFanKuiActivity extends Activity {
	TextView tv_title;
	ImageView im_back;
	EditText et_content,et_lianxi;
	Button bt_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yijianfankui_main);
		ExampleApplication.addActivity(this);
		this.init();
	}

	public void init() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("意见反馈");
		im_back = (ImageView) this.findViewById(R.id.im_back);
		et_content = (EditText) this.findViewById(R.id.et_content);
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		bt_ok = (Button) this.findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only an exactly empty field is rejected, so whitespace-only content is still
				// sent.
				if (et_content.getText().toString().equals("")) {
					Toast.makeText(YiJianFanKuiActivity.this, "请输入反馈内容",
							300).show();
				} else {
					AddIdea(ExampleApplication.MySharedPreferences.readUSER_ID(),
							et_content.getText().toString());
					Log.i("fankui", ExampleApplication.MySharedPreferences.readUSER_ID()+"==="+et_content.getText().toString());
				}

			}
		});

	}

	/**
	 * The field and the method below share the name AddIdea; this field is the callback handed to
	 * the request.
	 */
	Results AddIdea = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object =new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					Toast.makeText(YiJianFanKuiActivity.this, "我们已收到您的建议，感谢您的支持！", 300).show();
					finish();
				}else{
					// On a non-zero code, the server's data field is shown as the message; if that
					// field is absent, getString throws and nothing is shown.
					Toast.makeText(YiJianFanKuiActivity.this, object.getString("data"), 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			// The screen stays open on failure, so the same text can be submitted again.
			Toast.makeText(YiJianFanKuiActivity.this, "网络连接失败,请重试", 300).show();
		}
		
	};
	
	public void AddIdea(String id,String content){
		new KeChengHttpUtils(this, HttpUrls.AddIdea(id, content), AddIdea, "正在提交反馈,请稍后...").postZsyHttp(null);
	}
}
