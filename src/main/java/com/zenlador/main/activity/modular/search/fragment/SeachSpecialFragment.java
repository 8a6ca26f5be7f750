/*
 * Shows album search results in a pull-to-refresh list, loaded page by page from the search-detail
 * endpoint with type 4 and the keyword held by the host screen. doBusiness and changeDage start at
 * page 1. Pulling down reloads page 1 and pulling up asks for the next page, both through refresh.
 * Its callback clears the shared list for page 1 or appends to it otherwise, then switches between
 * the list and the empty-state view. On error it steps page back, so a later pull-up asks for the
 * same page again. Tapping a row opens the album detail screen for that album's ID.
 */
package com.zenlador.main.activity.modular.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.search.activity.SeachDetilAcitivity;
import com.zenlador.main.activity.modular.search.activity.SearchDetilAcitivity;
import com.zenlador.main.activity.modular.search.adapter.SearchSpecialAdpter;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//专辑
public class SeachSpecialFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    /**
     * 1-based page sent with each request; the pull handlers, doBusiness and onError change it,
     * and onSuccess reads it when the response arrives to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * Shared by reference with the adapter, so rows added or cleared here show up after
     * notifyDataSetChanged.
     */
    List<SearchSpecialBean> searchSpecialBeanList = new ArrayList<>();
    SearchSpecialAdpter searchAudioAdpter;
    RelativeLayout mNODate;

    @Override
    public void initView(View view) {

        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        ScrowUtil.listViewConfig(mListView);
        mNODate = (RelativeLayout) view.findViewById(R.id.iv_nodate);
        mNODate.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                refresh();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page before loading; if that request fails, onError
                // steps back, e.g. a failed page 3 returns page to 2 so the next pull-up asks for
                // 3 again.
                page++;
                refresh();

            }
        });

        // The adapter wraps searchSpecialBeanList itself, which refresh later fills in place.
        searchAudioAdpter = new SearchSpecialAdpter(searchSpecialBeanList, view.getContext());
        mListView.setAdapter(searchAudioAdpter);
    }


    //判断显示隐藏
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_seach_special;
    }

    @Override
    public void widgetClick(View v) {

    }

    public void refresh() {
        CsUtil.e("SeachSpecialFragment  获取搜索专辑结果");

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The host is either search results screen; each keeps the search text in key.
        paramsMap.put("key", getActivity() instanceof SeachDetilAcitivity ? ((SeachDetilAcitivity) getActivity()).key
                : ((SearchDetilAcitivity) getActivity()).key);//关键字
        paramsMap.put("type", 4);//搜索类型 1：视频课程 2：音频课程 3：名师风采 4：专辑
        paramsMap.put("page", page);
        paramsMap.put("pageNum", 20);

        // The loading dialog appears only for a first load into an empty list; a pull-down over
        // existing rows shows just the pull indicator.
        if (page == 1 && searchSpecialBeanList.size() < 1) {
            showLoading();
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearchDetail(), paramsMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                CsUtil.e("SeachSpecialFragment  获取搜索专辑结果成功");
                // Clearing waits for the response, so old rows stay on screen while page 1
                // reloads; later pages append.
                if (page == 1) {
                    searchSpecialBeanList.clear();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Rows come from the response's result array, parsed into beans; if result is
                    // missing, getJSONArray throws JSONException and nothing is added.
                    List<SearchSpecialBean> list = JSON.parseArray(jsonObject.getJSONArray("result").toString(), SearchSpecialBean.class);
                    searchSpecialBeanList.addAll(list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty list after the merge swaps in the no-data view, e.g. a first page with
                // zero results.
                if (searchSpecialBeanList != null && searchSpecialBeanList.size() != 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mNODate.setVisibility(View.GONE);
                } else {
                    mNODate.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                searchAudioAdpter.notifyDataSetChanged();
                closeDialog();
            }

            @Override
            public void onError(int errorCode, String msg) {
                CsUtil.e("SeachSpecialFragment  获取搜索专辑结果失败");
                // Undoes the pull-up increment; page never drops below 1.
                if (page > 1) {
                    page--;
                }
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
                // Ends the pull-to-refresh animation started by either pull handler.
                mListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        // Restarts at page 1, so the current rows are replaced once the response arrives.
        page = 1;
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //进入专辑详情
        Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
        Bundle bundle = new Bundle();
        // The code treats row positions as one ahead of list indexes, hence i - 1; the album ID
        // goes out as a string under topId.
        bundle.putString("topId", "" + searchSpecialBeanList.get(i - 1).getID());
        intent.putExtras(bundle);
        startActivity(intent);

    }
    /**
     * Public hook that reruns the search from page 1 with the host's current key.
     */
    public void changeDage() {
        doBusiness(getActivity());
    }
}
