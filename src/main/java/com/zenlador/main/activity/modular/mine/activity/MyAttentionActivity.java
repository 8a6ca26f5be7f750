/*
 * Shows the signed-in user's followed teachers as a paged list inside a pull-to-refresh scroll
 * view. Every resume and every pull-down clear the shared list and load page 1, while a pull-up
 * moves to the next page and appends to it. getMyAttention fetches pages of 10 and parses the
 * "result" array into MyAttentionBean items in attentionBeenlist. It then switches between the
 * empty-state layout and the scroll view, and either builds a new adapter or refreshes the
 * existing one. Tapping a row opens the teacher detail screen with that row's ID.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyAttentionAdapter;
import com.zenlador.main.activity.modular.mine.model.MyAttentionBean;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyAttentionActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.lv_my_attention)
    private MyListView lv_my_attention;
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshScrollView mScrollView;
    @ViewInject(R.id.rl_quesheng)
    private RelativeLayout rl_quesheng;

    /**
     * Built over attentionBeenlist itself, so notifyDataSetChanged is enough to show items
     * appended to that list.
     */
    private MyAttentionAdapter attentionAdapter;
    private LoadingDialog dialog;
    private ScrollView refreshableView;

    /**
     * True while page 1 is loading. In getMyAttention it decides whether an empty response shows
     * the empty-state layout and whether the adapter is built again.
     */
    private boolean isFirstPage = true;
    /**
     * One-based page number sent with every request. The page size is fixed at 10 in
     * getMyAttention.
     */
    private int pageindex=1;
    /**
     * Holds every loaded page in order, so a list row's position is also its index here.
     */
    private List<MyAttentionBean> attentionBeenlist = new ArrayList<>();
    /**
     * Read once, when the activity instance is constructed, and reused for every page request.
     */
    private String  userid = ExampleApplication.sharedPreferences.readUserId();

    @Override
    public int bindLayout() {
        return R.layout.activity_my_attention;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(this, true);
        te_title.setText("我的关注");
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing first makes the refreshed page 1 replace the list instead of being
                // appended after the old rows.
                attentionBeenlist.clear();
                isFirstPage = true;
                pageindex = 1;
                getMyAttention();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // For example, after page 1 a pull-up requests page 2, and its items are added
                // after the first 10.
                isFirstPage = false;
                pageindex++;
                getMyAttention();
            }
        });

        lv_my_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This works only because the adapter shows attentionBeenlist in the same order.
                // The item ID is sent under the key "teacherId".
                int courseid  = attentionBeenlist.get(position).getID();
                Intent  intent = new Intent(MyAttentionActivity.this, StarTeacherDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("teacherId",courseid);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        setmBaseScrollview(mScrollView.getRefreshableView());
    }

    @Override
    public void initDataAfter() {


    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                finish();
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from the detail screen, so page 1 is
        // fetched again each time.
        attentionBeenlist.clear();
        pageindex = 1;
        getMyAttention();

    }

    private void getMyAttention() {
        // A new dialog is created for each request; onSuccess and onError each dismiss it.
        dialog = new LoadingDialog(this);
        // Requests page pageindex with a page size of 10 for the stored user.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMyAttention(userid,pageindex,10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                dialog.dissmiss();
                CsUtil.e(TAG + s);
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray resultarray = json.getJSONArray("result");
                    // Data counts as present only if the array is non-empty and its first element
                    // is not JSON null. Each element is then parsed on its own by fastjson and
                    // appended.
                    if (resultarray.length() > 0 &&! resultarray.isNull(0)) {
                        rl_quesheng.setVisibility(View.GONE);
                        mScrollView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < resultarray.length(); i++) {
                            MyAttentionBean attentionBean = JSON.parseObject(resultarray.get(i).toString(),MyAttentionBean.class) ;
                            attentionBeenlist.add(attentionBean);
                        }
                    } else {
                        // An empty later page leaves the rows already shown in place; only an
                        // empty page 1 shows the empty-state layout.
                        if (isFirstPage) {
                            rl_quesheng.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // If parsing fails, the items added so far stay in the list, and the adapter
                    // step below still runs.
                    e.printStackTrace();
                }

                // Page 1, or having no adapter yet, binds a new adapter to the list view; a later
                // page only notifies the existing one.
                if (isFirstPage || attentionAdapter == null) {
                    attentionAdapter = new MyAttentionAdapter(MyAttentionActivity.this, attentionBeenlist);
                    lv_my_attention.setAdapter(attentionAdapter);
                } else {
                    attentionAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast("当前网络质量不佳");
                dialog.dissmiss();
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the pull indicator is always reset.
                mScrollView.onRefreshComplete();
                mScrollView.computeScroll();
            }
        });
    }
}
