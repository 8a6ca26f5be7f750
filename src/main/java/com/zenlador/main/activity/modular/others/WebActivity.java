/*
 * The methods need a fixed order: extras read in initDataBefore feed initView (title and share
 * button) and initDataAfter (the url), and views found in initView are needed by setListener. http
 * and https links stay inside the WebView, and any other scheme goes to an app through
 * ACTION_VIEW. Both the title-bar back button and the hardware back key walk the WebView history
 * before finishing. Pages reach PageTest through the ylpwMobile bridge, which starts
 * BuyMemberActivity with the parsed ids. The share button builds a ShareBean from the extras and
 * hands it to ShareBottomDialog.
 */
package com.zenlador.main.activity.modular.others;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.mine.activity.BuyMemberActivity;
import com.zenlador.main.activity.utils.JIFenType;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;

/**
 * In-app web page. Extras: "url" (the page), "titles" (title bar text until the page has its
 * own), "homedialog" (1 shows a share button), "isShareImage" (share the "pic" image rather than
 * a link card), "pic" and "content" (share picture and text). Member pages call the "ylpwMobile"
 * bridge to buy a membership, which opens the purchase screen.
 */
public class WebActivity extends BaseActivity {

    private View main_statuTop;
    private ProgressBar progress_kecheng;
    private WebView webview;
    private LinearLayout titlebar_left;
    private LinearLayout titlebar_right;
    private ImageView titlebar_lefti;
    private ImageView titlebar_righti;
    private TextView titlebar_text;

    private String url;
    private String titles;
    private String pic;
    private String content;
    private boolean showShare;
    private boolean isShareImage;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_csweb;
    }

    @Override
    public void initDataBefore() {
        Bundle extras = getIntent().getExtras();
        // A launch without extras behaves as if every key were missing: empty url and title, and
        // no share button.
        if (extras == null) {
            extras = new Bundle();
        }
        url = extras.getString("url", "");
        titles = extras.getString("titles", "");
        pic = extras.getString("pic");
        content = extras.getString("content");
        // Only an int 1 turns sharing on. Bundle returns the default when the key holds another
        // type, so a boolean or string under this key leaves sharing off.
        showShare = extras.getInt("homedialog", 0) == 1;
        isShareImage = extras.getBoolean("isShareImage", false);
    }

    @Override
    public void initView(View view) {
        main_statuTop = findViewById(R.id.main_statuTop);
        progress_kecheng = (ProgressBar) findViewById(R.id.progress_kecheng);
        webview = (WebView) findViewById(R.id.webview);
        titlebar_left = (LinearLayout) findViewById(R.id.titlebar_left);
        titlebar_right = (LinearLayout) findViewById(R.id.titlebar_right);
        titlebar_lefti = (ImageView) findViewById(R.id.titlebar_lefti);
        titlebar_righti = (ImageView) findViewById(R.id.titlebar_righti);
        titlebar_text = (TextView) findViewById(R.id.titlebar_text);

        setOrChangeTranslucentColor(null, null, Color.BLACK);
        main_statuTop.setBackgroundColor(Color.BLACK);
        titlebar_lefti.setImageResource(R.mipmap.fanhiu_huiyuan);
        titlebar_text.setTextColor(0xffcab38d);
        titlebar_text.setText(titles);
        // With showShare false the whole right container is GONE, so the click listener set on it
        // later never fires.
        if (showShare) {
            titlebar_righti.setImageResource(R.mipmap.fenxiang_jinse);
            titlebar_righti.setVisibility(View.VISIBLE);
            titlebar_right.setVisibility(View.VISIBLE);
        } else {
            titlebar_right.setVisibility(View.GONE);
        }

        WebSettings settings = webview.getSettings();
        // Mixed-content mode exists from API 21. Compatibility mode lets an https page load some
        // http subresources, such as images, instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposed to every page loaded in this WebView as window.ylpwMobile; only methods
        // annotated with @JavascriptInterface can be called from script.
        webview.addJavascriptInterface(new WapJSInterface(), "ylpwMobile");
        webview.setWebViewClient(new PageClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page without a title falls back to the titles extra, so the bar keeps the
                // launch title.
                titlebar_text.setText(TextUtils.isEmpty(title) ? titles : title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Hidden only at exactly 100. A new navigation that reports, for example, 10 shows
                // the bar again.
                progress_kecheng.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webview.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setListener() {
        titlebar_left.setOnClickListener(this);
        titlebar_right.setOnClickListener(this);
    }

    @Override
    public void initDataAfter() {
        // A missing or empty url stops here with a toast; the page stays blank and the activity
        // stays open.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("页面地址为空");
            return;
        }
        webview.loadUrl(url);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                // Same rule as the hardware back key in onKeyDown: go back through history first,
                // and finish only from the first page.
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.titlebar_right:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        ShareBean shareBean = new ShareBean();
        // Title and target url are the launch extras, not the page title or the page the user has
        // navigated to. The text falls back to titles when content is missing.
        shareBean.setTitle(titles);
        shareBean.setText(TextUtils.isEmpty(content) ? titles : content);
        shareBean.setImgUrl(pic);
        shareBean.setTargetUrl(url);
        shareBean.setType(JIFenType.NoJIFen);
        // An image share needs both the flag and a non-empty pic; otherwise a link card is shared.
        if (isShareImage && !TextUtils.isEmpty(pic)) {
            new ShareBottomDialog(this, shareBean, pic);
        } else {
            new ShareBottomDialog(this, shareBean);
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            // Returning true after loading the link here keeps http and https navigation inside
            // this WebView, so its history grows and the back handling walks it.
            if (link.startsWith("http://") || link.startsWith("https://")) {
                view.loadUrl(link);
                return true;
            }
            // Payment and app links (weixin://, alipays:// …) go to the app that handles them.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                // No app for the scheme, or a link that cannot be started, ends here with a toast.
                // true is still returned, so the WebView never tries to load the scheme itself.
                ToastUtils.showToast("未安装客户端");
            }
            return true;
        }
    }

    private class WapJSInterface {

        /**
         * Buys a membership: the page passes "memberId&price" (price in fen).
         */
        @JavascriptInterface
        public void PageTest(String message) {
            // Runs on a WebView background thread, not the main thread; it only builds and starts
            // an intent and touches no views.
            if (message == null) {
                return;
            }
            // Example: "12&9900" starts the purchase with memberid 12 and memberprice 9900. "12"
            // alone returns early, parts after the second are ignored, and "a&1" fails to parse
            // and is dropped.
            String[] split = message.split("&");
            if (split.length < 2) {
                return;
            }
            try {
                Intent intent = new Intent(WebActivity.this, BuyMemberActivity.class);
                intent.putExtra("memberid", Integer.parseInt(split[0].trim()));
                intent.putExtra("memberprice", Integer.parseInt(split[1].trim()));
                startActivity(intent);
            } catch (NumberFormatException e) {
                // not a membership message
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // After destroy the WebView must not be used, and nothing in this class touches it
            // after this point.
            webview.destroy();
        }
        super.onDestroy();
    }
}
