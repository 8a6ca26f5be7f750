/*
 * Enterprise entry screen: the back arrow and the back key both open QiYeModuleActivity and close
 * this screen, and tapping the structure row opens ChuangjianJiaGou and also closes this screen,
 * so it never stays under the screen it opened.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

public class ChuangjinaGongSi extends Activity {
	ImageView iv_back;
	RelativeLayout rl_jiagou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise);
		ExampleApplication.addActivity(this);
		initview();
	}

	private void initview() {
		TextView tv_qiye = (TextView) findViewById(R.id.tv_qiye);
		tv_qiye.setText("企业");
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				startActivity(new Intent(ChuangjinaGongSi.this,
						QiYeModuleActivity.class));
			}
		});

		rl_jiagou = (RelativeLayout) findViewById(R.id.rl_jiagou);
		rl_jiagou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ChuangjinaGongSi.this,
						ChuangjianJiaGou.class);
				startActivity(in);
				// Finishing right after starting means returning from ChuangjianJiaGou doesn't
				// land back here.
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes to the module screen explicitly and still passes the key to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(ChuangjinaGongSi.this,QiYeModuleActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
