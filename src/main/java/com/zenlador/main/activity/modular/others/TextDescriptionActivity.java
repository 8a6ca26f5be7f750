/*
 * Shows a fixed text page whose title comes from the launching Intent and whose HTML body is
 * fetched from the server. initView injects the views, colours the toolbar and status bar, and
 * sets UTF-8 on the WebView. It then calls getintentdata, which sets the title and starts the
 * request with the texttype extra. On success the response's result.text field is rendered in the
 * WebView; on failure the error text is shown as a toast.
 */
package com.zenlador.main.activity.modular.others;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 不变的文本text内容 项目描述
 */
public class TextDescriptionActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.toolbar_title_text)
    private Toolbar toolbar_title_text;
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_text_description;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        //更改ToobrBar颜色
        setOrChangeTranslucentColor( toolbar_title_text, null, getResources().getColor(R.color.F2));
        //更改TootBar底色后需要更改状态栏文字颜色
        Utils.changeStatusBarTextColor(TextDescriptionActivity.this, true);
        // This is the encoding the WebView uses for content that declares none, and it matches the
        // utf-8 passed to loadDataWithBaseURL.
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // Must run after injection, since it writes to te_title and the reply later writes to
        // webview.
        getintentdata();
    }

    private void getintentdata() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Without a texttype extra the request is made for type 0.
        int texttype = intent.getIntExtra("texttype", 0);
        // A missing title extra yields null, which the TextView shows as empty.
        te_title.setText(title);


        //刚进来时请求偶滴
        getTextDestription(texttype);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // Closes the screen directly here instead of going through widgetClick.
        imageview_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }


    private void getTextDestription(int texttype) {
        // Requests the address that InterfaceUrl.getDescription builds for texttype and handles
        // the reply in the callback below.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDescription(texttype), null, new
                XUtils3Callback() {
                    @Override
                    public void onSuccess(String resl) {
                        try {

                            // Expects a body shaped like {"result":{"text":"<p>...</p>"}}. A
                            // missing result or text key throws JSONException, and the WebView is
                            // left as it was.
                            JSONObject jsonObject = new JSONObject(resl);
                            JSONObject result = jsonObject.getJSONObject("result");
                             String text = result.getString("text");
                            // With a null base URL, relative links in the HTML have no origin to
                            // resolve against.
                            webview.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                        } catch (JSONException e) {

                        }

                    }


                    @Override
                    public void onError(int errorid, String errorstr) {
                        // The error string from the callback is shown as it is.
                        ToastUtils.showToast(errorstr);
                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
}
