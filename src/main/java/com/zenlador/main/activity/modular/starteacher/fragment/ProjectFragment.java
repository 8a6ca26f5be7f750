/*
 * Shows a teacher's albums in a pull-to-refresh list, loaded page by page through OkUtil from the
 * teacherId argument. Pull-down resets page to 1 and pull-up increments it. Both call
 * initProjectData, whose callback appends the parsed page to listProject, rebuilds the adapter
 * over it and toggles the empty view. A failed or non-200 response rolls page back only if no
 * later refresh has already changed it. Tapping an album opens AlbumDetailActivity with its ID as
 * "topId".
 */
package com.zenlador.main.activity.modular.starteacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.starteacher.adapter.ProjectFragmentAdapter;
import com.zenlador.main.activity.modular.starteacher.model.ProjectBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述: 大咖老师-》专辑
 */
public class ProjectFragment extends BaseFragment {
    private ProjectFragmentAdapter projectAdapter;
    private List<ProjectBean> listProject = new ArrayList<>();
    private PullToRefreshListView mListView;
    private View emptyView;

    private int teacherId;
    /**
     * Shared by both pull directions, and read again in the callbacks to decide whether to roll
     * back.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherId = getArguments().getInt("teacherId");
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_project_layout;
    }

    @Override
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_star_project_fragment);
        emptyView = view.findViewById(R.id.liclude_empty_project);
        setPullListParams();
    }

    /**
     * 刷新设置
     */
    private void setPullListParams() {
        ScrowUtil.listViewConfig(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Cleared immediately; the page-1 response clears it again before appending its
                // items.
                listProject.clear();
                initProjectData(page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initProjectData(page, pageSize);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the pull-to-refresh header
                if (position > 0 && listProject.size() >= position) {
                    Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The guard above keeps position - 1 within listProject: with three albums,
                    // positions 1 to 3 map to indices 0 to 2, and any other position is ignored.
                    bundle.putString("topId", listProject.get(--position).getID() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        initProjectData(page, pageSize);
    }

    /**
     * 获取教师专辑
     *
     * @param currentPage 当前页数
     * @param pagesize    每页大小
     */
    private void initProjectData(final int currentPage, int pagesize) {
        showLoading();
        OkUtil.getAsyn(InterfaceUrl.getTopicTeacher(teacherId + "", currentPage, pagesize), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                mListView.onRefreshComplete();
                // Roll back only when the field still equals this request's page: if page 3 fails
                // while page is 3, it becomes 2, but if a pull-down has already reset it to 1, it
                // is left alone.
                if (currentPage > 1 && page == currentPage) {
                    page--;
                }
            }

            @Override
            public void onResponse(String code, int status, String message, String extra, JSONObject result, JSONArray resultArr) {
                closeDialog();
                if (status == 200) {
                    // A page-1 result replaces the list, while later pages append to it.
                    if (currentPage == 1) {
                        listProject.clear();
                    }
                    // The items come from the "result" key of the result object; a null parse adds
                    // nothing.
                    List<ProjectBean> list = JSON.parseArray(result.optString("result"), ProjectBean.class);
                    if (list != null) {
                        listProject.addAll(list);
                    }
                    // A new adapter is created and attached on every successful response, always
                    // over the same listProject.
                    projectAdapter = new ProjectFragmentAdapter(mContext, listProject);
                    mListView.setAdapter(projectAdapter);
                    mListView.onRefreshComplete();
                    // The empty view reflects the whole accumulated list.
                    if (projectAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // Same rollback rule as onError, and the empty view is left as it was.
                    mListView.onRefreshComplete();
                    if (currentPage > 1 && page == currentPage) {
                        page--;
                    }
                }
            }
        });
    }


    @Override
    public void widgetClick(View v) {

    }
}
