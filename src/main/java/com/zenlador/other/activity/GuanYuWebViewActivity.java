/*
 * Shows one fixed page in a WebView with JavaScript on and keeps every link it follows inside that
 * view. The back image closes the screen at once.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;

/**
 * "About us" page of the settings screen: the help site's about page in a web view, with links
 * opened in the same view.
 */
public class GuanYuWebViewActivity extends Activity {
    private static final String ABOUT_URL = "http://cdn.site.example/help/about.html";

    private WebView wb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.helpwebview_main);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
        ImageView im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wb = (WebView) findViewById(R.id.wb);
        // JavaScript is off by default in WebView, so scripts on the loaded pages run only because
        // of this setting.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this view rather
                // than handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // This first page starts the view's history, so pressing back from it leaves the screen.
        wb.loadUrl(ABOUT_URL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the pages opened inside the view before leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && wb.canGoBack()) {
            wb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
