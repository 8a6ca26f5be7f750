/*
 * Shows a paged list of search results for the key held by the hosting SeachDetilAcitivity. Each
 * request posts the key, type 2, a page number and a page size of 10 to the search-detail
 * endpoint. doBusiness loads the page held in the page field and replaces the bound list and
 * adapter, while a pull-up appends the next page to that same list. Pull-down and changeDage reset
 * page to 1 before calling doBusiness, and a failed append rolls page back. Tapping a row opens
 * the course player with that row's course ID.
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
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;
import com.zenlador.main.activity.modular.search.activity.SeachDetilAcitivity;
import com.zenlador.main.activity.modular.search.adapter.SearchAudioAdpter;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachAudioFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    RelativeLayout mNODate;
    SearchAudioAdpter searchAudioAdpter;
    /**
     * Next page to request, starting at 1. Pull-up raises it before sending and lowers it again on
     * a network or JSON failure, so if page 3 fails the field is back at 2 and the next pull-up
     * asks for 3 again.
     */
    private int page = 1;
    /**
     * Rows the adapter shows and that item clicks index into. doBusiness replaces this reference
     * with a freshly parsed list and gives that new instance to a new adapter, and later pull-ups
     * append to it.
     */
    List<SearchCourseBean> searchCourseBeenList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.fragment_seach_audio;
    }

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
                // Clearing first empties the shown rows at once; doBusiness then assigns a newly
                // parsed list rather than refilling this one.
                if (searchCourseBeenList != null) {
                    searchCourseBeenList.clear();
                }
                // Reload from the first page
                page = 1;
                doBusiness(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load the next page and append it
                page += 1;
                HashMap<String, Object> params = new HashMap<>();
                // Casting the host activity ties this fragment to SeachDetilAcitivity. The other
                // parameters match doBusiness except for the raised page.
                params.put("key", ((SeachDetilAcitivity) getActivity()).key);
                params.put("type", 2);
                params.put("page", page);
                params.put("pageNum", 10);
                HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearchDetail(), params, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray array = object.getJSONArray("result");

                            String json = array.toString();
                            List<SearchCourseBean> searchCourseBeens = JSON.parseArray(json, SearchCourseBean.class);
                            // This appends to the list instance the adapter was given in
                            // doBusiness, or binds a new adapter if none was created yet.
                            searchCourseBeenList.addAll(searchCourseBeens);
                            if (searchAudioAdpter == null) {
                                searchAudioAdpter = new SearchAudioAdpter(searchCourseBeenList, getActivity());
                                mListView.setAdapter(searchAudioAdpter);
                            } else {
                                searchAudioAdpter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Undo the increment so the page that failed to parse is requested
                            // again on the next pull-up.
                            page -= 1;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Same rollback as a parse failure, so a network error does not skip a
                        // page.
                        page -= 1;
                    }

                    @Override
                    public void onFinished() {
                        // Stops the pull-up indicator whether the request succeeded or failed.
                        mListView.onRefreshComplete();
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", ((SeachDetilAcitivity) getActivity()).key);
        params.put("type", 2);
        params.put("page", page);
        params.put("pageNum", 10);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.GetSearchDetail(), params, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("result");

                    String json = array.toString();
                    // Assigning instead of appending means a reload never duplicates rows.
                    searchCourseBeenList = JSON.parseArray(json, SearchCourseBean.class);

                    // With an empty result the no-data view takes the list's place, and the
                    // previously bound adapter stays attached but hidden.
                    if (searchCourseBeenList == null || searchCourseBeenList.size() == 0) {
                        mNODate.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mNODate.setVisibility(View.GONE);
                        searchAudioAdpter = new SearchAudioAdpter(searchCourseBeenList, getActivity());
                        mListView.setAdapter(searchAudioAdpter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On malformed JSON the adapter is rebuilt over whatever list the field
                    // already holds, which is empty right after a pull-down clear.
                    searchAudioAdpter = new SearchAudioAdpter(searchCourseBeenList, getActivity());
                    mListView.setAdapter(searchAudioAdpter);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onFinished() {
                // Stops the pull-down indicator after either outcome.
                mListView.onRefreshComplete();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), CourseVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        // The pull-to-refresh list counts its refresh header as position 0, so position 1 maps to
        // index 0 of the bean list. Concatenating with an empty string turns the ID into the
        // string extra.
        bundle.putString("courseId", searchCourseBeenList.get(position - 1).getID() + "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This reloads from the first page.
     */
    public void changeDage() {
        // Unlike pull-down, the current list is not cleared first; doBusiness replaces it only
        // after a successful parse.
        page = 1;
        doBusiness(getActivity());
    }
}
