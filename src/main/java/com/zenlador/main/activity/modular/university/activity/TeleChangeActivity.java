/*
 * Lets the user edit a company phone number and hand it back to the screen that opened this one.
 * The current number arrives in the "tele" intent extra and is placed in the edit box once the
 * views are injected. The commit button checks the entry and, if it passes, returns it as an
 * activity result and closes.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.utils.ToastUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TeleChangeActivity extends BaseActivity {
    @ViewInject(R.id.company_tele)
    private EditText company_tele;
    @ViewInject(R.id.bt_namecommit2)
    private Button bt_namecommit2;
    @ViewInject(R.id.qiye_tele)
    private TextView qiye_tele;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tele_change;
    }

    @Override
    public void initView(View view) {
        // Injection has to run before te_title or any other annotated field is used, because until
        // then those fields are null.
        x.view().inject(this);
        // 可以在这里改变状态栏颜色
        Toolbar toobar_title_text = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toobar_title_text, null, getResources().getColor(R.color.black));
        te_title.setText("修改企业信息");
    }

    @Override
    public void initDataAfter() {

        Intent intent = getIntent();
        String tele = intent.getStringExtra("tele");
        company_tele.setText(tele);
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        bt_namecommit2.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_namecommit2:
                // The entry is accepted only when it is exactly 11 characters long and starts with
                // "1". For example, "1" followed by ten digits passes. A 10-character entry, or
                // one that starts with "0", shows the error toast and the screen stays open.
                String tele = company_tele.getText().toString();
                int length = tele.length();
                if (length == 11 && tele.substring(0, 1).equals("1")) {
                    Intent telefh = new Intent();
                    telefh.putExtra("telefh", tele);
                    // The calling activity receives result code 2 with the number in the "telefh"
                    // extra in its onActivityResult. finish() then returns control to it.
                    setResult(2, telefh);
                    finish();
                } else {
                    ToastUtils.showToast("手机号不合法");
                }

                break;
        }
    }
}
