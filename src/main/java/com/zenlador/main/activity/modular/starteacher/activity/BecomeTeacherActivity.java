/*
 * Shows a form where the signed-in user applies to become a tutor, with an HTML explanation shown
 * above it. initView looks up the widgets, registers this activity as the click listener, and adds
 * a length-capping watcher to the name field; initDataAfter then fetches the explanation text. A
 * tap on commit reaches widgetClick, which checks the name and phone and calls applyToTeacher.
 * Only a response whose result is true opens CommitResultActivity and closes this screen.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Tools;
import com.zenlador.main.activity.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：成为老师
 */

public class BecomeTeacherActivity extends BaseActivity {

    private EditText mEditTextName;
    private EditText mEditTextPhoneNum;
    private Button mButtonCommit;
    private WebView webview;
    /**
     * Upper bound on the name's length: once the text grows past 10 characters, afterTextChanged
     * trims it, so typing an eleventh character removes it again.
     */
    private final int MAX_CHAR_NUM=10;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_become_teacher;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        ImageView imageview = (ImageView) findViewById(R.id.imageview_finish);
        imageview.setOnClickListener(this);
        TextView textview = (TextView) findViewById(R.id.te_title);
        textview.setText("成为导师");
        mEditTextName = (EditText) findViewById(R.id.et_name);
        mEditTextPhoneNum = (EditText) findViewById(R.id.et_phone_number);
        mButtonCommit = (Button) findViewById(R.id.bt_commit);
        mButtonCommit.setOnClickListener(this);
        webview = (WebView) findViewById(R.id.web_explain);
        // Only the name field gets the watcher; the phone field has no length cap here.
        mEditTextName.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void initDataAfter() {
        getExplain();
    }

    private void getExplain() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDescription(6), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The response must be JSON with a result object that holds a text string. A
                    // missing key throws JSONException, which is only printed, and the WebView
                    // stays empty.
                    JSONObject jsb = new JSONObject(result);
                    JSONObject jsb_r = jsb.getJSONObject("result");
                    String text = jsb_r.getString("text");
                    // A null base URL loads the HTML as inline data, decoded as UTF-8.
                    webview.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                    webview.getSettings().setUseWideViewPort(false);
                    webview.getSettings().setLoadWithOverviewMode(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the explanation area simply stays blank.
            @Override
            public void onError(int errorCode, String ex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.bt_commit:
                String realName = mEditTextName.getText().toString();
                String phone = mEditTextPhoneNum.getText().toString();
                // The checks run in order and stop at the first failure; an empty phone and a
                // phone rejected by Tools.isnumlong show the same toast.
                if (realName.isEmpty()) {
                    ToastUtils.showToast("请输入您的真实姓名");
                } else if (phone.isEmpty()) {
                    ToastUtils.showToast("请输入正确的手机号");
                } else if (!Tools.isnumlong(mEditTextPhoneNum)) {
                    ToastUtils.showToast("请输入正确的手机号");
                } else {
                    // The user id is read from the app's stored preferences at the moment of the
                    // click.
                    applyToTeacher(ExampleApplication.sharedPreferences.readUserId(), realName, phone);
                }
                break;
        }
    }

    private void applyToTeacher(String userId, String realName, String phone) {
        // The name is URL-encoded because it goes into the request URL; the phone is passed as
        // typed.
        String name = CommonUtils.toURLEncoded(realName);
        HttpXUtils3Manager.getHttpRequest(mContext, InterfaceUrl.setToTeacher(userId, name, phone), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        CsUtil.e(BecomeTeacherActivity.this.TAG + "result:" + result);
                        try {
                            JSONObject jsob = new JSONObject(result);
                            // optBoolean yields false when result is missing or is not a boolean,
                            // so such a response gets the failure toast instead of throwing.
                            boolean res = jsob.optBoolean("result");
                            if (res) {
                                ToastUtils.showToast("提交成功");
                                Intent intent = new Intent(mContext, CommitResultActivity.class);
                                startActivity(intent);
                                // Finishing after starting the result screen removes the form from
                                // the back stack, so Back on the result screen does not return
                                // here.
                                finish();
                            } else {
                                ToastUtils.showToast("提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String ex) {
                        // The error text from the HTTP layer is shown to the user unchanged.
                        ToastUtils.showToast(ex);
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }
   private TextWatcher mTextWatcher=new TextWatcher() {
       private CharSequence temp;
       private int editStart;
       private int editEnd;
       @Override
       public void beforeTextChanged(CharSequence s, int start, int count, int after) {
           // Keeps the text seen before the change; afterTextChanged checks its length to decide
           // whether to trim.
           temp = s;

       }

       @Override
       public void onTextChanged(CharSequence s, int start, int before, int count) {

       }

       @Override
       public void afterTextChanged(Editable s) {
           editStart=mEditTextName.getSelectionStart();
           editEnd=mEditTextName.getSelectionEnd();
           if(temp.length()>MAX_CHAR_NUM){
               // Deletes from one position before the cursor up to the selection end, which is the
               // character just typed when the cursor sits right after it. With the cursor at 11
               // in an 11-character name, this removes index 10.
               s.delete(editStart-1,editEnd);//删除多余的字符
               int tempSelection=editStart;
               mEditTextName.setText(s);//此行代码会再次触发本方法
               mEditTextName.setSelection(tempSelection);
           }
       }
   };
}
