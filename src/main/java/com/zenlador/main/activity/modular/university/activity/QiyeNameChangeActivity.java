/*
 * Edits a company name and hands it back to the calling screen. initDataAfter pre-fills the field
 * from the "names" extra. The commit button accepts 4 to 20 characters inclusive; it returns the
 * text as the "name" extra with result code 1 and closes. Shorter or longer input only shows a
 * toast. The back image closes without setting a result.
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

/*企业修改公司的名字*/
public class QiyeNameChangeActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.company_name)
    private EditText ed_companyname;

    @ViewInject(R.id.bt_namecommit1)
    private Button bt_namecommit1;
    @ViewInject(R.id.te_title)
    private TextView te_title;


    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.black));
        te_title.setText("修改企业信息");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_qiye_name_change;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initDataAfter() {
        // A missing "names" extra gives null, and the field starts empty.
        Intent intent = getIntent();
        String names = intent.getStringExtra("names");
        ed_companyname.setText(names);
    }

    @Override
    public void setListener() {
        // Clicks on the text field reach widgetClick but match no case.
        ed_companyname.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        bt_namecommit1.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            case R.id.bt_namecommit1:
                String name = ed_companyname.getText().toString();
                // Length counts Java chars without trimming, so "云学大学" (4) passes, "云学" (2) fails,
                // and spaces count toward both limits.
                if (name.length() >= 4 && name.length() <=20) {
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    // The caller must check for result code 1 before reading "name".
                    setResult(1, intent);
                    finish();
                } else {
                    ToastUtils.showToast("请输入4-20个字");
                }
                break;
        }
    }
}
