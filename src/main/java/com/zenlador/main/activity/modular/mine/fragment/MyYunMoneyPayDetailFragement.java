/*
 * Shows a paged history of records fetched from the server, grouped into month sections for a list
 * inside a pull-to-refresh scroll view. initView wires the gestures: a pull down resets the paging
 * state and clears the groups, and a pull up advances the page. Both gestures then call
 * doBusiness. doBusiness requests page pageindex of size 10 and passes any non-empty page to
 * distinguishList. distinguishList appends the records to chongzhilist, using the field
 * mDateToString to remember the month of the last record so a month that spans two pages stays one
 * group. The adapter is created on the first page and only notified for later pages.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyYunMoneyXiaofeiDeatilAdapter;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyChongZhiBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyYunMoneyPayDetailFragement extends BaseFragment {

    private MyListView lv_myyunmoney_detail;

    private MyYunMoneyXiaofeiDeatilAdapter adapter;
    private ImageView img_quexing;
    private PullToRefreshScrollView mScrollView;
    // 是否为最前面一页数据
    private boolean isFirstPage = true;
    /**
     * Page number sent with each request, starting at 1. A pull up increments it before loading,
     * and a failed pull-up load rolls it back.
     */
    private int pageindex = 1;
    /**
     * Month groups shown by the adapter: each inner list holds consecutive records whose formatted
     * dates match. The adapter wraps this same list instance, so changes appear after
     * notifyDataSetChanged.
     */
    private List<List<MyYunMoneyChongZhiBean>> chongzhilist = new ArrayList<>();
    /**
     * Formatted month of the last record grouped, kept across pages so the first record of a new
     * page can join the previous group. A pull down empties it so grouping starts over.
     */
    String mDateToString = "";

    public static MyYunMoneyPayDetailFragement newInstance() {
        return new MyYunMoneyPayDetailFragement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is inherited from BaseFragment and is the context distinguishList passes to the
        // adapter.
        mContext = getContext();
    }

    @Override
    public void initView(View view) {
        img_quexing = (ImageView) view.findViewById(R.id.img_quexing);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_listview);
        lv_myyunmoney_detail = (MyListView) view.findViewById(R.id.lv_myyunmoney_detail);
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting the month key, page and groups together makes the reload rebuild every
                // group from page 1. Notifying the adapter first shows the emptied list while the
                // request runs.
                mDateToString = "";
                isFirstPage = true;
                pageindex = 1;
                chongzhilist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                doBusiness(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing isFirstPage makes distinguishList notify the existing adapter rather
                // than replace it and lose the earlier pages.
                isFirstPage = false;
                pageindex++;
                doBusiness(getActivity());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Requests the stored user id's list with type 2, the current pageindex and a page size of
        // 10.
        HttpXUtils3Manager.getHttpRequest(getContext(), InterfaceUrl.getClouldList(ExampleApplication.sharedPreferences.readUserId(), 2, pageindex, 10), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONArray jsonArray_results = jsonObject.getJSONArray("result");
                            List<MyYunMoneyChongZhiBean> list = JSON.parseArray(jsonArray_results.toString(), MyYunMoneyChongZhiBean.class);
                            // A non-empty page is grouped. An empty first page swaps the scroll
                            // view for the empty-state image, while an empty later page appends
                            // nothing.
                            if (list != null && list.size() > 0) {
                                distinguishList(list);
                            } else {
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
                    public void onError(int errorCode, String msg) {
                        ToastUtils.showToast("当前网络质量不佳");
                        // Undoes the increment from onPullUpToRefresh so the next pull up asks for
                        // the same page again; the first page stays at 1.
                        if (!isFirstPage) {
                            pageindex--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Runs after both success and error, so the pull indicator always closes.
                        mScrollView.onRefreshComplete();
                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragement_myyunbipay_detail;
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Walks the page in order, committing a group when the month changes and at the last record.
     * Example: the last group of the previous page is month A, and the new page holds A, A, B. At
     * index 0 the month matches, so that group is taken off the end and gets both A records. At
     * index 2 the month changes, so the A group is re-added and a new B group starts. At the last
     * index the B group is added. The list ends with the extended A group followed by B.
     */
    private void distinguishList(List<MyYunMoneyChongZhiBean> threelist) {
        if (threelist.size() == 0) {
            return;
        }
        List<MyYunMoneyChongZhiBean> twolist = null;
        for (int i = 0; i < threelist.size(); i++) {
            MyYunMoneyChongZhiBean twobean = threelist.get(i);
            // This local shadows the field; this.mDateToString still holds the previous record's
            // month until it is updated at the end of the loop body.
            String mDateToString = CommonUtils.getDateToString(twobean.getCreatedOn(), " yy/MM");
            if (!this.mDateToString.equals(mDateToString)) {
                // At index 0 nothing is pending, because every earlier group is already in
                // chongzhilist.
                if (twolist != null && i != 0) {
                    chongzhilist.add(twolist);
                }
                twolist = new ArrayList<>();
                twolist.add(twobean);
            } else {
                if (i == 0 && chongzhilist.size() > 0) {
                    // 同一月份跨页时，取出上一页最后一组继续追加，稍后再加回末尾
                    twolist = chongzhilist.get((chongzhilist.size() - 1));
                    chongzhilist.remove((chongzhilist.size() - 1));
                }
                twolist.add(twobean);
            }
            // The last group is never closed by a later month change, so it is committed here.
            if (i == threelist.size() - 1) {
                chongzhilist.add(twolist);
            }
            this.mDateToString = mDateToString;
        }
        // The first page builds the adapter over chongzhilist. Later pages mutate that same list,
        // so a notification is enough.
        if (isFirstPage) {
            adapter = new MyYunMoneyXiaofeiDeatilAdapter(mContext, chongzhilist);
            lv_myyunmoney_detail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
