/*
 * Shows a pull-to-refresh list of album entries for one column, picked by an id and title taken
 * from the launching intent. initDataAfter fetches a page, replaces the list and builds a new
 * adapter; pulling down clears the rows and refetches page 1 through that same method, while
 * pulling up requests the next page and appends it to the current list. pageindex is the cursor
 * both paths read, at ten rows per page. Tapping a row opens AlbumDetailActivity with that entry's
 * id, and the toolbar buttons close the screen or open search.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.adapter.AlbumMoreFragmentAdapter;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListview;
    private ImageView mSearch;
    private ImageView mBack;
    //标题名称
    private TextView mTitleName;

    private int tabIndex = 1;
    private String mId;
    private String mtitle;
    private List<SearchSpecialBean> SearchSpecialBeanlist = new ArrayList<SearchSpecialBean>();
    AlbumMoreFragmentAdapter listAdapter;
    /**
     * 1-based page number sent to the server; pull-down resets it to 1, and pull-up moves it
     * forward before its request.
     */
    private int pageindex = 1;

    @Override
    public int bindLayout() {
        return R.layout.activity_home_detail2;
    }

    @Override
    public void initView(View view) {
        //判断沉浸式选择颜色
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        Intent intent = getIntent();
        mId = intent.getStringExtra("ID");
        mtitle = intent.getStringExtra("title");
        // The "ID" extra counts as absent when it is empty or the string "0"; then both id and
        // title are read from the "lanmuId" and "title" extras instead, so the title is read again
        // from the extras.
        if (TextUtils.isEmpty(mId) || mId.equals("0")) {
            Bundle bundle = getIntent().getExtras();
            mId = bundle.getString("lanmuId");
            mtitle = bundle.getString("title");
        }
        CsUtil.e("---" + mId + mtitle);
        mListview = view.findViewById(R.id.pull_refresh_list);
        mTitleName = view.findViewById(R.id.te_title);
        mBack = view.findViewById(R.id.imageview_finish_upload_list);
        mSearch = view.findViewById(R.id.img_search);
        // Both views register the activity itself, so their clicks arrive in widgetClick.
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        ScrowUtil.listViewConfig(mListview);
        mTitleName.setText(mtitle + "");
        mListview.setOnItemClickListener(this);
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter told at once, so the old entries vanish before
                // the page-1 reply arrives.
                SearchSpecialBeanlist.clear();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                // Reset before calling initDataAfter, which reads pageindex to build its request
                // URL.
                pageindex = 1;
                initDataAfter();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; e.g. from page 2 this asks for page 3,
                // with ten rows per page.
                pageindex++;
                // Created for each request and dismissed in onFinished, which also ends the pull
                // animation whether the call succeeded or failed.
                final LoadingDialog loadingDialog = new LoadingDialog(AlbumMoreActivity.this);
                CsUtil.e("专题栏目接口" + InterfaceUrl.getDate(mId, ExampleApplication.sharedPreferences.readUserId(), pageindex, 10));
                HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDate(mId, ExampleApplication.sharedPreferences.readUserId(), pageindex, 10), null, new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String command = obj.getJSONArray("result").toString();
                            List<SearchSpecialBean> commandNameList = JSON.parseArray(command, SearchSpecialBean.class);
                            // This appends to the list object the current adapter was built on, so
                            // notifyDataSetChanged is enough to show the new rows. If no earlier
                            // initDataAfter succeeded, the adapter is created here.
                            SearchSpecialBeanlist.addAll(commandNameList);
                            if (listAdapter == null) {
                                listAdapter = new AlbumMoreFragmentAdapter(mContext, SearchSpecialBeanlist);
                                mListview.setAdapter(listAdapter);
                            } else {
                                listAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Steps the cursor back so the next pull-up asks for the same page again;
                        // e.g. 3 falls back to 2, and the next pull retries 3.
                        pageindex--;
                    }

                    @Override
                    public void onFinished() {
                        loadingDialog.dissmiss();
                        mListview.onRefreshComplete();
                    }
                });

            }
        });
    }

    @Override
    public void initDataAfter() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        // Requests whatever page pageindex holds, ten rows at a time; the pull-down refresh comes
        // through here with pageindex set to 1.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDate(mId, ExampleApplication.sharedPreferences.readUserId(), pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String command = obj.getJSONArray("result").toString();
                    // The parsed list replaces the field rather than filling it, and a new adapter
                    // is bound to it, so later pull-up appends go into this new list.
                    SearchSpecialBeanlist = JSON.parseArray(command, SearchSpecialBean.class);
                    listAdapter = new AlbumMoreFragmentAdapter(mContext, SearchSpecialBeanlist);
                    mListview.setAdapter(listAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the loading dialog and the refresh indicator are
                // closed on both paths.
                loadingDialog.dissmiss();
                mListview.onRefreshComplete();
            }
        });

    }


    @Override
    public void setListener() {

    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                Intent intent = new Intent(this, SearchAcitivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        Bundle bundle = new Bundle();
        // The click position is taken as one past the list index, so position 1 reads the first
        // bean; its id is passed on as a string under "topId".
        bundle.putString("topId", SearchSpecialBeanlist.get(position - 1).getID() + "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public View bindView() {
        return null;
    }
}
