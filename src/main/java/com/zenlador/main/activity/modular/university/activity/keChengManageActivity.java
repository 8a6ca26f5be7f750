package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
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
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.KeChengManageAdapter;
import com.zenlador.main.activity.modular.university.model.KeChengManageBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Course management of a company ("CUID"): the company's bought courses (cupay/getCUTopicsInfo,
 * 10 per page) with their remaining, assigned and unassigned counts. A course opens the assignment
 * screen; the "课程订单" row opens the company's orders for the manager ("memuserid").
 */
public class keChengManageActivity extends BaseActivity {

    private ImageView imageview_finish;
    private TextView te_title;
    private RelativeLayout iv_nodate;
    private PullToRefreshListView listView;
    private final List<KeChengManageBean> mlistbeans = new ArrayList<>();
    private KeChengManageAdapter adapter;
    private int cuid;
    private String memuserid;
    private int mPage = 1;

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
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null,
                getResources().getColor(R.color.black));
        imageview_finish = (ImageView) findViewById(R.id.imageview_finish);
        te_title = (TextView) findViewById(R.id.te_title);
        iv_nodate = (RelativeLayout) findViewById(R.id.iv_nodate);
        listView = (PullToRefreshListView) findViewById(R.id.listview_order);
        te_title.setText("课程管理");
        Intent intent = getIntent();
        cuid = intent.getIntExtra("CUID", -1);
        memuserid = intent.getStringExtra("memuserid");

        TextView orders = new TextView(this);
        int pad = DensityUtil.dip2px(this, 12);
        orders.setPadding(pad, pad, pad, pad);
        orders.setGravity(Gravity.CENTER_VERTICAL);
        orders.setText("课程订单");
        orders.setTextColor(getResources().getColor(R.color.all_3));
        orders.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrders();
            }
        });
        listView.getRefreshableView().addHeaderView(orders);

        ScrowUtil.listViewConfig(listView);
        adapter = new KeChengManageAdapter(this, mlistbeans);
        listView.setAdapter(adapter);
    }

    @Override
    public void initDataAfter() {
        loadCourses();
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mlistbeans.clear();
                adapter.notifyDataSetChanged();
                mPage = 1;
                loadCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage++;
                loadCourses();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows after the pull header and the orders row are the courses.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index < 0 || index >= mlistbeans.size()) {
                    return;
                }
                KeChengManageBean bean = mlistbeans.get(index);
                Intent intent = new Intent(keChengManageActivity.this, ChoiceDistributionPepoleActivity.class);
                intent.putExtra("Topid", bean.getTID());
                intent.putExtra("CUID", cuid);
                intent.putExtra("canUserNum", bean.getOtherNum());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Assignments change the counts; reload from the first page.
        mlistbeans.clear();
        adapter.notifyDataSetChanged();
        mPage = 1;
        loadCourses();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.imageview_finish) {
            finish();
        }
    }

    private void openOrders() {
        if (memuserid == null) {
            ToastUtils.showToast("数据加载中，请稍后");
            return;
        }
        Intent intent = new Intent(this, CourseOrderActivity.class);
        intent.putExtra("CUID", String.valueOf(cuid));
        intent.putExtra("memuserid", memuserid);
        startActivity(intent);
    }

    private void loadCourses() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCUTopicsInfo(cuid, mPage, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<KeChengManageBean> beans = JSON.parseArray(
                            jsonObject.getJSONArray("result").toString(), KeChengManageBean.class);
                    mlistbeans.addAll(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                iv_nodate.setVisibility(mlistbeans.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast("" + msg);
                iv_nodate.setVisibility(mlistbeans.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                closeDialog();
                listView.onRefreshComplete();
            }
        });
    }
}
