/*
 * Shows a vertical list of album topic categories, one section per category, and loads each
 * category's albums on demand. mlistdate fetches the category list, rebuilds the container and
 * builds the section for the current pageindex. The scroll and touch listeners in initView add one
 * more section each time the user nears the bottom, and each new section triggers getDetailDate.
 * getDetailDate fills that section's recycler view and reopens the isload gate that spaces out the
 * scroll-triggered loads. idList and listViewList are parallel lists: entry i of idList is the
 * category value whose section view is entry i of listViewList.
 */
package com.zenlador.main.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreListctivity;
import com.zenlador.main.activity.modular.home.adapter.AlbumAdapter;
import com.zenlador.main.activity.modular.home.model.AlbumDateBean;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAlbumFragment extends BaseFragment {
    /**
     * Raw "result" string of the category response; it is kept so setHeaderClick can hand the
     * whole category list to AlbumMoreListctivity.
     */
    String mJSON;
    PullToRefreshScrollView mScrollView;
    ScrollView mScrollViewAlbum;
    /**
     * Category list from the last successful mlistdate call; pageindex indexes into it.
     */
    List<AlbumDateBean> homeListBeens = new ArrayList<>();
    private LinearLayout mAllListLL;
    private boolean isFirstPage = true;
    /**
     * Index in homeListBeens of the last category whose section was added; 0 after the first load
     * or a pull-down refresh.
     */
    private int pageindex = 0;
    /**
     * Shown in place of the pull-to-refresh scroll view when the category request fails.
     */
    private ImageView mTongyong;
    /**
     * Section views in the order they were added, kept index-aligned with idList so a topic type
     * can be mapped to its section.
     */
    List<View> listViewList = new ArrayList<>();
    ArrayList<Integer> idList = new ArrayList<>();
    /**
     * Gate for the scroll listeners: it is cleared when a section is added and set again when that
     * section's detail request succeeds or fails. Until then, further bottom scrolls add nothing.
     */
    private boolean isload = true;

    @Override
    public int bindLayout() {
        return R.layout.fragmen_home_album;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * View.setOnScrollChangeListener needs API 23, which is why the method is limited to
     * Build.VERSION_CODES.M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(final View view) {
        isload = true;
        mAllListLL = view.findViewById(R.id.list_ll);
        mScrollView = view.findViewById(R.id.pull_to_refresh_scrollview);
        mScrollViewAlbum = view.findViewById(R.id.scrollViewAlbum);
        mTongyong = (ImageView) view.findViewById(R.id.iv_tongyong);
        // Lazy loading for the inner album scroll view; the body matches the listener on the
        // pull-to-refresh view below.
        mScrollViewAlbum.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int childAtHeight = mScrollViewAlbum.getChildAt(0).getHeight();
                int scrollviewheight = mScrollViewAlbum.getHeight();
                int scrollY1 = mScrollViewAlbum.getScrollY();
                // Remaining scrollable distance below the viewport, for example child 3000, view
                // 1000, scrollY 1950 gives 50 < 100 and triggers a load.
                if (mScrollViewAlbum.getChildAt(0).getHeight() - mScrollViewAlbum.getHeight() - mScrollViewAlbum.getScrollY() < 100) {
                    Log.e("childat", "-----------------------");
                    if (isload) {
                        // pageindex is advanced before the bounds check, so once it passes the
                        // last category isload stays false and later scrolls only log.
                        pageindex++;
                        isload = false;
                        if (pageindex < homeListBeens.size()) {
                            // Record the category value at the same index the section view gets in
                            // listViewList, so getDetailDate can locate the section.
                            idList.add(homeListBeens.get(pageindex).getDictionaryValue());
                            final AlbumDateBean homeListAllBean = homeListBeens.get(pageindex);
                            View mHoldView = View.inflate(getContext(), R.layout.item_listview_home, null);
                            listViewList.add(mHoldView);
                            final String title_name = homeListAllBean.getDescription();
                            View header = View.inflate(getContext(), R.layout.header_home_list, null);
                            TextView titlename = (TextView) header.findViewById(R.id.tv_title_name);
                            //ImageView 展示logo的
                            ImageView icon = (ImageView) header.findViewById(R.id.iv_icon);
                            if (!StringUtils.isEmpty(title_name)) {
                                titlename.setText("" + title_name);
                            }
                            GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getDictionaryIcon(), icon);
                            XRecyclerView mylistview = mHoldView.findViewById(R.id.mylistview);//recyclerView
                            mylistview.addHeaderView(header);
                            setHeaderClick(header, homeListAllBean);
                            // A 1dp separator goes before each section; the last category also
                            // gets one after it (pageindex == size - 1), closing the list.
                            setJianJUView(mAllListLL);
                            mAllListLL.addView(mHoldView);
                            if (pageindex == homeListBeens.size() - 1) {
                                setJianJUView(mAllListLL);
                            }
                            // Empty existIds requests the first batch of albums for this category;
                            // isload is reset in its callbacks.
                            getDetailDate("", homeListAllBean.getDictionaryValue(), homeListAllBean.getShowNum());
                        } else {
                            ToastUtils.showToast("已经没有更多了");
                        }
                    }
                }
            }
        });
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        // Same near-bottom check and section building for the refreshable scroll view inside the
        // PullToRefreshScrollView.
        mScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("childat", "--------" + (mScrollView.getRefreshableView().getChildAt(0).getHeight() - mScrollView.getRefreshableView().getHeight()) + "*************" + mScrollView.getRefreshableView().getScrollY());
                if (mScrollView.getRefreshableView().getChildAt(0).getHeight() - mScrollView.getRefreshableView().getHeight() - mScrollView.getRefreshableView().getScrollY() < 100) {
                    Log.e("childat", "-----------------------");
                    if (isload) {
                        pageindex++;
                        isload = false;
                        if (pageindex < homeListBeens.size()) {
                            idList.add(homeListBeens.get(pageindex).getDictionaryValue());
                            final AlbumDateBean homeListAllBean = homeListBeens.get(pageindex);
                            View mHoldView = View.inflate(getContext(), R.layout.item_listview_home, null);
                            listViewList.add(mHoldView);
                            final String title_name = homeListAllBean.getDescription();
                            View header = View.inflate(getContext(), R.layout.header_home_list, null);
                            TextView titlename = (TextView) header.findViewById(R.id.tv_title_name);
                            //ImageView 展示logo的
                            ImageView icon = (ImageView) header.findViewById(R.id.iv_icon);
                            if (!StringUtils.isEmpty(title_name)) {
                                titlename.setText("" + title_name);
                            }
                            GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getDictionaryIcon(), icon);
                            XRecyclerView mylistview = mHoldView.findViewById(R.id.mylistview);//recyclerView
                            mylistview.addHeaderView(header);
                            setHeaderClick(header, homeListAllBean);
                            setJianJUView(mAllListLL);
                            mAllListLL.addView(mHoldView);
                            if (pageindex == homeListBeens.size() - 1) {
                                setJianJUView(mAllListLL);
                            }
                            getDetailDate("", homeListAllBean.getDictionaryValue(), homeListAllBean.getShowNum());
                        } else {

                            ToastUtils.showToast("已经没有更多了");
                        }

                    }
                }
            }
        });

        // Finger-lift fallback: when the outer view sits exactly at the bottom, the next section
        // is added. The isload gate is not checked here.
        mScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Exact match only, for example child 3000, outer height 1000, scrollY
                        // 2000; being one pixel short adds nothing.
                        if (mScrollView.getRefreshableView().getChildAt(0).getHeight() - mScrollView.getHeight() == mScrollView.getScrollY()) {
                            pageindex++;

                            if (pageindex < homeListBeens.size()) {
                                idList.add(homeListBeens.get(pageindex).getDictionaryValue());
                                final AlbumDateBean homeListAllBean = homeListBeens.get(pageindex);
                                View mHoldView = View.inflate(getContext(), R.layout.item_listview_home, null);
                                listViewList.add(mHoldView);
                                final String title_name = homeListAllBean.getDescription();
                                View header = View.inflate(getContext(), R.layout.header_home_list, null);
                                TextView titlename = (TextView) header.findViewById(R.id.tv_title_name);
                                //ImageView 展示logo的
                                ImageView icon = (ImageView) header.findViewById(R.id.iv_icon);
                                if (!StringUtils.isEmpty(title_name)) {
                                    titlename.setText("" + title_name);
                                }
                                GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getDictionaryIcon(), icon);
                                XRecyclerView mylistview = mHoldView.findViewById(R.id.mylistview);//recyclerView
                                // Unlike the scroll-triggered path, this section gets a
                                // home_bottom_item footer before its header.
                                View foot = View.inflate(getContext(), R.layout.home_bottom_item, null);
                                mylistview.addFooterView(foot);
                                mylistview.addHeaderView(header);

                                setHeaderClick(header, homeListAllBean);
                                setJianJUView(mAllListLL);
                                mAllListLL.addView(mHoldView);
                                if (pageindex == homeListBeens.size() - 1) {
                                    setJianJUView(mAllListLL);
                                }
                                // The detail request for this section is started from a new thread
                                // rather than directly on the touch callback.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetailDate("", homeListAllBean.getDictionaryValue(), homeListAllBean.getShowNum());
                                    }
                                }).start();
                            } else {
                                ToastUtils.showToast("已经没有更多了");
                                // With no category left, the pull indicator is closed here because
                                // no request will call onFinished.
                                mScrollView.onRefreshComplete();
                            }
                        }
                        // Returning false lets the scroll view still handle the touch.
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });
        // Pull-down resets paging to the first category and reloads the category list; pull-up is
        // not handled.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // homeListBeens is replaced when the response parses, but clearing it now makes
                // the scroll listeners report no more items while the request is in flight.
                homeListBeens.clear();
                isFirstPage = true;
                pageindex = 0;
                mlistdate();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
        CacheAlbum();

    }

    /**
     * Starts the first category load when the view is created.
     */
    private void CacheAlbum() {

        mlistdate();

    }

    /**
     * Requests the "ZHUANTIFENLEI" dictionary, then rebuilds the container with only the section
     * at pageindex. The loading dialog and the pull indicator are closed in either callback.
     */
    private void mlistdate() {
        CsUtil.e("HomeAlbumFragment  获取专题页数据");
        showLoading();
        OkUtil.getAsyn(InterfaceUrl.getDictionarys("ZHUANTIFENLEI"), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                ToastUtil.showToast("当前网络质量不佳");
                mScrollView.onRefreshComplete();
                // On failure the whole list is hidden and the image from mTongyong takes its
                // place; a non-200 code changes no views.
                mScrollView.setVisibility(View.GONE);
                mTongyong.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(String response, int code, String msg, String request_id, JSONObject obj, JSONArray data) {
                closeDialog();
                mScrollView.onRefreshComplete();
                if (code == 200) {
                    mJSON = obj.optString("result");
                    // The parse replaces the list object, so earlier references to the old list
                    // are not updated.
                    homeListBeens = JSON.parseArray(mJSON, AlbumDateBean.class);
                    // Clearing the views and both parallel lists together keeps their indices
                    // aligned for the rebuild.
                    mAllListLL.removeAllViews();
                    idList.clear();
                    listViewList.clear();

                    // No size check here, so the code relies on the result holding at least one
                    // category at pageindex.
                    idList.add(homeListBeens.get(pageindex).getDictionaryValue());
                    final AlbumDateBean homeListAllBean = homeListBeens.get(pageindex);
                    View mHoldView = View.inflate(getContext(), R.layout.item_listview_home, null);
                    listViewList.add(mHoldView);
                    final String title_name = homeListAllBean.getDescription();
                    View header = View.inflate(getContext(), R.layout.header_home_list, null);
                    TextView titlename = (TextView) header.findViewById(R.id.tv_title_name);
                    //ImageView 展示logo的
                    ImageView icon = (ImageView) header.findViewById(R.id.iv_icon);
                    if (!StringUtils.isEmpty(title_name)) {
                        titlename.setText("" + title_name);
                    }
                    GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getDictionaryIcon(), icon);
                    XRecyclerView mylistview = mHoldView.findViewById(R.id.mylistview);//recyclerView
                    mylistview.addHeaderView(header);
                    setHeaderClick(header, homeListAllBean);
                    setJianJUView(mAllListLL);
                    mAllListLL.addView(mHoldView);
                    // With a single category, pageindex 0 is also the last, so the closing
                    // separator is added right away.
                    if (pageindex == homeListBeens.size() - 1) {
                        setJianJUView(mAllListLL);
                    }
                    getDetailDate("", homeListAllBean.getDictionaryValue(), homeListAllBean.getShowNum());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Appends a full-width, 1dp-high view in color f5 to the given layout as a section divider.
     */
    private void setJianJUView(LinearLayout mRl) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));
        View view1 = new View(getContext());
        view1.setBackgroundColor(getResources().getColor(R.color.f5));
        view1.setLayoutParams(params);
        mRl.addView(view1);
    }

    /**
     * Opens AlbumMoreListctivity with no extras, unlike setHeaderClick, which passes the category
     * value and mJSON.
     */
    private void OnclickHeader(View mRl) {
        mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AlbumMoreListctivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts topicType and num to fetch one batch of albums for category id. existIds lists album
     * IDs already shown, so a repeat call returns a different batch. The result is written into
     * the section found through idList and listViewList.
     */
    private void getDetailDate(final String existIds, final int id, final int num) {
        HashMap<String, Object> mMap = new HashMap<>();
        mMap.put("topicType", id);
        mMap.put("num", num);
        // existId[] is sent only for "change batch" requests; the first load sends only topicType
        // and num.
        if (!StringUtils.isEmpty(existIds)) {
            mMap.put("existId[]", existIds);
        }

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshTopicTypeClass(), mMap, new XUtils3Callback() {
            @Override
            public void onError(int code, String msg) {
                // Failure reopens the scroll gate and hides the section's loading views; if id is
                // not in idList, for example after a refresh cleared it, no view is touched.
                isload = true;
                int index = idList.indexOf(id);
                if (index >= 0) {
                    View mListViewhome = listViewList.get(index);
                    mListViewhome.findViewById(R.id.rl_progressBar).setVisibility(View.GONE);
                    mListViewhome.findViewById(R.id.animationIV).setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Any exception while parsing or filling the section, including a topic type
                    // missing from idList, is caught below and only printed.
                    final List<SearchSpecialBean> searchSpecialBeens = JSON.parseArray(json.getJSONArray("result").toString(), SearchSpecialBean.class);
                    if (searchSpecialBeens.size() > 0) {
                        int topicType = searchSpecialBeens.get(0).getTopicType();

                        // The section is found from the topic type the server returned in the
                        // first item, not from the requested id.
                        View mListViewhome = listViewList.get(idList.indexOf(topicType));
                        ProgressBar mProgressBar = mListViewhome.findViewById(R.id.animationIV);
                        final RelativeLayout rl_progressBar = (RelativeLayout) mListViewhome.findViewById(R.id.rl_progressBar);
                        rl_progressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        final XRecyclerView listview = (XRecyclerView) mListViewhome.findViewById(R.id.mylistview);//recyclerView
                        listview.setLayoutManager(new LinearLayoutManager(getContext()));//设置布局管理器
                        // The inner list never pulls or loads by itself; paging is done by the
                        // outer scroll views and the change-batch footer.
                        listview.setPullRefreshEnabled(false);//禁止下拉刷
                        listview.setLoadingMoreEnabled(false);//禁止加载更多
                        final AlbumAdapter mAdapter = new AlbumAdapter(searchSpecialBeens, getContext());
                        View hea = View.inflate(getContext(), R.layout.home_bottom_item, null);
                        listview.removeFooterView(hea);
                        final View foot = View.inflate(getContext(), R.layout.foot_album_list, null);
                        // A new footer is added on every successful response; the click handler
                        // removes it before requesting, so each batch shows only one.
                        listview.addFooterView(foot);
                        //选择更换一批 此处限定为选择更换一批   返回值   数组  数组长度包括展示在页面上所有的 ID
                        foot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Joins the shown album IDs with commas and no trailing comma, for
                                // example IDs 11, 12, 13 give "11,12,13".
                                String ids = "";
                                for (int i = 0; i < searchSpecialBeens.size(); i++) {
                                    if (i == searchSpecialBeens.size() - 1) {
                                        ids = ids + searchSpecialBeens.get(i).getID();
                                    } else {
                                        ids = ids + searchSpecialBeens.get(i).getID() + ",";
                                    }
                                }
                                listview.removeFooterView(foot);
                                // Same category and batch size, now excluding the shown IDs; the
                                // success path sets a new adapter, replacing this batch.
                                getDetailDate(ids, id, num);
                            }
                        });
                        listview.setAdapter(mAdapter);
                        // The section is filled, so the scroll listeners may add the next one.
                        isload = true;
                        // After 500 ms the list has its adapter. It is measured with spec 0
                        // (UNSPECIFIED), and the progress container takes that height.
                        rl_progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listview.measure(0, 0);
                                int measuredHeight = listview.getMeasuredHeight();
                                ViewGroup.LayoutParams lp = rl_progressBar.getLayoutParams();
                                lp.height = measuredHeight;
                                rl_progressBar.setLayoutParams(lp);
                            }
                        }, 500);

                        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, Object model, int pos) {
                                Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
                                SearchSpecialBean mSpecialBean = (SearchSpecialBean) model;
                                Bundle bundle = new Bundle();
                                // The album ID is passed as a String extra under "topId".
                                bundle.putString("topId", "" + mSpecialBean.getID());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // An empty batch hides the requested category's section and reopens the
                        // scroll gate.
                        listViewList.get(idList.indexOf(id)).setVisibility(View.GONE);
                        isload = true;
                    }

                } catch (Exception e) {
                    // The stack trace is printed and nothing else happens; the loading views and
                    // isload stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or error, ending any pull-to-refresh in progress.
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Clicking a section header opens AlbumMoreListctivity with that category's value under
     * "ZHUANTIFENLEI" and the full category JSON under "mJSON".
     */
    private void setHeaderClick(final View header, final AlbumDateBean homeListAllBean) {

        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AlbumMoreListctivity.class);
                intent.putExtra("ZHUANTIFENLEI", homeListAllBean.getDictionaryValue());
                intent.putExtra("mJSON", mJSON);
                startActivity(intent);

            }
        });
    }

    private void onClickFoot(final View header, final int id) {
    }

}
