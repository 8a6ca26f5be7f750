/*
 * Shows a course listing screen under a tinted toolbar, with a search-result header whose category
 * name is picked out in red. The annotated view fields are filled by x.view().inject in initView
 * and stay null until that call, so setListener and widgetClick depend on initView having run
 * first.
 */
package com.zenlador.main.activity.modular.others;

import android.support.v7.widget.Toolbar;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 专栏课程更多的页面 搜索页面
 */
public class ColumnCourseMoreActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    @ViewInject(R.id.rl_search_result)
    private RelativeLayout rl_search_result;

    @ViewInject(R.id.te_search_coursenum)
    private TextView te_search_coursenum;

    @ViewInject(R.id.radioButton_sorting)
    private RadioButton radioButton_sorting;

    @ViewInject(R.id.radioGroup_choose)
    private RadioGroup radioGroup_choose;

    @ViewInject(R.id.radiobutton_filter)
    private RadioButton radiobutton_filter;

    @ViewInject(R.id.lv_classic_audio)
    private ListView lv_classic_audio;
    @Override
    public int bindLayout() {
        return R.layout.activity_column_more;
    }



    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection has to come before any use of the annotated fields, such as
        // te_search_coursenum below and imageview_finish in setListener.
        x.view().inject(this);
        //更改ToobrBar颜色
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null,getResources().getColor(R.color.primss));
        // The header text is a literal: both the category name and the count of 41 courses are
        // fixed here rather than taken from data.
        Spanny spanny = new Spanny("在 “新媒体营销” 分类下，找到41门课程");
        // findAndSpan looks up the quoted category, including its full-width quote marks, and
        // colours that match with the ForegroundColorSpan in red_course that the callback returns.
        spanny.findAndSpan("“新媒体营销”", new Spanny.GetSpan() {
            @Override
            public Object getSpan() {
                return new ForegroundColorSpan(getResources().getColor(R.color.red_course));
            }
        });
        te_search_coursenum.setText(spanny);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // The activity itself is registered as the click listener for the back arrow.
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                break;
        }
    }


}
