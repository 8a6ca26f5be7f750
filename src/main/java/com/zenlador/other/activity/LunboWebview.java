/*
 * Shows a web page picked by intent extras in a WebView that has JavaScript on, no cache, and a
 * suffix added to its user-agent. The flag extra decides whether the lb_url and huodong_title
 * extras replace the default page and the title. MyChromeClient swaps the WebView in line1 for a
 * page's full-screen view, forces landscape and hides rl_01, then reverses all of this on hide.
 * The back key, when nothing is full screen, walks the WebView history before blanking the page
 * and finishing; otherwise onBackPressed leaves full screen first.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;

public class LunboWebview extends Activity {
	WebView wb;
	TextView tv_title;
	ImageView im_back;
	private LinearLayout line1;
	RelativeLayout rl_01;

	/**
	 * Holds the full-screen view a page supplied; non-null means full-screen mode is on, and
	 * onBackPressed and onKeyDown both check it before acting.
	 */
	private View myView = null;
	/**
	 * Kept as a field so onBackPressed can call onHideCustomView directly on the same client the
	 * WebView uses.
	 */
	private WebChromeClient chromeClient = null;
	/** 退出网页播放时的回调 */
	private CustomViewCallback myCallBack = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helpwebview_main);
		initView();
		// wb 在 initView 中才被赋值，恢复状态需放在其后
		if (savedInstanceState != null) {
			wb.restoreState(savedInstanceState);
		}
	}

	private void initView() {
		line1 = (LinearLayout) findViewById(R.id.line1);
		im_back = (ImageView) findViewById(R.id.im_back);
		wb = (WebView) findViewById(R.id.wb);
		rl_01=(RelativeLayout) findViewById(R.id.rl_01);
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wb.setWebViewClient(new MyWebviewCient());
		chromeClient = new MyChromeClient();
		wb.setWebChromeClient(chromeClient);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		wb.setHorizontalScrollBarEnabled(false);
		wb.setVerticalScrollBarEnabled(false);
		// Appends a fixed token to the platform's default user-agent instead of replacing it, so
		// pages still see the WebView's own identifiers.
		String USER_AGENT_STRING = webSettings.getUserAgentString() + " Rong/2.0";
		wb.getSettings().setUserAgentString(USER_AGENT_STRING);
		wb.getSettings().setSupportZoom(false);
		wb.getSettings().setPluginState(PluginState.ON);
		wb.getSettings().setLoadWithOverviewMode(true);
		try {
			String url = "http://cdn.appvendor.example/help/member-agreement.html";
			String flag = getIntent().getStringExtra("flag");
			String lb_url = getIntent().getStringExtra("lb_url");
			String huodong_title=getIntent().getStringExtra("huodong_title");
			tv_title = (TextView) findViewById(R.id.tv_title);
			// All ten lb_ flags act the same way, taking lb_url and huodong_title. Any other flag
			// keeps the default page and leaves the title as the layout defines it.
			if (flag.equals("lb_one")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_two")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_three")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_four")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_five")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_six")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_seven")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_eight")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_nine")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} else if (flag.equals("lb_ten")) {
				url = lb_url;
				tv_title.setText(huodong_title);
			} 
			// This sits inside the try, so an exception while reading the extras skips the load
			// and leaves the WebView empty.
			wb.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		wb.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 覆写此方法返回true表示点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				return true;
			}
		});

		im_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The page is blanked before finishing so the loaded content, including any
				// playing media, is dropped with the screen.
				wb.loadUrl("about:blank");
				LunboWebview.this.finish();
			}
		});

	}

	public class MyWebviewCient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(final WebView view,
				final String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}

	public class MyChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			// A second show request while one is active is refused at once by reporting the view
			// as hidden, so line1 never holds more than one custom view.
			if (myView != null) {
				callback.onCustomViewHidden();// 回调函数
				return;
			}else{
				// The full-screen content takes the WebView's slot in line1; onHideCustomView
				// undoes these steps in reverse.
				line1.removeView(wb);
				line1.addView(view);
				myView = view;
				myCallBack = callback;
				if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					LunboWebview.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				rl_01.setVisibility(View.GONE);
			}
		}

		@Override
		public void onHideCustomView() {
			// Nothing happens unless a custom view is showing, so calling this again has no
			// effect.
			if (myView != null) {
				line1.removeView(myView);// 移除原来的直播视图
				myView = null;
				line1.addView(wb);// 添加新的视图
				// myCallBack is set together with myView in onShowCustomView, so it is non-null
				// whenever this branch runs.
				myCallBack.onCustomViewHidden();// 调用“退出网页播放模式”的回调
				if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 改变成竖屏
					LunboWebview.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				rl_01.setVisibility(View.VISIBLE);
			}
		}

		public boolean onConsoleMessage(ConsoleMessage cm) {
			// Page console output is logged under tag ZR with its source and line.
			Log.d("ZR", cm.message() + " at " + cm.sourceId() + ":" + cm.lineNumber());
			return super.onConsoleMessage(cm);
		}
	}

	/**
	 * 监听返回键，全屏播放时先通过 chromeClient.onHideCustomView() 退出全屏
	 */
	public void onBackPressed() {
		if (myView == null) {
			super.onBackPressed();
		} else {
			chromeClient.onHideCustomView();
		}
	}

	/**
	 * 在后台杀死进程或者旋转手机时，保存浏览历史状态
	 */
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the WebView's back/forward list in the bundle that onCreate later passes to
		// restoreState.
		wb.saveState(outState);
	}

	/**
	 * 为webview添加js映射
	 */
	public void addJavaScriptMap(Object obj, String objName) {
		// Exposes obj to page scripts under objName; it is seen by pages loaded after the call.
		wb.addJavascriptInterface(obj, objName);
	}

	/** 使返回键可用 */
	public boolean onKeyDown(int keyCoder, KeyEvent e) {
		// Back is intercepted only outside full screen. Going back in history consumes the key,
		// while on the last page the WebView is blanked, the screen finishes, and the key still
		// reaches super.
		if (keyCoder == KeyEvent.KEYCODE_BACK && myView == null) {

			if (wb.canGoBack()) {
				wb.goBack();
				return true;
			} else {
				wb.loadUrl("about:blank");
				finish();
			}
		}
		return super.onKeyDown(keyCoder, e);
	};
}
