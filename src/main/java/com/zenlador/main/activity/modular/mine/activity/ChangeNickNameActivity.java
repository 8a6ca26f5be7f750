/*
 * Edits the user's nickname: the field is prefilled from the "name" extra, shows a live "n/10"
 * count, is cut back when it grows past ten characters, and is sent URL-encoded to the
 * profile-update endpoint. initView injects and prepares the views, setListener wires the clicks
 * and the text watcher, and widgetClick submits the trimmed text when the submit text is tapped.
 * On success the unencoded nickname returns to the caller with result code 4; on failure the
 * dialog is dismissed and the toast depends on the error code.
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改昵称
 */
public class ChangeNickNameActivity extends BaseActivity {
    /**
     * Injected views, all null until x.view().inject runs at the start of initView.
     */
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView  te_title;
    @ViewInject(R.id.te_put_ok)
    private TextView  te_put_ok;
    @ViewInject(R.id.te_put_size)
    private TextView  te_put_size;
    @ViewInject(R.id.ed_put_nickname)
    private EditText  ed_put_nickname;
    @ViewInject(R.id.img_clear_edt)
    private ImageView img_clear_edt;

    /**
     * Created for each submit and dismissed in both response callbacks.
     */
    private LoadingDialog dialog;

    //输入框文本过滤emoji表情
    public static InputFilter[] emojiFilters = new InputFilter[]{CommonUtils.emojiFilter};

    @Override
    public int bindLayout() {
        return R.layout.activity_change_nick_name;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        x.view().inject(this);
        Util.changeStatusBarTextColor(this, true);
        // The caller passes the current nickname under "name"; a missing extra gives null, which
        // setText shows as an empty field.
        String str = getIntent().getStringExtra("name");

        te_title.setText("昵称");
        te_put_ok.setVisibility(View.VISIBLE);
        ed_put_nickname.setText(str);
        ed_put_nickname.setFilters(emojiFilters);
        // Puts the cursor after the trimmed length, e.g. "Tom" puts it at 3; trailing spaces in
        // the extra would leave the cursor before them.
        ed_put_nickname.setSelection(ed_put_nickname.getText().toString().trim().length());
        //沉浸式状态栏
        Toolbar     toolbar             = (Toolbar) findViewById(R.id.toolbar_title_text);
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
        ed_put_nickname.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        // Keeps the CharSequence reference passed to beforeTextChanged; afterTextChanged reads its
        // length to decide whether to cut the text.
        private CharSequence temp;//监听前的文本
        private int          editStart;//光标开始位置
        private int          editEnd;//光标结束位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Updates the counter on each change, e.g. seven characters show "7/10"; an empty
            // field shows "0/10" and hides the submit text.
            if (s.length() > 0) {
                te_put_ok.setVisibility(View.VISIBLE);
                te_put_size.setText(s.length() + "/10");
            } else {
                te_put_size.setText("0/10");
                te_put_ok.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read after the edit, so for a plain keystroke editStart and editEnd
            // both sit just past the typed character.
            editStart = ed_put_nickname.getSelectionStart();
            editEnd = ed_put_nickname.getSelectionEnd();
            if (temp.length() > 10) {
                // Removes from one before the cursor to the selection end; typing an eleventh
                // character at the end puts the cursor at 11, so delete(10, 11) drops exactly that
                // character.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText runs the watcher again with the shortened text, which refreshes the
                // counter before the cursor is restored.
                ed_put_nickname.setText(s);
                ed_put_nickname.setSelection(tempSelection);
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.img_clear_edt:
                ed_put_nickname.setText("");
                break;
            case R.id.te_put_ok:
                // Trimmed here, so the server receives and the caller gets back the nickname
                // without surrounding spaces.
                setChangeNickName(ed_put_nickname.getText().toString().trim());
                break;
        }
    }

    private void setChangeNickName(final String str) {
        dialog = new LoadingDialog(this);
        String msgstr = CommonUtils.toURLEncoded(str);

        // Same profile-update URL builder as the email screen, called with the value 1 and the
        // encoded nickname.
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.SetMyInformation(ExampleApplication.sharedPreferences.readUserId(), 1, msgstr), null, new XUtils3Callback() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("修改成功");
                dialog.dissmiss();
                Intent intent = getIntent();
                // Returns the trimmed, unencoded nickname under "str"; result code 4 lets the
                // caller tell this reply apart.
                intent.putExtra("str", str);
                setResult(4, intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dialog.dissmiss();
                // A 400 reply gets a nickname-format message; every other code, including network
                // failures, gets the network-settings message.
                if (code == 400) {
                    ToastUtils.showToast ("修改失败，请检查昵称格式是否正确");
                }else {
                    ToastUtils.showToast("修改失败，请检查网络设置");
                }
            }
        });
    }
}
