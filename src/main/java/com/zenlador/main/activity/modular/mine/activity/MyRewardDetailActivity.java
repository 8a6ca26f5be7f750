/*
 * Loads the user's "Usercash" entries from the server ten at a time and shows them in a list
 * inside a pull-to-refresh scroll view, grouped by the month each entry was created. Pull-down
 * resets paging and pull-up asks for the next page, and both paths go through initDataAfter, whose
 * success callback passes the parsed page to distinguishList. distinguishList appends month groups
 * to chongzhilist, which is shared across pages. It uses mDateToString to carry over the last
 * month seen, so a month that spans two pages stays one group. isFirstPage decides whether the
 * adapter is built anew or only notified.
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
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyRewardDeatilAdapter;
import com.zenlador.main.activity.modular.mine.model.MyJiangLi;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.Utils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyRewardDetailActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;

    @ViewInject(R.id.te_title)
    private TextView te_title;

    /**
     * True while page 1 is being requested. It decides whether distinguishList builds a new
     * adapter or notifies the existing one, and whether a failed request rolls pageindex back.
     */
    private boolean isFirstPage = true;

    /**
     * 1-based page number sent with each request. Pull-up increments it before fetching.
     */
    private int pageindex = 1;



    /**
     * Each inner list holds one month's entries in the order received. The adapter reads this same
     * list object, so it is changed in place and never replaced.
     */
    private List<List<MyJiangLi>> chongzhilist = new ArrayList<>();
    private MyRewardDeatilAdapter adapter;
    /**
     * Month key of the last entry already grouped. distinguishList compares it with a new page's
     * first entry to decide whether that entry joins the previous group.
     */
    String mDateToString="";
    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshScrollView mScrollView;
    private   ScrollView refreshableView;
    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;

    @ViewInject(R.id.lv_reward_detail)
    private MyListView lv_reward_detail;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_reward_detail;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null,getResources().getColor(R.color.F2));
        Utils.changeStatusBarTextColor(MyRewardDetailActivity.this,true);
        te_title.setText("收益明细");

        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(ConstantManager.PullDownLabel);
        mScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel(ConstantManager.RefreshingDownLabel);
        mScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel(ConstantManager.ReleaseDownLabel);
        mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(ConstantManager.PullUpLabel);
        mScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(ConstantManager.RefreshingUpLabel);
        mScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(ConstantManager.ReleaseUpLabel);

        refreshableView = mScrollView.getRefreshableView();
        // fullScroll is posted so it runs after the scroll view has laid out its content, whereas
        // the smoothScrollTo below runs at once.
        refreshableView.post(new Runnable() {
            @Override
            public void run(){
                refreshableView.fullScroll(View.FOCUS_UP);
            }
        });
        refreshableView.smoothScrollTo(0, 20);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The month key is reset together with the groups. Otherwise the reloaded page's
                // first entry could take the branch that expects an earlier group to extend, and
                // no such group is left.
                mDateToString="";
                isFirstPage = true;
                pageindex = 1;
                chongzhilist.clear();
                // Notifying right after clearing empties the visible list before the new page
                // arrives. adapter stays null until a non-empty first page has been shown.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                initDataAfter();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up advances the page before the request. onError undoes this, so the same
                // page is requested again on the next pull.
                isFirstPage = false;
                pageindex++;
                initDataAfter();
            }
        });

    }

    @Override
    public void initDataAfter() {
        //获取列表数据
        final LoadingDialog dialog = new LoadingDialog(mContext);
        // Requests page pageindex with a page size of 10 for the stored user id. The response must
        // hold result.infos as a JSON array, which fastjson maps to MyJiangLi.
        HttpXUtils3Manager.getHttpRequest(this, InterfaceUrl.GetuserinfoList("Usercash",ExampleApplication.sharedPreferences.readUserId() + "", pageindex, 10), null, new XUtils3Callback() {
             @Override
             public void onSuccess(String result) {
                 dialog.dissmiss();
                 try {
                     JSONObject jsonObject = new JSONObject(result);
                     JSONObject object = jsonObject.getJSONObject("result");
                     JSONArray jsonArray = object.getJSONArray("infos");
                     List<MyJiangLi> list = JSON.parseArray(jsonArray.toString(), MyJiangLi.class);
                     if (list != null && list.size() > 0) {
                         distinguishList(list);
                     } else {
                         // An empty first page swaps the scroll view for the placeholder image,
                         // while an empty later page leaves the list as it is. A parse error is
                         // only logged and leaves the groups unchanged.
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
             public void onError(int code, String msg) {
                 dialog.dissmiss();
                 // Only later pages are rolled back; a failed page 1 keeps pageindex at 1.
                 if (!isFirstPage) {
                     pageindex--;
                 }
             }

             @Override
             public void onFinished() {
                 // Ends the pull animation started by either gesture.
                 mScrollView.onRefreshComplete();
             }
         }
        );
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Splits one page into runs of consecutive entries that share a " yy/MM" creation month and
     * appends them to chongzhilist. Example: a first page with months A, A, B gives groups [A,A]
     * and [B] and leaves mDateToString at B. A second page with B, C then reopens [B] at i=0,
     * making [B,B], and adds [C], so the result is [A,A], [B,B], [C]. Only neighbouring entries
     * merge: a month that reappears after another month starts a separate group.
     */
    private void distinguishList(List<MyJiangLi> list) {
        if (list.size() == 0)
            return;
        int i;
        List<MyJiangLi> myChongZhiList = null;
        for (i = 0; i < list.size(); i++) {

            MyJiangLi chongZhi = list.get(i);
            String dateXiaoShi = CommonUtils.getDateToString(chongZhi.getCreatedOn(), " yy/MM");
            if (!mDateToString.equals(dateXiaoShi)) {
                // A change of month closes the group being built before a new one is started.
                if (myChongZhiList != null && i != 0) {
                    chongzhilist.add(myChongZhiList);
                }
                myChongZhiList = new ArrayList<>();

                myChongZhiList.add(chongZhi);

            } else {
                // Only a page's first entry can continue the previous page's last group. That
                // group is removed here, extended, and added back when it closes.
                if (i == 0 && chongzhilist.size() > 0) {
                    myChongZhiList = chongzhilist.get(chongzhilist.size() - 1);
                    chongzhilist.remove(chongzhilist.size() - 1);
                }
                myChongZhiList.add(chongZhi);

            }
            // The group still open at the end of the page is added here, so a one-entry page is
            // opened and added in the same pass.
            if (i == list.size() - 1) {
                chongzhilist.add(myChongZhiList);

            }
            // Updated for every entry, so after the loop it holds the month of the page's last
            // entry.
            mDateToString = dateXiaoShi;
        }
        if (isFirstPage) {
            adapter = new MyRewardDeatilAdapter(this, chongzhilist);
            lv_reward_detail.setAdapter(adapter);
        } else {
            // On later pages the existing adapter already refers to chongzhilist, so notifying it
            // is enough.
            adapter.notifyDataSetChanged();
        }

    }
}
