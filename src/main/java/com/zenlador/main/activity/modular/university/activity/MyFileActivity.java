/*
 * Shows a file from the "URL" extra in a WebView with JavaScript and wide viewport enabled. URLs
 * ending in "txt" or "pdf" are loaded directly, and every other URL is passed to an online
 * document viewer as its src parameter.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlador.main.activity.R;

/**
 * 描述  查看文件页面
 */

public class MyFileActivity extends AppCompatActivity {
    private String fileurls = "";
    private WebView wv_office;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        fileurls = this.getIntent().getStringExtra("URL");

        wv_office = (WebView) findViewById(R.id.my_webview);
        // Loading each requested URL in the same view and returning true keeps link navigation
        // inside this WebView instead of opening an external browser.
        wv_office.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wv_office.getSettings().setJavaScriptEnabled(true);
        wv_office.getSettings().setUseWideViewPort(true);
        //加载文档
        if (fileurls.substring(fileurls.length()-3,fileurls.length()).equals("txt") ){
            wv_office.loadUrl(fileurls);
        } else if (fileurls.substring(fileurls.length()-3,fileurls.length()).equals("pdf")) {
            wv_office.loadUrl(fileurls);
        } else {
            // For example, a link ending in ".docx" is appended after "src=" and opened through
            // the viewer page.
            wv_office.loadUrl("https://view.officeapps.live.com/op/view.aspx?src="+fileurls);
        }
    }

}
