/*
 * Pages through the user's experience records inside a pull-to-refresh scroll view, ten per
 * request. Pulling down clears the list and reloads page 1, pulling up asks for the next page, and
 * getJiFen appends each page to one shared list bound to a single adapter. isFirstPage and
 * pageindex are shared between the refresh listener and the request callbacks: the first decides
 * whether to build the adapter or just refresh it, and the second is rolled back when a later page
 * fails. onFinished closes the loading dialog and ends the pull gesture after every request.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.zenlador.main.activity.modular.mine.adapter.MyLevelAdapter;
import com.zenlador.main.activity.modular.mine.model.MyLevelBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyLevelDetailActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.lv_level_detail)
    private MyListView lv_level_detail;

    @ViewInject(R.id.pull_to_refresh_listview_fragment)
    private PullToRefreshScrollView mScrollView;
    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;
    /**
     * True for a page-1 load, where a success builds a fresh adapter; false for pull-up loads,
     * where a success only notifies the existing one.
     */
    private boolean isFirstPage = true;//是否是第一页数据
    /**
     * One-based page number sent with each request; pull-up advances it and a failed later page
     * steps it back.
     */
    private int pageindex = 1;
    private List<MyLevelBean> levelBeenlist=new ArrayList<>();
    private MyLevelAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_level_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        changeStatusBarTextColor(true);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2));
        te_title.setText("等级明细");

        //scrollview滚动控制
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        //上拉，下拉
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                // Clears the list and notifies the adapter so old rows vanish before page 1
                // arrives, rather than being appended to.
                levelBeenlist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isFirstPage = true;
                pageindex = 1;
                getJiFen();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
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
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改状态栏字体颜色
     *
     * @param dark
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void changeStatusBarTextColor(boolean dark) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (dark) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    //记录
    private void getJiFen() {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.GetuserinfoList("Userexperience",
                ExampleApplication.sharedPreferences.readUserId()
                , pageindex
                , 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultRf = jsonObject.getJSONArray("result").toString();
                    List<MyLevelBean> levelBeen = JSON.parseArray(resultRf, MyLevelBean.class);
                    // Appends rather than replaces, so rows from earlier pages stay in the list.
                    levelBeenlist.addAll(levelBeen);
                    if (levelBeenlist != null && levelBeenlist.size() > 0) {
                        if (isFirstPage) {
                            adapter = new MyLevelAdapter(MyLevelDetailActivity.this, levelBeenlist);
                            lv_level_detail.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty later page leaves the list as it is and keeps pageindex
                        // advanced; only an empty first page swaps in the placeholder.
                        if (isFirstPage) {
                            img_quexing.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Undoes the pull-up increment so the next pull asks for the same page again:
                    // if pages 1 and 2 are loaded and page 3 fails, pageindex goes back to 2 and
                    // the next pull requests 3.
                    if (!isFirstPage) {
                        pageindex--;
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                if (!isFirstPage) {
                    pageindex--;
                }
                if (errorNo != 0) {
                    ToastUtils.showToast(strMsg);
                } else {
                    ToastUtils.showToast("当前网络质量不佳");
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the dialog from showLoading closes and the
                // pull indicator stops spinning.
                closeDialog();
                mScrollView.onRefreshComplete();
            }
        });

    }

}
