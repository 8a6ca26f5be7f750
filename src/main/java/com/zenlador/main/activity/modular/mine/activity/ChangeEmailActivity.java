/*
 * Lets the user enter a new email address, checks it against a pattern and submits it to the
 * profile-update endpoint; on success the typed address goes back to the caller and the screen
 * closes. initView fills the injected views and sets the emoji filter, setListener wires the
 * clicks and the text watcher, and widgetClick routes each click. Only a matching address reaches
 * setChangeEmail, which creates the loading dialog that both response callbacks dismiss.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Util;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改邮箱
 */
public class ChangeEmailActivity extends BaseActivity {
    /**
     * Injected views: each of these fields stays null until x.view().inject runs in initView.
     */
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView  te_title;
    @ViewInject(R.id.ed_put_email)
    private EditText  ed_put_email;
    @ViewInject(R.id.te_put_ok)
    private TextView  te_put_ok;
    @ViewInject(R.id.img_clear_edt)
    private ImageView img_clear_edt;

    /**
     * Created anew on every submit; onSuccess and onError both dismiss it.
     */
    private LoadingDialog dialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_change_email;
    }

    @Override
    public View bindView() {
        return null;
    }

    //输入框文本过滤emoji表情
    public static InputFilter[] emojiFilters = new InputFilter[]{CommonUtils.emojiFilter};

    @Override
    public void initView(final View view) {
        // Must run first, because every injected field used below is null until this call fills
        // it.
        x.view().inject(this);
        Util.changeStatusBarTextColor(this, true);
        te_title.setText("邮箱");
        te_put_ok.setVisibility(View.VISIBLE);
        // setFilters replaces the whole filter array, so the emoji filter is the only one applied
        // to this field after this line.
        ed_put_email.setFilters(emojiFilters);
        //沉浸式状态栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, this.getResources().getColor(R.color.hui_7));
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        te_put_ok.setOnClickListener(this);
        img_clear_edt.setOnClickListener(this);
        ed_put_email.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit that empties the field, including the clear icon's setText(""), hides the
            // submit text; any non-empty content shows it again.
            if (s.length() > 0) {
                te_put_ok.setVisibility(View.VISIBLE);
            } else {
                te_put_ok.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.img_clear_edt:
                ed_put_email.setText("");
                break;
            case R.id.te_put_ok:
                // Accepts word characters optionally joined by '-', '+' or '.', then '@', then a
                // domain that must contain at least one dot before its last part.
                String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
                Pattern p2 = Pattern.compile(emailRegex);//正则表达式

                // The text is trimmed before matching, so surrounding spaces don't fail the check;
                // matches() requires the whole string to fit the pattern.
                Matcher m2 = p2.matcher(ed_put_email.getText().toString().trim());

                if (m2.matches()) {
                    // Every '.' is swapped for '#' before URL encoding, so a part like "a.b" is
                    // sent as "a#b" and then encoded.
                    setChangeEmail(CommonUtils.toURLEncoded(ed_put_email.getText().toString().trim().replace(".", "#")));
                    break;
                } else {
                    ToastUtils.showToast("邮箱格式错误");
                }
                break;
        }
    }

    private void setChangeEmail(final String str) {
        dialog = new LoadingDialog(ChangeEmailActivity.this);
        // Sends the stored user id, the value 5 and the encoded address; the activity is passed as
        // the first argument of this overload.
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.SetMyInformation(ExampleApplication.sharedPreferences.readUserId(), 5, str), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("修改成功");
                dialog.dissmiss();
                // Reuses the starting intent and returns the plain trimmed address, not the
                // '#'-substituted form, under "str" with result code 5.
                Intent intent = getIntent();
                intent.putExtra("str", ed_put_email.getText().toString().trim());
                setResult(5, intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Every error code leads to the same network-quality toast after the dialog is
                // dismissed.
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");
            }
        });
    }
}
