/*
 * Shows a fixed confirmation screen, opened by BecomeTeacherActivity after a successful
 * application, with the title 提交成功 and a button to leave. Both the OK button and the back arrow
 * just finish the activity, and initDataAfter loads nothing.
 */
package com.zenlador.main.activity.modular.starteacher.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.utils.Utils;

public class CommitResultActivity extends BaseActivity {

    private ImageView mImageViewState;
    private TextView mTextViewCommitResule;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initView(View view) {

        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar,null,getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this,true);

        ImageView imageview= (ImageView) findViewById(R.id.imageview_finish);
        // This activity is the click listener for both the back arrow and the OK button, and both
        // clicks are routed through widgetClick.
        imageview.setOnClickListener(this);
        TextView textview= (TextView) findViewById(R.id.te_title);
        textview.setText("提交成功");

        mImageViewState= (ImageView) findViewById(R.id.iv_state);
        mTextViewCommitResule= (TextView) findViewById(R.id.tv_suc_or_fal);
        Button button= (Button) findViewById(R.id.bt_ok);
        button.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_commit_result;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void widgetClick(View v) {
        // There is no default branch, so clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.bt_ok:
                finish();
                break;
            case R.id.imageview_finish:
                finish();
                break;
        }
    }

    @Override
    public void setListener() {
    }
}
