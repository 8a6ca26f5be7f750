/*
 * Loads "Userscore" records ten per page and shows them grouped by the month of createdOn inside a
 * pull-to-refresh scroll view. pageindex, isFirstPage and mDateToString are shared by the refresh
 * listener, getJiFen's callback and distinguishList. Pull-down resets this state and clears the
 * groups, and pull-up advances the page. Each successful page is merged into jiFenlist, and the
 * next page may extend its last group. Only a first-page load creates the adapter, and later pages
 * just notify it, so a later page relies on a first page having been bound.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyJiFenDeatilAdapter;
import com.zenlador.main.activity.modular.mine.model.MyJiFenBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyJiFenDetailActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;                            /** 返回 */
    @ViewInject(R.id.te_title)
    private TextView te_title;                                     /** 标题 */
    @ViewInject(R.id.lv_jifen_detail)
    private MyListView lv_jifen_detail;                            /** 积分明细列表 */
    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;                                 /** 缺省图 */
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshScrollView mScrollView;
    /**
     * This is true for the initial load and after a pull-down. It decides whether an empty page
     * shows the placeholder, whether a failure rolls back pageindex, and whether distinguishList
     * builds a new adapter.
     */
    private boolean isFirstPage = true;
    /**
     * A 1-based page number, sent with a page size of 10.
     */
    private int pageindex = 1;
    private MyJiFenDeatilAdapter adapter;
    private List<MyJiFenBean> list = new ArrayList<>();
    /**
     * Holds one inner list per run of consecutive records sharing a month. The adapter holds this
     * same object, so it is changed in place and never reassigned.
     */
    private List<List<MyJiFenBean>> jiFenlist = new ArrayList<>();
    /**
     * Holds the " yy/MM" key of the last record processed. It carries over between pages so that a
     * month split across a page boundary stays in a single group.
     */
    String mDateToString = "";

    @Override
    public void initView(View view) {
        x.view().inject(this);
        te_title.setText("积分明细");
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(MyJiFenDetailActivity.this,true);
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Emptying mDateToString makes the first record of page 1 open a new group, and
                // isFirstPage makes distinguishList bind a fresh adapter.
                jiFenlist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mDateToString = "";
                isFirstPage = true;
                pageindex = 1;
                getJiFen();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number advances before the request. It is stepped back if the request
                // fails, and is not restored if the request returns an empty page.
                isFirstPage = false;
                pageindex++;
                getJiFen();
            }
        });
    }
    @Override
    public void initDataAfter() {
        getJiFen();
    }
    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }
    @Override
    public int bindLayout() {
        return R.layout.activity_my_ji_fen_detail;
    }
    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
        }
    }

    private void getJiFen() {
        showLoading();
        // pageindex is read at call time, so the listener's change just before this call decides
        // which page is fetched.
        HttpXUtils3Manager.getHttpRequest(MyJiFenDetailActivity.this, InterfaceUrl.GetuserinfoList("Userscore", ExampleApplication.sharedPreferences.readUserId(), pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result1 = jsonObject.getJSONArray("result").toString();
                    list = JSON.parseArray(result1, MyJiFenBean.class);
                    if (list != null && list.size() > 0) {
                        // 设置数据
                        distinguishList(list);
                    } else {
                        // An empty later page leaves the existing list visible, and only an empty
                        // first page swaps the scroll view for the placeholder.
                        if (isFirstPage) {
                            img_quexing.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int errorNo, String strMsg) {
                ToastUtils.showToast("当前网络质量不佳");
                // Undoes the pull-up increment so the next pull-up asks for the same page again. A
                // first-page failure leaves pageindex unchanged.
                if (!isFirstPage) {
                    pageindex--;
                }
            }
            @Override
            public void onFinished() {
                closeDialog();
                // Ends the refresh indicator on both success and failure, or the scroll view would
                // stay in its refreshing state.
                mScrollView.onRefreshComplete();
                mScrollView.computeScroll();
            }
        });
    }

    /**
     * 区分日期，将同一月份的积分划分在一组
     */
    private void distinguishList(List<MyJiFenBean> jiFens) {
        if (jiFens.size() == 0) {
            return;
        }
        List<MyJiFenBean> nList = null;
        // Trace: the last page ended in month A, so group G is last in jiFenlist, and this page
        // holds A, A, B. At i=0 the key matches, so G is popped and reused. At i=1 the record is
        // appended. At i=2 the key differs, so G is re-added and a new group B starts. Group B is
        // then added as the last record.
        for (int i = 0; i < jiFens.size(); i++) {
            MyJiFenBean model = jiFens.get(i);
            String nTime = CommonUtils.getDateToString(model.getCreatedOn(), " yy/MM");
            if (!mDateToString.equals(nTime)) {
                // The i != 0 check skips the first record, where nList is still null and there is
                // nothing to close.
                if (nList != null && i != 0) {
                    jiFenlist.add(nList);
                }
                nList = new ArrayList<>();
                nList.add(model);
            } else {
                // Only a page's first record can continue the previous page's last group. That
                // group is removed so it can be re-added when it closes, which keeps the group
                // order intact.
                if (i == 0) {
                    if (jiFenlist.size() > 0) {
                        nList = jiFenlist.get(jiFenlist.size() - 1);
                        jiFenlist.remove(jiFenlist.size() - 1);
                    }
                }
                nList.add(model);
            }
            // The group still open is added after the last record, so each page's final group
            // lands in jiFenlist.
            if (i == jiFens.size() - 1) {
                jiFenlist.add(nList);
            }
            mDateToString = nTime;
        }
        // On later pages the adapter from the first page already references jiFenlist, so a notify
        // is enough.
        if (isFirstPage) {
            adapter = new MyJiFenDeatilAdapter(MyJiFenDetailActivity.this, jiFenlist);
            lv_jifen_detail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
