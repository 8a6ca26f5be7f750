/*
 * Shows a web page whose address arrives in the intent extra "URL", in a WebView with a close icon
 * and a loading bar. initView looks up the views, then turns on JavaScript, DOM storage, wide
 * viewport and zoom. It then attaches a chrome client that shows the progress bar while a page
 * loads and hides it at 100%, and a client that keeps every link inside this WebView. Loading
 * starts only after all these settings and clients are in place.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;

public class  HomePopUpWebActivity extends BaseActivity {

    ImageView imageviewFinish;
    TextView teTitle;
    Toolbar toolbarTitleText;
    RelativeLayout relativeInclude;
    WebView webview;
    RelativeLayout reweb;
    ProgressBar progressKecheng;

    private String url;

    @Override
    public int bindLayout() {
        return R.layout.activity_home_pop_up_web;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        // The extra is read once when the view is set up; the same value is passed to loadUrl
        // below.
        url=getIntent().getStringExtra("URL");
        imageviewFinish = (ImageView) findViewById(R.id.imageview_finish);
        teTitle = (TextView) findViewById(R.id.te_title);
        toolbarTitleText = (Toolbar) findViewById(R.id.toolbar_title_text);
        relativeInclude = (RelativeLayout) findViewById(R.id.relative_include);
        webview = (WebView) findViewById(R.id.webview);
        reweb = (RelativeLayout) findViewById(R.id.reweb);
        progressKecheng = (ProgressBar) findViewById(R.id.progress_kecheng);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // 设置是否支持DomStorage API。
        settings.setDomStorageEnabled(true);
        // The cache limit is 10485760 bytes, which is 10 × 1024 × 1024.
        settings.setAppCacheMaxSize(10485760L);
        // Draws the WebView on a hardware layer.
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress runs from 0 to 100, and only 100 counts as finished.
                if (newProgress == 100) {
                    //加载完毕
                    if (progressKecheng != null) {
                        progressKecheng.setVisibility(View.GONE);
                    }
                } else {
                    //加载中
                    if (progressKecheng != null) {
                        // Visibility is changed only when the bar is hidden, so the many
                        // intermediate progress events do not reset it over and over.
                        if (progressKecheng.getVisibility() == View.GONE) {
                            progressKecheng.setVisibility(View.VISIBLE);
                        }
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        settings.setUseWideViewPort(true);//设置是否使用宽视野,这里设为true
        settings.setSupportZoom(true);//支持缩放,默认true
        settings.setBuiltInZoomControls(true);//设置是否使用内置缩放机制，这里设为true

        //允许JS自动打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A white background keeps the area behind the page white while it loads.
        webview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Loading starts after the settings and both clients are attached, so the first page
        // already uses them.
        webview.loadUrl(url);
        imageviewFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon ends the activity, which also discards the WebView's history.
                finish();
            }
        });
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind(this) 应放在设置布局之后
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    // 页面内的链接在当前WebView中打开
    public class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    
}
