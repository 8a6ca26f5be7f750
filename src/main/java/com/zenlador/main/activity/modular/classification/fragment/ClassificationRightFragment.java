/*
 * Shows the dictionaries of one category as a list. newInstance places the JSON string and a class
 * tag in the argument bundle, and onCreate reads them back. doBusiness then parses the string into
 * DictionarysBeanX items and binds them with an adapter that is given the tag.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.classification.adapter.ClassRightAdapter;
import com.zenlador.main.activity.modular.classification.model.DictionarysBeanX;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别说明:分类右侧
 */
public class ClassificationRightFragment extends BaseFragment {

    private String jsonString;//json传参
    private String classTag;
    private List<DictionarysBeanX> rightBeanList = new ArrayList<>();
    private int temp = 1;
    private ListView mListView;

    /**
     * Use this factory instead of the constructor. onCreate reads both values from getArguments,
     * and a fragment built without arguments would have none.
     */
    public static ClassificationRightFragment newInstance(String jsonString, String classTag) {
        ClassificationRightFragment fragment = new ClassificationRightFragment();
        Bundle args = new Bundle();
        args.putString("jsonString", jsonString);
        args.putString("classTag", classTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Keeping the values in the argument bundle, not only in fields, lets them come back when
        // the system recreates the fragment.
        jsonString = bundle.getString("jsonString");
        classTag = bundle.getString("classTag");
    }

    @Override
    public int bindLayout() {
        CsUtil.e("ClassificationRightFragment  胜任地图页面创建右");
        return R.layout.fragment_classifiaction_right;
    }

    @Override
    public void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.listview_cls_right);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        initRightTitleData();
    }

    public void setAdapter() {
        // If parsing returned null, no adapter is set and the list stays empty.
        if (rightBeanList != null) {
            ClassRightAdapter adapter = new ClassRightAdapter(mContext, rightBeanList);
            adapter.setClassTag(classTag);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * 右侧标题数据
     */
    private void initRightTitleData() {
        // Parsed again each time doBusiness runs, replacing any earlier list, and a fresh adapter
        // is built from it.
        rightBeanList = JSON.parseArray(jsonString, DictionarysBeanX.class);
        setAdapter();
    }


}
