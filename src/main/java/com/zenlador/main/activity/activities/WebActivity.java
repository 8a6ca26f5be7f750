/*
 * Hosts a WebView that loads a page described by a JSON string from the intent, under a black
 * title bar with an optional share button. onCreate parses the JSON into title, content, banner,
 * url and share fields and puts the stored user id into the URL. initView then configures the
 * WebView and exposes the JavaScript bridge ylpwMobile. At each page start, bridgeTrusted is set
 * by comparing the page's host with the host of url; the bridge methods that open purchases or
 * sharing do nothing while it is false. The share button forwards to ShareActivity in image or
 * link mode, depending on whether share_banner was present.
 */
package com.zenlador.main.activity.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.mine.activity.BuyMemberActivity;
import com.zenlador.main.activity.utils.JIFenType;
import com.zenlador.main.activity.widget.dialog.ShareBottomDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.main_statuTop)
    View main_statuTop;
    @ViewInject(R.id.progress_kecheng)
    ProgressBar progress_kecheng;
    @ViewInject(R.id.webview)
    WebView webview;
    @ViewInject(R.id.titlebar_right)
    LinearLayout titlebar_right;
    @ViewInject(R.id.titlebar_lefti)
    ImageView titlebar_lefti;
    @ViewInject(R.id.titlebar_righti)
    ImageView titlebar_righti;
    @ViewInject(R.id.titlebar_left)
    LinearLayout titlebar_left;
    @ViewInject(R.id.titlebar_ll)
    LinearLayout titlebar_ll;
    @ViewInject(R.id.titlebar_text)
    TextView titlebar_text;
    /**
     * Filled from the intent JSON. url may be rewritten by the {userID} substitution, and it is
     * also the reference host for isTrustedHost and the page reloaded in onRestart.
     */
    String title, content, url;
    /**
     * Kept after onCreate so onClick can read share_title and share_desc when the share button is
     * pressed.
     */
    JSONObject object;
    /**
     * Holds either the share_banner image or the share_url link. When empty, initView hides the
     * share button.
     */
    private String share;
    private String pic;

    boolean isImage = false;
    /**
     * Written on the UI thread in onPageStarted and read on the thread that runs JavaScript bridge
     * calls. volatile makes the latest value visible to those calls.
     */
    private volatile boolean bridgeTrusted = true;

    /**
     * object must be a JSON string. The keys read are title, content, banner, url, share_banner,
     * share_url, share_title and share_desc; absent keys read as empty strings through optString.
     */
    public static void open(Context context, String object) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra("object", object));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csweb);
        x.view().inject(this);
        setStatuTop(main_statuTop);
        setStatuDark(false);

        final String objectStr = getIntent().getStringExtra("object");
        try {
            object = new JSONObject(objectStr);
            title = object.optString("title");
            content = object.optString("content");
            pic = object.optString("banner");
            url = object.optString("url");
            // Every occurrence is replaced. For example, "p?u={userID}&v={userID}" with stored id
            // 42 becomes "p?u=42&v=42".
            if (url.contains("{userID}")) {
                url = url.replace("{userID}", ExampleApplication.sharedPreferences.readUserId());
            }
            final String share_banner = object.optString("share_banner");
            // A non-empty share_banner takes precedence over share_url and switches sharing to
            // image mode.
            if (TextUtils.isEmpty(share_banner)) {
                isImage = false;
                share = object.optString("share_url");
            } else {
                isImage = true;
                share = share_banner;
            }
        } catch (JSONException e) {
            showToast("分享出错");
            finish();
        }

        initView();

    }

    @Override
    protected void setPresenter() {

    }

    public void initView() {

        // The title bar colours are set in code: black background, gold text, and a back icon.
        titlebar_ll.setBackgroundColor(Color.BLACK);
        titlebar_lefti.setBackgroundResource(R.mipmap.fanhiu_huiyuan);
        titlebar_left.setOnClickListener(this);
        titlebar_text.setTextColor(0xffcab38d);
        titlebar_text.setText(title);

        if (!TextUtils.isEmpty(share)) {
            titlebar_righti.setImageResource(R.mipmap.fenxiang_jinse);
            titlebar_righti.setVisibility(View.VISIBLE);
            titlebar_right.setOnClickListener(this);
            titlebar_right.setVisibility(View.VISIBLE);
        } else {
            titlebar_right.setVisibility(View.GONE);
        }

        WebSettings webSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, which newer
            // platform defaults would block.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes WapJSInterface to page scripts under the name ylpwMobile. Its purchase and share
        // methods check bridgeTrusted before acting.
        webview.addJavascriptInterface(new WapJSInterface(), "ylpwMobile");
        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            // The title from the intent JSON is used whenever the page reports an empty title.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(title)) {
                    titlebar_text.setText(WebActivity.this.title);
                } else {
                    titlebar_text.setText("" + view.getTitle());
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears on any lower value, so each new navigation
                // shows it again.
                if (newProgress == 100) {
                    progress_kecheng.setVisibility(View.GONE);
                } else {
                    if (progress_kecheng.getVisibility() == View.GONE) {
                        progress_kecheng.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        webview.loadUrl(url);
    }

    public class webViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recomputed on every navigation, including URLs reloaded through
            // shouldOverrideUrlLoading. Bridge calls made while a page from another host is
            // loading or shown are therefore ignored.
            bridgeTrusted = isTrustedHost(url);
            super.onPageStarted(view, url, favicon);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CsUtil.e("WebActivity:" + url);
            // Any URL containing weixin or alipays goes to an external app via ACTION_VIEW. If no
            // app can handle it, startActivity throws and a toast appears instead.
            if (url.contains("weixin") || url.contains("alipays")) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent1);
                } catch (Exception e) {
                    ToastUtil.showToast("未安装客户端");
                }
            } else {
                // All other URLs are reloaded in this WebView with a fixed Referer header.
                // Returning true in both branches means the WebView never loads the URL by itself.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://pays.example");
                view.loadUrl(url, extraHeaders);
                // Refreshes the title bar from the current page title, or from the JSON title when
                // that is empty.
                if (view.getTitle().equals("")) {
                    titlebar_text.setText(title);
                } else {
                    titlebar_text.setText("" + view.getTitle());
                }
            }
            return true;
        }
    }


    private boolean isTrustedHost(String pageUrl) {
        String host = Uri.parse(url).getHost();
        return host != null && pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    private class WapJSInterface {

        @JavascriptInterface
        public void pays(String message) {
            CsUtil.e("WebActivity:" + message);
        }


        @JavascriptInterface
        public void alert(String message) {
        }

        @JavascriptInterface
        public void movieSeatOrderInfo(String message) {
        }

        /**
         * 充值接口，参数格式为 "会员id&价格"
         *
         * @param message
         */
        @JavascriptInterface
        public void PageTest(String message) {
            if (!bridgeTrusted) return;

            // For example, "7&3000" opens BuyMemberActivity with memberid 7 and memberprice 3000.
            // Both parts must parse as integers.
            String[] split = message.split("&");
            Intent intent_buy_vip = new Intent(WebActivity.this, BuyMemberActivity.class);
            intent_buy_vip.putExtra("memberprice", Integer.parseInt(split[1]));
            intent_buy_vip.putExtra("memberid", Integer.parseInt(split[0]));

            startActivity(intent_buy_vip);
        }


        /**
         * 分享接口
         *
         * @param message
         */
        @JavascriptInterface
        public void AndroidBridge(String message) {
            if (!bridgeTrusted) return;

            // Acts only when the first "@" field is "1" and a second field exists. For example,
            // "1@abc" produces a target URL of InterfaceUrl.intefacewebPath + "abc" + user id, and
            // the dialog is built with fixed title, text, icon and the NoJIFen type.
            String[] split = message.split("@");
            if (split[0].equals("1")) {
                if (split.length >= 2) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTargetUrl(InterfaceUrl.intefacewebPath + split[1] + ExampleApplication.sharedPreferences.readUserId());
                    shareBean.setTitle("特别的爱，给特别的你!");
                    shareBean.setText("燃爆你的小心脏!");
                    shareBean.setImgUrl("https://cdn.example/icon/shy.jpg");
                    shareBean.setType(JIFenType.NoJIFen);
                    new ShareBottomDialog(WebActivity.this, shareBean);
                }
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key first walks back through the WebView history and only leaves the
        // activity when there is none left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                // The title bar back button follows the same rule as the hardware back key.
                if (webview.canGoBack())
                    webview.goBack();
                else
                    finish();
                break;
            case R.id.titlebar_right:
                // An empty share_title or share_desc falls back to the page title or content. pic,
                // the banner, is passed as the image, so ShareActivity fetches it before sharing
                // the link.
                if (isImage) {
                    ShareActivity.openForImage(this, share);
                } else {

                    String share_title = object.optString("share_title");
                    if (TextUtils.isEmpty(share_title)) share_title = title;
                    String share_desc = object.optString("share_desc");
                    if (TextUtils.isEmpty(share_desc)) share_desc = content;
                    ShareActivity.openForUrl(this, share_title, share_desc, share, pic);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the WebView's resources. The WebView must not be
        // used after this call.
        webview.destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The WebView is paused only once the activity is fully hidden, not when it is merely
        // partly covered.
        webview.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from stopped reloads the original url, so any in-page navigation is dropped.
        // onResume then restarts the WebView that onStop paused.
        webview.loadUrl(url);
        webview.onResume();
    }

}
