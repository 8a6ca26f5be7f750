/*
 * Shows one tab of album lists, chosen by a tabIndex integer passed in through the fragment
 * arguments. doBusiness loads the current page and attaches the item click listener; pulling down
 * clears the rows and reloads page 1 through initListData, and pulling up fetches the next page
 * and appends it. Both loaders share the list, adapter and pageindex fields, and switch between
 * the list and the no-data layout when a reply leaves no rows. The loading animation shows only
 * while isFirstPage is still true.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zenlador.main.activity.modular.home.adapter.AlbumMoreFragmentAdapter;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumMoreFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView mListView;
    private ImageView animationIV;
    private RelativeLayout iv_nodate;
    AlbumMoreFragmentAdapter listAdapter;
    private int tabIndex;//上一界面传递过来的值
    private List<SearchSpecialBean> SearchSpecialBeanlist = new ArrayList<SearchSpecialBean>();
    /**
     * True only until the first pull in either direction, after which initListData no longer shows
     * the loading animation.
     */
    private boolean isFirstPage = true;//是否第一页
    private int pageindex = 1;

    @Override
    public int bindLayout() {
        return R.layout.fragment_albummore_detail_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "tabIndex" argument that newInstanceLive stores.
        tabIndex = getArguments().getInt("tabIndex");
    }

    /**
     * Stores the given value as the "tabIndex" argument, which onCreate reads and both loaders
     * pass to getAlbumList.
     */
    public static AlbumMoreFragment newInstanceLive(int i) {
        AlbumMoreFragment tab = new AlbumMoreFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", i);

        tab.setArguments(args);
        return tab;
    }

    @Override
    public void initView(View view) {
        mListView = view.findViewById(R.id.lv_star_fragment);
        animationIV = view.findViewById(R.id.animationIV);
        iv_nodate=view.findViewById(R.id.iv_nodate);
        ScrowUtil.listViewConfig(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first empties the visible rows right away; initListData then replaces
                // the list with page 1.
                SearchSpecialBeanlist.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                isFirstPage = false;
                pageindex = 1;
                initListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstPage = false;
                // Advances before the request, e.g. page 1 to 2, each page holding ten rows.
                pageindex++;

                HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getAlbumList(tabIndex, pageindex, 10), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        mListView.onRefreshComplete();//刷新停止
                        try {
                            JSONObject obj = new JSONObject(result);
                            String command = obj.getJSONArray("result").toString();
                            List<SearchSpecialBean> commandNameList = JSON.parseArray(command, SearchSpecialBean.class);
                            SearchSpecialBeanlist.addAll(commandNameList);
                            // Checked after appending, so the no-data layout appears only when the
                            // whole list, not just this page, is empty.
                            if (SearchSpecialBeanlist != null && SearchSpecialBeanlist.size() > 0) {
                                // An adapter exists only if an earlier initListData found rows;
                                // otherwise it is created here over the list just filled.
                                if (listAdapter == null) {
                                    listAdapter = new AlbumMoreFragmentAdapter(mContext, SearchSpecialBeanlist);
                                    mListView.setAdapter(listAdapter);
                                }
                                listAdapter.notifyDataSetChanged();
                            } else {
                                mListView.setVisibility(View.GONE);
                                iv_nodate.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Undoes the earlier increment so the next pull-up asks for the same page
                        // again.
                        pageindex--;
                        mListView.onRefreshComplete();//刷新停止
                    }

                    @Override
                    public void onFinished() {
                        // Hides the animation after success or error alike.
                        animationIV.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void doBusiness(Context activity) {
        // Loads with the current pageindex, which starts at 1, and then wires item clicks.
        initListData();
        setListAdapter();
    }

    private void setListAdapter() {
        mListView.setOnItemClickListener(this);
    }

    private void initListData() {
        // Only the initial load shows the animation; both pull handlers set the flag to false
        // before loading.
        if (isFirstPage) {
            animationIV.setVisibility(View.VISIBLE);
        }
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getAlbumList(tabIndex, pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                mListView.onRefreshComplete();//刷新停止
                try {
                    JSONObject obj = new JSONObject(result);
                    String command = obj.getJSONArray("result").toString();
                    // Replaces the list rather than filling it, so the adapter built below sits on
                    // the new object and pull-up appends go into it.
                    SearchSpecialBeanlist = JSON.parseArray(command, SearchSpecialBean.class);
                    if (SearchSpecialBeanlist != null && SearchSpecialBeanlist.size() > 0) {
                        // Restores the list view in case an earlier empty reply had hidden it
                        // behind the no-data layout.
                        mListView.setVisibility(View.VISIBLE);
                        iv_nodate.setVisibility(View.GONE);
                        listAdapter = new AlbumMoreFragmentAdapter(mContext, SearchSpecialBeanlist);
                        mListView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();

                    } else {
                        // An empty result hides the list and shows the no-data layout instead.
                        mListView.setVisibility(View.GONE);
                        iv_nodate.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                mListView.onRefreshComplete();//刷新停止
            }

            @Override
            public void onFinished() {
                animationIV.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), AlbumDetailActivity.class);
        // Position 1 reads the first bean; its id goes to the detail screen as the string extra
        // "topId".
        intent.putExtra("topId", SearchSpecialBeanlist.get(position - 1).getID() + "");
        startActivity(intent);
    }

    @Override
    public void widgetClick(View v) {

    }
}
