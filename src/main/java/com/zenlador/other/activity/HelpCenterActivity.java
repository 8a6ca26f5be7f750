/*
 * Help menu screen: each of the three rows opens WebViewActivity with a different "flag" extra of
 * "1", "2" or "3", and the back icon finishes. The three rows differ only in that string.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;

public class HelpCenterActivity extends Activity implements OnClickListener{
  RelativeLayout re_jifen,re_yongjin,re_help;
  ImageView im_back;
  TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpcenter_main);
		init();
	}
	public void init() {
		re_jifen= (RelativeLayout) findViewById(R.id.re_jifen);
		re_jifen.setOnClickListener(this);
		re_yongjin= (RelativeLayout) findViewById(R.id.re_yongjin);
		re_yongjin.setOnClickListener(this);
		re_help= (RelativeLayout) findViewById(R.id.re_help);
		re_help.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("帮助中心");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
	
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.re_jifen:
			// flag is put as a String, so it has to be read back as a String extra rather than an
			// int.
			startActivity(new Intent(HelpCenterActivity.this,WebViewActivity.class).putExtra("flag", "1"));
			break;
		case R.id.re_yongjin:
			startActivity(new Intent(HelpCenterActivity.this,WebViewActivity.class).putExtra("flag", "2"));
			break;
		case R.id.re_help:
			startActivity(new Intent(HelpCenterActivity.this,WebViewActivity.class).putExtra("flag", "3"));
			break;
		case R.id.im_back:
			// Finishes without setting a result, returning to whichever screen opened this one.
			finish();
			break;
		default:
			break;
		}
	}
}
