/*
 * Shows one attendee's details read-only: the AddPeopleBean passed under the intent extra "user"
 * is copied field by field into text views, and both the back icon and the OK button just close
 * the screen.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.AddPeopleBean;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

public class LookPeopleActivity extends Activity{
	ImageView im_back;
	Button bt_ok;
	TextView tv_title,et_name,et_phone,et_shenfen,et_gsmc,et_zhiwei;
	AddPeopleBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lookpeople_main);
		ExampleApplication.addActivity(this);
		init();
	}
	
	public void init(){
		et_zhiwei=(TextView) findViewById(R.id.et_zhiwei);
		et_gsmc=(TextView) findViewById(R.id.et_gsmc);
		et_shenfen=(TextView) findViewById(R.id.et_shenfen);
		et_phone=(TextView) findViewById(R.id.et_phone);
		et_name=(TextView) findViewById(R.id.et_name);
		// The caller must put an AddPeopleBean under "user"; the setText calls below dereference
		// it directly.
		bean=(AddPeopleBean) getIntent().getSerializableExtra("user");//用户的信息集合
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("查看参会人员");
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		et_name.setText(bean.getName());
		et_phone.setText(bean.getPhone());
		et_shenfen.setText(bean.getIdcard());
		et_gsmc.setText(bean.getConpany());
		et_zhiwei.setText(bean.getPost());
		bt_ok=(Button) findViewById(R.id.bt_ok);
		// OK only finishes, like the back icon, since nothing on this screen is edited.
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	

}
