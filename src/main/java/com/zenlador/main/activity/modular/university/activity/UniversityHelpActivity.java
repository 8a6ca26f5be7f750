/*
 * A single input screen serves three fields, chosen by the title text passed in the "1" extra: an
 * 11-digit phone number, a 4–20 character name, or a real name. initView shows either the phone
 * row or the name row and prefills it from the "lxdh", "qymc" or "zsxm" extra. It also attaches
 * the matching TextWatcher, which shows the confirm button only while the field is non-empty and
 * updates the counter. On confirm, the trimmed text goes back to the caller through setResult with
 * code 1, 2 or 9, depending on the title. The caller must send one of the three exact titles; with
 * any other title no branch sets up a field and confirm returns nothing.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Tools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 输入提示
 */
public class UniversityHelpActivity  extends  BaseActivity  {


    @ViewInject(R.id.img_clear_edt)
    private ImageView img_clear_edt;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    /**
     * Holds the "1" extra, which selects the mode in initView, widgetClick and all three watchers.
     */
    private String title;
    @ViewInject(R.id.ed_put_nickname)
    private EditText ed_put_nickname;
    @ViewInject(R.id.te_put_ok)
    private TextView te_put_ok;

    @ViewInject(R.id.ed_put_phone)
    EditText ed_put_phone;

    @ViewInject(R.id.img_clear_edt1)
    ImageView img_clear_edt1;

    @ViewInject(R.id.linear_phone)
    LinearLayout linear_phone;


    @ViewInject(R.id.te_put_size)
    TextView te_put_size;

    @ViewInject(R.id.line_name)
    LinearLayout line_name;

    @Override
    public int bindLayout() {
        return R.layout.activity_university_help;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View rootView) {
        x.view().inject(this);
        Intent intent = getIntent();
        Log.e("UniversityHelpActivity","=="+intent.getStringExtra("1"));
        // The visible title text also acts as the mode key. If the caller's string differs from
        // the literals below by even one character, no mode matches.
        title = intent.getStringExtra("1");
        te_title.setText(title);


        if (title.equals("请输入11位手机号码")){
            String a  = getIntent().getStringExtra("lxdh");
            if(a !=null){
                ed_put_phone.setText(a);
                // Moves the cursor to the end of the prefilled text.
                ed_put_phone.setSelection(ed_put_phone.getText().length());
            }
            //设置内容输入框为电话号码输入
            ed_put_phone.setInputType(InputType.TYPE_CLASS_PHONE);
             linear_phone.setVisibility(View.VISIBLE);
             line_name.setVisibility(View.GONE);
            // Phone mode has no character counter, so the size label is cleared.
            te_put_size.setText("");
        }

        if (title.equals("请输入4-20个文字")){
            String a  = getIntent().getStringExtra("qymc");
            if(a !=null){
                ed_put_nickname.setText(a);
                ed_put_nickname.setSelection(ed_put_nickname.getText().length());
            }
            linear_phone.setVisibility(View.GONE);
            line_name.setVisibility(View.VISIBLE);
            // Only the watcher for this title is attached to the name field. Its own title check
            // would otherwise hide the confirm button on every edit.
            ed_put_nickname.addTextChangedListener(txtwa);
            te_put_size.setText("0/20");
        }

        if (title.equals("请输入您的真实姓名")){
            String a  = getIntent().getStringExtra("zsxm");
            if(a !=null){
                ed_put_nickname.setText(a);
                ed_put_nickname.setSelection(ed_put_nickname.getText().length());
            }
            linear_phone.setVisibility(View.GONE);
            line_name.setVisibility(View.VISIBLE);
            // Shares ed_put_nickname with the 4–20 mode but uses txtwas, whose title check matches
            // only the real-name title.
            ed_put_nickname.addTextChangedListener(txtwas);
            te_put_size.setText("0/20");
        }
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        img_clear_edt1.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        te_put_ok.setOnClickListener(this);
        img_clear_edt.setOnClickListener(this);
        // Attached in every mode. Because onTextChanged also tests the title, edits here can show
        // confirm only in phone mode.
        ed_put_phone.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.img_clear_edt:
                ed_put_nickname.setText("");
                break;
                case R.id.img_clear_edt1:
                ed_put_phone.setText("");
                break;
            case R.id.te_put_ok:
                // Both fields are read and trimmed, but only the one that matches the title is
                // used below.
                String putname = ed_put_nickname.getText().toString().trim();
                String putphone = ed_put_phone.getText().toString().trim();
                // The launching Intent is reused as the result, so its original extras (the title
                // and any prefill) go back along with the new value.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                if (title.equals("请输入4-20个文字")){
                    // The length is checked after trimming, so "  abc  " counts as 3 and is
                    // rejected. Lengths from 4 to 20 inclusive pass.
                    if (putname.length()<4 || putname.length() >20  ){
                        ToastUtils.showToast("请输入4-20个文字");
                    }else {
                        // A name in this mode goes back under key "z" with result code 1.
                        bundle.putString("z", putname);
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();
                    }

                }
                if (title.equals("请输入11位手机号码")){
                    // Validation is left to Tools.isnumlong on the EditText itself. On success the
                    // trimmed number goes back under key "1" with result code 2.
                    if (Tools.isnumlong(ed_put_phone)) {
                        bundle.putString("1", putphone);
                        intent.putExtras(bundle);
                        setResult(2, intent);
                        finish();
                    }else {
                        ToastUtils.showToast("请输入正确格式的手机号");
                    }
                }
                if (title.equals("请输入您的真实姓名")){

                        // This mode has no length check. The trimmed text also uses key "1", so
                        // the caller tells it apart from the phone result only by result code 9.
                        bundle.putString("1", putname);
                        intent.putExtras(bundle);
                        setResult(9, intent);
                        finish();
                }
                break;
        }
    }

    /**
     * Watches the phone field. Its temp field records the text before each change, but nothing
     * else reads it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Confirm appears as soon as at least one character is present in phone mode. Whether
            // the number is valid is checked only when confirm is pressed.
            if (s.length() > 0 && title.equals("请输入11位手机号码")) {
                te_put_ok.setVisibility(View.VISIBLE);
                te_put_size.setText("");
            }else {
                te_put_ok.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher txtwa = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The counter uses the raw length, spaces included; for example "ab c" shows "4/20",
            // while the confirm check trims first.
            if (s.length() > 0 && title.equals("请输入4-20个文字")) {
                te_put_ok.setVisibility(View.VISIBLE);
                te_put_size.setText(s.length() + "/"+20);
            }else {
                // An empty field resets the counter to "0/20" and hides confirm.
                te_put_size.setText("0/"+20);
                te_put_ok.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TextWatcher txtwas = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Works like txtwa but reacts only under the real-name title. The counter shows a 20
            // limit that the confirm branch does not enforce.
            if (s.length() > 0 && title.equals("请输入您的真实姓名")) {
                te_put_ok.setVisibility(View.VISIBLE);
                te_put_size.setText(s.length() + "/"+20);

            }else {
                te_put_size.setText("0/"+20);
                te_put_ok.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
