/*
 * Shows audio course search results (type 2) in a pull-to-refresh list, loading 20 per page from
 * the search-detail endpoint with the keyword of the SearchDetilAcitivity that hosts it.
 * doBusiness loads page 1 once initView has run. Pull-down and pull-up reset or advance page and
 * call refresh. Its callback replaces or extends the shared list, toggles the empty-state view and
 * rolls page back on failure. A tap either hands a one-entry playlist to the app-wide player or
 * opens the course player, depending on the row's class format.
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
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.search.activity.SearchDetilAcitivity;
import com.zenlador.main.activity.modular.search.adapter.SearchAudioAdpter3;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

//音频列表
public class SearchAudioFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    RelativeLayout mNODate;
    /**
     * 1-based page of the current request; read in onSuccess to decide whether to clear the list
     * first.
     */
    private int page = 1;
    List<SearchCourseBean> searchCourseBeenList = new ArrayList<>();
    /**
     * Built at field initialisation over searchCourseBeenList, so notifyData can refresh it even
     * before initView runs.
     */
    SearchAudioAdpter3 searchAudioAdpter = new SearchAudioAdpter3(searchCourseBeenList);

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
                // Advances first; onError steps back if the load fails.
                page++;
                refresh();
            }
        });

        mListView.setAdapter(searchAudioAdpter);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_seach_audio;
    }


    //判断显示隐藏
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Public way to redraw the rows without a new request; the null check keeps it harmless if the
     * adapter is absent.
     */
    public void notifyData() {
        if (searchAudioAdpter != null) {
            searchAudioAdpter.notifyDataSetChanged();
        }

    }

    public void refresh() {
        CsUtil.e("SearchAudioFragment  获取搜索音频结果");

        HashMap<String, Object> paramsMap = new HashMap<>();
        // Unlike the other search tabs, the host is cast only to SearchDetilAcitivity, so this
        // fragment needs that activity to read key.
        paramsMap.put("key", ((SearchDetilAcitivity) getActivity()).key);//关键字
        paramsMap.put("type", 2);//搜索类型 1：视频课程 2：音频课程 3：名师风采 4：专辑
        paramsMap.put("page", page);
        paramsMap.put("pageNum", 20);

        // Shows the loading dialog only for a first load into an empty list.
        if (page == 1 && searchCourseBeenList.size() < 1) {
            showLoading();
        }
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearchDetail(), paramsMap, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("SearchAudioFragment  获取搜索音频结果成功");
                // Page 1 replaces existing rows once its response has arrived; later pages append.
                if (page == 1) {
                    searchCourseBeenList.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONArray gives null when result is absent, and calling toString on it
                    // then throws; the catch swallows that, so no rows are added.
                    List<SearchCourseBean> list = JSON.parseArray(jsonObject.optJSONArray("result").toString(), SearchCourseBean.class);
                    searchCourseBeenList.addAll(list);

                } catch (Exception e) {
                }
                // An empty list after the merge swaps in the no-data view.
                if (searchCourseBeenList != null && searchCourseBeenList.size() != 0) {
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
                // Rolls back the pull-up increment, e.g. a failed 3 back to 2, so the next pull-up
                // retries 3.
                if (page > 1) {
                    page--;
                }
                closeDialog();
            }

            @Override
            public void onFinished() {

                // Ends the pull animation and closes the dialog again, as onSuccess and onError
                // do.
                mListView.onRefreshComplete();
                closeDialog();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void doBusiness(Context mContext) {

        // Loads only after initView has assigned mListView, which the callbacks in refresh use.
        if (mListView != null) {
            page = 1;
            refresh();
        }

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions run one ahead of list indexes, hence i - 1; a class format of 3 goes to the
        // app-wide music player, and every other format opens the video player.
        if (searchCourseBeenList.get(i - 1).getClassFormat() == 3) {//播放音频
            try {
                ArrayList<JSONObject> mSongList = new ArrayList<JSONObject>();

                SearchCourseBean mClassBean = searchCourseBeenList.get(i - 1);
                // Builds the single playlist entry from the bean's play URL, name, recommendation
                // text and ID, the ID as a string.
                JSONObject adSong = new JSONObject();
                adSong.put("PlayUrl", mClassBean.getPlayUrl());//播放地址
                adSong.put("ClassName", mClassBean.getClassName());//歌曲的名称
                adSong.put("ClassRecommend", mClassBean.getClassRecommend());//推荐语
                adSong.put("ID", mClassBean.getID() + "");
                mSongList.add(adSong);
                // Starts playback at index 0 of the one-entry list; any exception is logged with
                // its message.
                ExampleApplication.getInstance().startMusic(0, mSongList);
            } catch (Exception e) {
                CsUtil.e("播放音频:" + e.getMessage());
            }
        } else {

            SearchCourseBean searchCourseBean = searchCourseBeenList.get(i - 1);

            //进入课程播放,观看视频
            CourseVideoPlayerActivity.open(getContext(), searchCourseBean.getID() + "", searchCourseBean.getClassCoverPic());
        }
    }
}
