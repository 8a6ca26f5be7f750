/*
 * Presents video course search results (type 1) in a pull-to-refresh list, fetched 20 per page
 * from the search-detail endpoint with the host screen's keyword. doBusiness loads page 1 only
 * once initView has set mListView. The pull handlers reset or advance page and call refresh. Its
 * callback rebuilds or extends the shared list and switches to the empty-state view when that list
 * is empty. Tapping the empty-state view reloads page 1, and tapping a row opens the course player
 * for that course.
 */
package com.zenlador.main.activity.modular.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.search.activity.SeachDetilAcitivity;
import com.zenlador.main.activity.modular.search.activity.SearchDetilAcitivity;
import com.zenlador.main.activity.modular.search.adapter.SearchVideoAdpter;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//视频
public class SeachVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private RelativeLayout mNODate;
    /**
     * 1-based page of the next request; onSuccess compares it with 1 to replace rather than
     * append.
     */
    private int page = 1;
    List<SearchCourseBean> searchCourseBeenList = new ArrayList<>();
    /**
     * The adapter is created with the list at construction, before any view exists, and keeps that
     * reference for refresh's in-place updates.
     */
    SearchVideoAdpter searchVideoAdpter = new SearchVideoAdpter(searchCourseBeenList);

    @Override
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        mNODate = (RelativeLayout) view.findViewById(R.id.iv_nodate);
        mNODate.setOnClickListener(this);
        ScrowUtil.listViewConfig(mListView);
        mListView.setOnItemClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments first; a failed load is rolled back in onError.
                page++;
                refresh();
            }
        });

        mListView.setAdapter(searchVideoAdpter);
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_seach_video;
    }


    //判断显示隐藏
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void doBusiness(Context mContext) {
        // Skips loading until initView has found the list view, since the callbacks in refresh
        // touch mListView and mNODate.
        if (mListView != null) {
            page = 1;
            refresh();
        }

    }

    public void refresh() {
        CsUtil.e("SeachVideoFragment  获取搜索视频结果");

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The host is either search results screen; each keeps the search text in key.
        paramsMap.put("key", getActivity() instanceof SeachDetilAcitivity ? ((SeachDetilAcitivity) getActivity()).key
                : ((SearchDetilAcitivity) getActivity()).key);//关键字
        paramsMap.put("type", 1);//搜索类型 1：视频课程 2：音频课程 3：名师风采 4：专辑
        paramsMap.put("page", page);
        paramsMap.put("pageNum", 20);

        // The dialog covers only the first load into an empty list; later loads rely on the pull
        // indicator.
        if (page == 1&&searchCourseBeenList.size() < 1) {
            showLoading();
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearchDetail(), paramsMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("SeachVideoFragment  获取搜索视频结果成功");
                if (page == 1) {
                    // Old rows are dropped only once page 1's response has arrived.
                    searchCourseBeenList.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Rows are parsed from the result array; if the response cannot be read, the
                    // exception is swallowed and nothing is added.
                    List<SearchCourseBean> list = JSON.parseArray(jsonObject.getJSONArray("result").toString(), SearchCourseBean.class);
                    searchCourseBeenList.addAll(list);

                } catch (Exception e) {
                }

                // Zero rows shows the no-data view instead of the list.
                if (searchCourseBeenList.size() < 1) {
                    mNODate.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNODate.setVisibility(View.GONE);
                }
                searchVideoAdpter.notifyDataSetChanged();
                closeDialog();
            }

            @Override
            public void onError(int errorCode, String msg) {
                CsUtil.e("SeachVideoFragment  获取搜索视频结果失败");
                // Keeps page at the last loaded page, e.g. a failed page 2 returns to 1; page 1
                // itself is never lowered.
                if (page > 1) {
                    page--;
                }
                closeDialog();
            }

            @Override
            public void onFinished() {

                // Finishes the pull animation; closeDialog repeats the calls made in onSuccess and
                // onError.
                mListView.onRefreshComplete();
                closeDialog();
            }
        });

    }

    /**
     * Button点击事件
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The empty-state view, registered with this fragment in initView, acts as a retry
            // that reloads from page 1.
            case R.id.iv_nodate:
                page = 1;
                refresh();

                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position - 1 maps the tapped row onto searchCourseBeenList.
        SearchCourseBean searchCourseBean = searchCourseBeenList.get(position - 1);
        //进入课程播放,观看视频
        CourseVideoPlayerActivity.open(getContext(), searchCourseBean.getID() + "", searchCourseBean.getClassCoverPic());
    }
}
