/*
 * Shows the fixed registration agreement page in a WebView, with a back button that closes the
 * screen, and registers itself in the application's activity list.
 */
package com.zenlador.other.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

public class XieYiActivity extends BaseAvtivity {
	ImageView im_back;
	WebView web_xieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xieyi);
		ExampleApplication.addActivity(this);
		// Called explicitly after setContentView, because initview looks up views from this
		// layout.
		this.initview();
	}

	@Override
	public void initview() {
		web_xieyi = (WebView) this.findViewById(R.id.web_xieyi);
		// Loaded with the default WebView settings, so JavaScript stays disabled here.
		web_xieyi.loadUrl("http://cdn.site.example/help/reg-agreement.html");
		im_back = (ImageView) this.findViewById(R.id.im_back);
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
				finish();
			}
		});

	}
}
