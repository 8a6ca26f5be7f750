/*
 * A form edits a name passed in under "renname" and returns the edited text to the caller under
 * the same extra key with result code 3. An empty field shows a toast and keeps the screen open,
 * and the back icon closes the screen without setting a result.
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

/**
 * 描述  昵称修改页面
 */

public class MemberNameActivity extends BaseActivity {

    @ViewInject(R.id.company_renname)
    private EditText renname;
    @ViewInject(R.id.bt_namecommit)
    private Button bt_namecommit;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @Override
    public int bindLayout() {
        return R.layout.activity_member_name;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        //沉浸
        Toolbar toolbarLinear = (Toolbar) findViewById(R.id.toolbar_title_text);
        ImageView imageV = null;
        int color = getResources().getColor(R.color.black);
        // A null image view is passed along with the black color for the toolbar tinting in the
        // base activity.
        setOrChangeTranslucentColor(toolbarLinear, imageV, color);
        te_title.setText("修改企业信息");



    }

    @Override
    public void initDataAfter() {
        // The field is prefilled in initDataAfter, so it starts empty if the caller gave no
        // "renname" extra.
        String names = getIntent().getStringExtra("renname");
        renname.setText(names);
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        bt_namecommit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.bt_namecommit:
                // The text is not trimmed, so only a truly empty field is rejected; a value of
                // spaces is returned as is.
                String toString = renname.getText().toString();
                if (toString.equals("")) {
                    ToastUtils.showToast("真实姓名为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("renname", toString);
                    // The caller must check for result code 3 to read the "renname" extra from
                    // this intent.
                    setResult(3, intent); // 将intent对象作为返回值返回
                    finish();
                }
                break;
            case R.id.imageview_finish:
                // Leaving here sets no result, so the caller gets Android's default canceled
                // result with no data.
                finish();
                break;
        }
    }
}
