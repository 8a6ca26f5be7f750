/*
 * Lists teachers of one type in a pull-to-refresh list paged through initListData; the type is set
 * through newInstanceLive's "teacherType" argument. initView configures both pull directions and
 * attaches the adapter before doBusiness loads page 1, because the response handler calls the
 * adapter. Pull-down reloads page 1 with clearing, pull-up requests the next page without
 * clearing, and a failed pull-up rolls page back. Tapping a teacher opens
 * StarTeacherDetailsActivity, and from then on each onResume reloads page 1 so the list is
 * refreshed on return.
 */
package com.zenlador.main.activity.modular.starteacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.modular.starteacher.adapter.MoreTeacherAdapter;
import com.zenlador.main.activity.modular.starteacher.model.StarListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:  大咖老师列表（按老师类型）
 */
public class StartListFragment extends BaseFragment {
    private MoreTeacherAdapter listAdapter;
    private List<StarListBean> listStar = new ArrayList<>();
    private PullToRefreshListView mListView;
    private View emptyView;

    private int teacherType;
    private int page = 1;
    private int pageSize = 10;
    /**
     * True until a row has been tapped; onResume skips its reload while this is true, since
     * doBusiness already made the first request.
     */
    private boolean isFirstInter = true;

    /**
     * Factory that stores teacherType in the arguments, which onCreate reads back.
     */
    public static StartListFragment newInstanceLive(int teacherType) {
        StartListFragment fragment = new StartListFragment();
        Bundle args = new Bundle();
        args.putInt("teacherType", teacherType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teacherType = getArguments().getInt("teacherType");
    }


    @Override
    public int bindLayout() {
        return R.layout.fragment_star_list_layout;
    }


    @Override
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_star_fragment);
        emptyView = view.findViewById(R.id.empty_layout);
        // Listeners and labels are set before setListAdapter, and both must be done before
        // doBusiness requests data.
        setPullToRefreshParams(mListView);
        setListAdapter();
    }

    @Override
    public void doBusiness(Context mContext) {
        page = 1;
        initListData(page, pageSize, true);
    }

    private void setListAdapter() {
        listAdapter = new MoreTeacherAdapter(mContext, listStar);
        mListView.setAdapter(listAdapter);
    }

    /**
     * 大咖老师列表数据
     */
    private void initListData(final int currentPage, int pageSize, final boolean isClear) {

        // listStar holds whatever the last response parsed, so the dialog shows only when that was
        // null or empty, such as on the first load.
        if (listStar == null || listStar.size() < 1) {
            showLoading();
        }
        Log.i(TAG, "initListData: " + ExampleApplication.sharedPreferences.readUserId());
        // The request URL combines teacherType, the stored user ID, the page and pageSize.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTeacherByType(teacherType, ExampleApplication.sharedPreferences.readUserId(), currentPage, pageSize), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Log.i(TAG, "initListData onSuccess: " + response);
                    String sMessage = new JSONObject(response).getJSONArray("result").toString();
                    // The field is replaced by this response's items; on malformed JSON it keeps
                    // its previous value, which is then passed to the adapter.
                    listStar = JSON.parseArray(sMessage, StarListBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller's flag is passed straight to reloadListView: it is true from
                // doBusiness, pull-down and onResume, and false from pull-up.
                listAdapter.reloadListView(listStar, isClear);
                if (listAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                closeDialog();
                // Only a pull-up load rolls back: requesting page 4 and failing sets page to 3, so
                // the next pull-up asks for 4 again; page-1 loads leave page unchanged.
                if (!isClear) {
                    page = currentPage - 1;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /**
     * 下拉刷新，上拉加载更多参数设置
     */
    private void setPullToRefreshParams(PullToRefreshListView listView) {
        // BOTH enables the header for pull-down and the footer for pull-up.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel(ConstantManager.PullDownLabel);// 刚下拉时
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(ConstantManager.RefreshingDownLabel);// 刷新时
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel(ConstantManager.ReleaseDownLabel);// 下拉达到一定距离时
        // The (false, true) proxy targets the footer, so these three labels apply to pull-up.
        listView.getLoadingLayoutProxy(false, true).setPullLabel(ConstantManager.PullUpLabel);
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(ConstantManager.RefreshingUpLabel);// 刷新时
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel(ConstantManager.ReleaseUpLabel);// 上拉达到一定距离时

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initListData(page, pageSize, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initListData(page, pageSize, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decremented because the list view counts the pull-to-refresh header as position
                // 0, so the first teacher row is position 1 and adapter item 0.
                StarListBean starListBean = listAdapter.getItem(--position);
                Intent intent = new Intent(mContext, StarTeacherDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("teacherId", starListBean.getID());
                List<StarListBean.TeacherTypeBean> list = starListBean.getTeacherType();
                // Each type name is wrapped in # on both sides and appended: types A and B give
                // "#A##B#", and no types give an empty label.
                String sLable = "";
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        StarListBean.TeacherTypeBean bean = list.get(i);
                        sLable += "#" + bean.getTypename() + "#";
                    }
                }
                bundle.putString("lable", sLable);
                intent.putExtras(bundle);
                startActivity(intent);
                // Enables the reload in onResume when the user comes back from the details screen.
                isFirstInter = false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page is reset first so that a later pull-up continues from page 2.
        if (!isFirstInter) {
            page = 1;
            initListData(page, pageSize, true);
        }
    }

    @Override
    public void widgetClick(View v) {
    }
}
