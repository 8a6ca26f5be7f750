/*
 * Shows the records returned by InterfaceUrl.getClouldList, grouped by month, in a pull-to-refresh
 * scroll view that loads ten records per page. doBusiness fetches page pageindex and hands a
 * non-empty page to distinguishList. distinguishList merges the page into chongzhilist, a list of
 * month groups that backs the adapter. mDateToString carries the month key of the last record seen
 * across pages, so a page that starts in the same month extends the previous group. Pull-down
 * clears the key and the groups and resets paging.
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
import com.zenlador.main.activity.modular.mine.adapter.MyYunMoneyChongZhiDeatilAdapter;
import com.zenlador.main.activity.modular.mine.model.MyYunMoneyChongZhiBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 云币充值详情
 */
public class MyYunMoneyChongZhiDetailFragement extends BaseFragment {
    private ImageView img_quexing;
    private MyYunMoneyChongZhiDeatilAdapter adapter;

    private PullToRefreshScrollView mScrollView;
    private MyListView lv_myyunmoney_detail;
    private boolean isFirstPage = true;
    /**
     * 1-based page index: pull-down resets it, pull-up increments it, and a failed later request
     * decrements it.
     */
    private int pageindex = 1;

    /**
     * Each inner list is one month group, in record order; the adapter is built on this outer
     * list.
     */
    private List<List<MyYunMoneyChongZhiBean>> chongzhilist = new ArrayList<>();
    /**
     * Month key of the last processed record, kept between pages and reset on pull-down.
     */
    String mDateToString = "";

    public static MyYunMoneyChongZhiDetailFragement newInstance() {
        return new MyYunMoneyChongZhiDetailFragement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragement_myyunbichongzhi_detail;
    }

    @Override
    public void initView(View view) {
        img_quexing = view.findViewById(R.id.img_quexing);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_listview);
        lv_myyunmoney_detail = view.findViewById(R.id.lv_myyunmoney_detail);
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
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
                isFirstPage = false;
                pageindex++;
                doBusiness(getActivity());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // A new LoadingDialog is made for each request and dismissed in onSuccess or onError.
        final LoadingDialog dialog = new LoadingDialog(mContext);

        // Requests type 1 records, page pageindex, with a page size of 10.
        HttpXUtils3Manager.getHttpRequest(getContext(),
                InterfaceUrl.getClouldList(ExampleApplication.sharedPreferences.readUserId(), 1, pageindex, 10), null,
                new XUtils3Callback() {
                    @Override
                    public void onSuccess(String string) {
                        dialog.dissmiss();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String data = jsonObject.getJSONArray("result").toString();
                            List<MyYunMoneyChongZhiBean> list = JSON.parseArray(data, MyYunMoneyChongZhiBean.class);
                            if (list != null && list.size() > 0) {
                                distinguishList(list);
                            } else {
                                // Only an empty first page swaps in img_quexing; an empty later
                                // page leaves the groups that are already shown.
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
                        ToastUtils.showToast("当前网络质量不佳");
                        dialog.dissmiss();
                        if (!isFirstPage) {
                            pageindex--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        mScrollView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * 把数据按照充值的月份分组
     *
     * @param list 数据
     */
    private void distinguishList(List<MyYunMoneyChongZhiBean> list) {
        if (list.size() == 0) {
            return;
        }
        List<MyYunMoneyChongZhiBean> temList = null;
        for (int i = 0; i < list.size(); i++) {
            MyYunMoneyChongZhiBean bean = list.get(i);
            // Only consecutive records with equal keys from CommonUtils.getDateToString with
            // pattern " yy/MM" are merged. Two runs of the same key separated by another key
            // therefore become two groups.
            String mSetdateToString = CommonUtils.getDateToString(bean.getCreatedOn(), " yy/MM");
            if (!mDateToString.equals(mSetdateToString)) {
                // Example: first-page keys A, A, B, with mDateToString not equal to A. At i=0 a
                // new group [a1] starts, i=1 appends a2, and i=2 stores [a1,a2] and starts [b1].
                // The last-item check then stores [b1], giving [[a1,a2],[b1]].
                if (temList != null && i != 0) { //判断第一条数据
                    chongzhilist.add(temList);
                }
                temList = new ArrayList<>(); //创建新的list
                temList.add(bean);
            } else {
                // If the next page begins with B, i=0 matches mDateToString, so [b1] is taken off
                // the end of chongzhilist. It is then extended with the new B records and re-added
                // at the end, keeping one group per month across pages.
                if (i == 0 && chongzhilist.size() > 0) { //加载更多时，如果月份相同，就会继续添加在原来的集合中
                    temList = chongzhilist.get(chongzhilist.size() - 1);
                    chongzhilist.remove(chongzhilist.size() - 1);
                }
                temList.add(bean);
            }
            // The open group is stored only here or when a key change closes it, so each group
            // enters chongzhilist exactly once per page.
            if (i == list.size() - 1) {//判断是否是最后一项了，如果是，就直接把list加进去
                chongzhilist.add(temList);
            }
            mDateToString = mSetdateToString;
        }

        // Page 1 builds a fresh adapter; later pages only notify it, relying on the adapter
        // reading chongzhilist.
        if (isFirstPage) {
            adapter = new MyYunMoneyChongZhiDeatilAdapter(mContext, chongzhilist);
            lv_myyunmoney_detail.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
}
