/*
 * Lists teacher search results (type 3) in a pull-to-refresh list, paged 20 at a time from the
 * search-detail endpoint using the host screen's keyword. doBusiness and changeDage reload page 1.
 * Pull-down resets to page 1 and pull-up advances, both calling refresh. Its callback replaces the
 * rows for page 1 and appends them for later pages, then toggles the empty-state view. It steps
 * page back on error. A tap opens the teacher detail screen with the tapped bean's ID.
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
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.search.activity.SeachDetilAcitivity;
import com.zenlador.main.activity.modular.search.activity.SearchDetilAcitivity;
import com.zenlador.main.activity.modular.search.adapter.SearchTeacherAdpter;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SeachTeacherFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    RelativeLayout mNODate;
    /**
     * Current 1-based page; onSuccess checks it to decide whether to clear searchTeacherBeanList
     * first.
     */
    private int page = 1;
    /**
     * Shared with searchTeacherAdpter by reference; refresh mutates it in place and then notifies
     * the adapter.
     */
    List<ColumnClassBean> searchTeacherBeanList = new ArrayList<>();
    SearchTeacherAdpter searchTeacherAdpter;

    @Override
    public void initView(View view) {
        mNODate = (RelativeLayout) view.findViewById(R.id.iv_nodate);
        mNODate.setOnClickListener(this);
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        ScrowUtil.listViewConfig(mListView);
        // The click listener goes on the inner ListView that getRefreshableView returns, so
        // positions are that ListView's own.
        mListView.getRefreshableView().setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request; onError undoes this if the load fails.
                page++;
                refresh();
            }
        });
        // The adapter is created over the same list instance that refresh fills.
        searchTeacherAdpter = new SearchTeacherAdpter(searchTeacherBeanList, getActivity());
        mListView.setAdapter(searchTeacherAdpter);
    }

    //判断显示隐藏
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_seach_teacher;
    }

    @Override
    public void widgetClick(View v) {

    }

    public void refresh() {
        CsUtil.e("SeachTeacherFragment  获取搜索名师结果");

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The host is either search results screen; each keeps the search text in key.
        paramsMap.put("key", getActivity() instanceof SeachDetilAcitivity ? ((SeachDetilAcitivity) getActivity()).key
                : ((SearchDetilAcitivity) getActivity()).key);//关键字
        paramsMap.put("type", 3);//搜索类型 1：视频课程 2：音频课程 3：名师风采 4：专辑
        paramsMap.put("page", page);
        paramsMap.put("pageNum", 20);

        // Shows the dialog only when loading page 1 into an empty list, so pull-down over existing
        // results does not cover them.
        if (page == 1&&searchTeacherBeanList.size() < 1) {
            showLoading();
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearchDetail(), paramsMap, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("SeachTeacherFragment  获取搜索名师结果成功");
                // Page 1 replaces earlier results only after the new response arrives.
                if (page == 1) {
                    searchTeacherBeanList.clear();
                } try {
                JSONObject  jsonObject = new JSONObject(result);
                // Any failure while reading or parsing the result array is caught here, so no rows
                // are added and the view updates below still run.
                List<ColumnClassBean> list = JSON.parseArray( jsonObject.getJSONArray("result").toString(), ColumnClassBean.class);
                searchTeacherBeanList.addAll(list);

            } catch (Exception e) {
                e.printStackTrace();
            }

                // With zero rows the empty-state view replaces the list, e.g. a search with no
                // matching teachers.
                if (searchTeacherBeanList!=null&&searchTeacherBeanList.size()!=0) {
                    mListView.setVisibility(View.VISIBLE);
                    mNODate.setVisibility(View.GONE);
                }else{
                    mNODate.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }

                searchTeacherAdpter.notifyDataSetChanged();
                closeDialog();
            }

            @Override
            public void onError(int errorCode, String msg) {
                CsUtil.e("SeachTeacherFragment  获取搜索名师失败");
                // Returns page to the last one that loaded, e.g. 4 back to 3, so the next pull-up
                // requests 4 again; page 1 stays as is.
                if (page > 1) {
                    page--;
                }

                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
                // Stops the pull-to-refresh spinner; closeDialog is repeated here as in the other
                // two callbacks.
                mListView.onRefreshComplete();
            }
        });


    }

    @Override
    public void doBusiness(Context mContext) {
        // Always begins from the first page, replacing old rows on success.
        page=1;
        refresh();
    }
    public void changeDage() {
        // Public entry for rerunning the search from page 1 with the host's current key.
        doBusiness(getActivity());
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


        Intent intent = new Intent(getActivity(), StarTeacherDetailsActivity.class);
        // i - 1 turns the tapped position into an index in searchTeacherBeanList.
        ColumnClassBean classBean = searchTeacherBeanList.get(i-1);

        Bundle bundle = new Bundle();
        // The teacher ID is passed as an int under teacherId.
        bundle.putInt("teacherId", classBean.getID());

        intent.putExtras(bundle);
        getActivity().startActivity(intent);

    }
}
