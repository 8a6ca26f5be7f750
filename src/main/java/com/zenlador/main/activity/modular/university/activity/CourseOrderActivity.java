/*
 * Shows a paged, pull-to-refresh list of course orders for the IDs passed in the launching Intent.
 * initView reads the "CUID" and "memuserid" extras and binds the adapter to the shared mlistbeans
 * list. initDataAfter then fetches page mPage, ten rows per page, and appends the parsed "result"
 * array to that list. Pulling down clears the list and resets mPage to 1 before fetching again,
 * while pulling up increments mPage and fetches, so pages pile up in order. Each response switches
 * between the list and the no-data view depending on whether mlistbeans is empty.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.KechengOrderAdapter;
import com.zenlador.main.activity.modular.university.model.CourseorderBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CourseOrderActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.listview_order)
    private PullToRefreshListView listView_order;
    @ViewInject(R.id.iv_nodate)
    private RelativeLayout iv_nodate;
    private KechengOrderAdapter kechengOrderAdapter;
    /**
     * One-based page number sent with each request; only pull-down resets it to 1, and pull-up
     * increments it before fetching.
     */
    public int mPage = 1;
    /**
     * The adapter holds this same instance, so rows are only added or cleared in place and
     * followed by notifyDataSetChanged, never swapped for a new list.
     */
    private List<CourseorderBean> mlistbeans = new ArrayList<>();
    /**
     * Both are read once in initView; memuserid goes through Integer.parseInt on every request, so
     * it must be a numeric string.
     */
    private String cuid, memuserid;


    @Override
    public int bindLayout() {
        return R.layout.activity_course_order;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection has to run first, because the annotated view fields stay null until it does
        // and every later line uses them.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.black));
        te_title.setText("课程订单");
        Intent intent = getIntent();
        cuid = intent.getStringExtra("CUID");
        memuserid = intent.getStringExtra("memuserid");
        ScrowUtil.listViewConfig(listView_order);
        // The list is always empty here, so the no-data view shows until the first response fills
        // it.
        if (mlistbeans.size() == 0) {
            iv_nodate.setVisibility(View.VISIBLE);
            listView_order.setVisibility(View.GONE);
        } else {
            listView_order.setVisibility(View.VISIBLE);
            iv_nodate.setVisibility(View.GONE);
        }
        kechengOrderAdapter = new KechengOrderAdapter(this, mlistbeans);
        listView_order.setAdapter(kechengOrderAdapter);
        listView_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        imageview_finish.setOnClickListener(this);
    }


    @Override
    public void initDataAfter() {
        Log.e("userid", ExampleApplication.sharedPreferences.readUserId());
        showLoading();
        // Builds the request from cuid, the parsed memuserid, the current mPage and a page size of
        // 10.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCUOrdersInfo(cuid, Integer.parseInt(memuserid), mPage, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply that is not JSON, or that lacks a "result" array, throws
                    // JSONException, which is caught below and leaves the list unchanged.
                    String jsonArray = jsonObject.getJSONArray("result").toString();
                    List<CourseorderBean> parseArray = JSON.parseArray(jsonArray, CourseorderBean.class);
                    // Appends rather than replaces, so after pulls up from page 1 to page 3 the
                    // list holds pages 1, 2 and 3 in order.
                    mlistbeans.addAll(parseArray);
                    kechengOrderAdapter.notifyDataSetChanged();
                    if (mlistbeans.size() == 0) {
                        iv_nodate.setVisibility(View.VISIBLE);
                        listView_order.setVisibility(View.GONE);
                    } else {
                        listView_order.setVisibility(View.VISIBLE);
                        iv_nodate.setVisibility(View.GONE);
                    }
                    closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                    ToastUtils.showToast("" + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                ToastUtils.showToast("" + errorMessage);
                closeDialog();
                // After an error the no-data view is shown only when no earlier pages are in
                // the list.
                if (mlistbeans.size() == 0) {
                    iv_nodate.setVisibility(View.VISIBLE);
                    listView_order.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {
                // Stops the refresh indicator for whichever pull started this request.
                listView_order.onRefreshComplete();
            }
        });

    }

    @Override
    public void setListener() {
        listView_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying before the request removes stale rows at once. For
                // example, after three pulls up mPage is 4, and a pull down drops every row and
                // asks for page 1.
                mlistbeans.clear();
                kechengOrderAdapter.notifyDataSetChanged();
                mPage = 1;
                initDataAfter();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before fetching, so from page 1 a pull up requests page 2
                // and adds its rows below the ones already shown.
                mPage++;
                initDataAfter();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The back image closes the screen; other ids fall through without any action.
            case R.id.imageview_finish:
                finish();
                break;
        }
    }
}
