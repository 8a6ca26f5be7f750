/*
 * Lists live sessions through StarLiveAdapter over listLive and shows the empty view when that
 * list has no items. doBusiness first sets the empty view from listLive's size, then attaches an
 * adapter built over the same list.
 */
package com.zenlador.main.activity.modular.starteacher.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.modular.starteacher.adapter.StarLiveAdapter;
import com.zenlador.main.activity.modular.starteacher.model.LiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 大咖老师-》直播
 */
public class LiveFragment extends BaseFragment {
    private StarLiveAdapter liveAdapter;
    private List<LiveBean> listLive = new ArrayList<>();
    private ListView mListViewLive;
    private View emptyView;

    @Override
    public void initView(View view) {
        mListViewLive = (ListView) view.findViewById(R.id.lv_star_live_fragment);
        emptyView = view.findViewById(R.id.liclude_empty_teacher);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_star_teacher_live_layout;
    }


    @Override
    public void doBusiness(Context mContext) {
        initListData(mContext);
        setListAdapter();
    }

    /**
     * Uses the inherited mContext field rather than the context passed to doBusiness.
     */
    private void setListAdapter() {
        liveAdapter = new StarLiveAdapter(mContext, listLive);
        mListViewLive.setAdapter(liveAdapter);
    }

    /**
     * Only toggles the empty view: it is visible when listLive has no items and gone otherwise.
     */
    private void initListData(Context mContext) {
        if (listLive.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {

    }
}
