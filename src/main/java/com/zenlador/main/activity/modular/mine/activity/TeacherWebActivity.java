/*
 * Shows one of three server pages for a teacher in a WebView, chosen by the "type" intent extra
 * together with "teacherID". The page can close the screen through the "control" JavaScript
 * interface, and its JS dialogs are answered without any UI. The back key runs the page's
 * backList() script and closes the screen unless the page answers "show"; isShow carries the last
 * answer into later presses. A loading dialog opened at start is closed when the page finishes or
 * fails.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.InterfaceUrl;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeacherWebActivity extends BaseActivity {


    @ViewInject(R.id.my_weibview)
    WebView myWebview;
    /**
     * Last answer from backList: true keeps back presses inside the page, false lets the activity
     * handle them.
     */
    boolean isShow = true;

    @Override
    public void initView(View rootView) {
        x.view().inject(this);
        showLoading();
        Intent intent = getIntent();
        // Defaults to -1 when absent; only 1, 2 and 3 load a URL, so any other value leaves the
        // WebView empty.
        int types = intent.getIntExtra("type", -1);
        int teacherID = intent.getIntExtra("teacherID", -1);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        myWebview.getSettings().setAppCachePath(appCacheDir);

        myWebview.getSettings().setJavaScriptEnabled(true);
        myWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Exposed to the page as window.control; page script calling control.startFunction()
        // closes this screen.
        myWebview.addJavascriptInterface(new WapJSInterface(), "control");
        myWebview.getSettings().setDomStorageEnabled(true);
        myWebview.setWebChromeClient(new HarlanWebChromeClient());
        if (types == 1) {
            myWebview.loadUrl(InterfaceUrl.getTeacherContent(teacherID));
        } else if (types == 2) {
            myWebview.loadUrl(InterfaceUrl.getTeacherOrder(teacherID));

        } else if (types == 3) {
            myWebview.loadUrl(InterfaceUrl.getTeacherAccounts(teacherID));

        }

        myWebview.setWebViewClient(new WebViewClient() {
            /**
             * 拦截跳转网址
             *
             * @param view
             * @param request
             * @return
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                // Every link navigation is loaded in this same WebView; returning true tells the
                // WebView the app handled it, so no outside browser opens.
                view.loadUrl(request);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback fires for subresource failures too; only a main frame failure
                // hides the whole WebView.
                closeDialog();
                if (request.isForMainFrame()) {
                    myWebview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                closeDialog();
                super.onPageFinished(view, url);
            }
        });

        /**
         * 监听系统物理按键
         */
        myWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && myWebview.canGoBack()) {
                        myWebview.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 监听系统返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page's answer arrives asynchronously. This press's return value uses isShow as left by
        // the previous answer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Deferred through post so the script runs after this key event has been handled.
            myWebview.post(new Runnable() {
                @Override
                public void run() {
                    myWebview.evaluateJavascript("javascript:backList()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                            // evaluateJavascript returns a JSON-encoded value, hence the quotes.
                            // Any answer but "show", such as "null" from a page without
                            // backList, leaves the screen as "hide" does.
                            if (!value.equals("\"show\"")) {
                                isShow = false;
                                finish();
                            } else {
                                isShow = true;
                            }
                        }
                    });
                }
            });
        }
        // With isShow true, a back press returns false here without calling super, so only the
        // script callback can finish the screen. Once an answer has set isShow false, later
        // presses also reach super. Other keys always go to super.
        if (!isShow || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    private class WapJSInterface {
        @JavascriptInterface
        public void startFunction() {
            // JavaScript interface methods are called off the UI thread, so finish is posted to
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * Both of these page calls are accepted and ignored, so calling them from the page has no
         * effect.
         */
        @JavascriptInterface
        public void alert(String a) {

        }

        @JavascriptInterface
        public void movieSeatOrderInfo(String a) {

        }


    }

    class HarlanWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true after confirm() means no dialog appears, and the page's alert,
            // confirm and prompt calls return at once as if OK had been pressed.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            result.confirm();
            return true;
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_teacher_web;
    }

    @Override
    public View bindView() {
        return null;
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

}
