/*
 * Shows a web page in a full-screen WebView, choosing the address and the title from the "flag"
 * intent extra: either a fixed help page or a URL passed in another extra. Links stay inside the
 * same WebView. Each time a page finishes loading, its "type" query parameter picks a native
 * screen that replaces this one.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.bottom.activity.KeChengActivity;
import com.zenlador.main.bottom.activity.ZhongChouActivity;

public class WebViewActivity extends Activity {
	private WebView wb;
	/**
	 * Read once when the instance is constructed, before onCreate runs; only the task URL uses it.
	 */
	String id = ExampleApplication.MySharedPreferences.readUSER_ID();
	ImageView im_back;
	TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpwebview_main);
		this.initView();
	}

	private void initView() {
		im_back = (ImageView) findViewById(R.id.im_back);
		wb = (WebView) findViewById(R.id.wb);
		wb.getSettings().setJavaScriptEnabled(true);
		String url = null;
		try {
			String flag = this.getIntent().getStringExtra("flag");
			String renwu_url = this.getIntent().getStringExtra("renwu_url");
			String jifen_url = this.getIntent().getStringExtra("jifen_url");
			String gengduo_url = this.getIntent().getStringExtra("gengduo_url");
			tv_title = (TextView) findViewById(R.id.tv_title);
			// A missing "flag" extra makes equals throw NullPointerException, which the catch
			// below only prints, so nothing loads while the clients and back button are still set
			// up. Unlisted flags such as "5" load the agreement page.
			if (flag.equals("1")) {
				tv_title.setText("积分制度");
				url = "http://cdn.site.example/help/member-points.html";
			} else if (flag.equals("2")) {
				tv_title.setText("佣金规则");
				url = "http://cdn.site.example/help/member-commission.html";
			} else if (flag.equals("3")) {
				tv_title.setText("使用条款");
				url = "http://cdn.site.example/help/member-agreement.html";
			} else if (flag.equals("4")) {
				tv_title.setText("任务");
				// Appends the user ID as a query string, so page "t.html" with ID "42" gives
				// "t.html?userid=42".
				url = renwu_url + "?userid=" + id;
				Log.i("tag", url + "===========");
			} else if (flag.equals("6")) {
				tv_title.setText("积分商城");
				url = jifen_url;
				Log.i("tag", url + "===========");
			} else if (flag.equals("7")) {
				tv_title.setText("更多");
				url = gengduo_url;
				Log.i("tag", url + "===========");
			} else {
				url = "http://cdn.site.example/help/member-agreement.html";
			}

			wb.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true after loading the URL itself keeps clicked links in this WebView instead
		// of passing them to another app.
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wb.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Fires for every page that reaches full progress, including the first one loaded.
				if (progress == 100) {
					String renwuurl = view.getUrl();
						try {
							String type = Uri.parse(renwuurl)
									.getQueryParameter("type");
							// Without a "type" parameter, getQueryParameter returns null and
							// equals throws, so the catch keeps the page shown. Types 2 and 3 both
							// open KeChengActivity, and any other value, such as type=9, opens
							// QianDaoActivity.
							if(type.equals("1")){
								Intent intent = new Intent(WebViewActivity.this,ChageInforMationActivity.class);
								// CLEAR_TOP closes the activities above an existing instance of
								// the target, and finish then removes this screen from the stack.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else if(type.equals("2")){
								Intent intent = new Intent(WebViewActivity.this,KeChengActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else if(type.equals("3")){
								Intent intent = new Intent(WebViewActivity.this,KeChengActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else if(type.equals("4")){
								Intent intent = new Intent(WebViewActivity.this,ShengJiActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else if(type.equals("5")){
								Intent intent = new Intent(WebViewActivity.this,ShareActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else if(type.equals("6")){
								Intent intent = new Intent(WebViewActivity.this,ZhongChouActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}else{
								Intent intent = new Intent(WebViewActivity.this,QianDaoActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
							Log.i("tag", type);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}
		});
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Both branches finish this activity; when the WebView has history, the key event is also
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (wb.canGoBack()) {
				finish();
				wb.goBack(); // goBack()表示返回WebView的上一页面

				return true;
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);

	}

}
