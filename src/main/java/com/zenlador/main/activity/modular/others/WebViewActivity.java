/*
 * Hosts a WebView screen with a tinted toolbar, whose title comes from the launching Intent's
 * title extra. Closing through the back arrow, or any other call to finish, goes through the
 * overridden finish, which empties the window's decor view before the activity closes.
 */
package com.zenlador.main.activity.modular.others;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * App内部网页展示用的
 */
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.web_all)
    private WebView  web_all;


    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        //更改ToobrBar颜色
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null,getResources().getColor(R.color.primss));
        Intent intent = getIntent();
        // A missing extra gives null, which leaves the title empty.
        String title = intent.getStringExtra("title");
        te_title.setText(title);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // The activity itself is the listener, and widgetClick maps the back arrow's id to finish.
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }
}
