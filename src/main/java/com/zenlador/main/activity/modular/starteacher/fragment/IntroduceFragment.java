/*
 * Shows a teacher's introduction in a WebView, taking it as an HTML string from the "intro"
 * argument, and shows the empty placeholder when that string is empty.
 */
package com.zenlador.main.activity.modular.starteacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;

/**
 * 功能描述: 大咖老师-》简介
 */
public class IntroduceFragment extends BaseFragment {

    private String intro;
    private View emptyView;
    private WebView mTextViewIntroduce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intro = getArguments().getString("intro");
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_introduce_layout;
    }

    @Override
    public void initView(View view) {
        emptyView = view.findViewById(R.id.liclude_empty_introduce);
        mTextViewIntroduce = (WebView) view.findViewById(R.id.tv_introduce);
    }

    @Override
    public void doBusiness(Context mContext) {
        mTextViewIntroduce.getSettings().setDefaultTextEncodingName("utf-8"); //设置字符编码
        // A null base URL loads the string as inline HTML; the encoding is given here as well as
        // in the settings above.
        mTextViewIntroduce.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);

        // The placeholder is only ever made visible here and never hidden, so its layout default
        // applies when intro has content.
        if (intro.equals("")) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
