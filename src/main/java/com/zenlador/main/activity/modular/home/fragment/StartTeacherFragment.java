/*
 * Shows a page with three sections, each filled from its own network request: a banner carousel, a
 * grid of categories and a list of hot-teacher sections. The first load starts these three
 * requests and also checks whether the user is already a teacher. A pull-to-refresh clears the
 * lists and runs the three section loads again. The banner advances through a self-reposting
 * Handler message, which is paused while the user drags. Hot-teacher data comes in two stages: one
 * parent request, then one child request per parent, and childAnswered counts the answers before
 * the list adapter is reloaded once.
 */
package com.zenlador.main.activity.modular.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.adapter.StarHotTeacgerParentAdapter;
import com.zenlador.main.activity.modular.home.adapter.StarTeacherClsAdapter;
import com.zenlador.main.activity.modular.home.adapter.ViewPagerTeacherBannerAdapter;
import com.zenlador.main.activity.modular.home.model.BannerBean;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.home.model.HotTeacherBean;
import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;
import com.zenlador.main.activity.modular.starteacher.activity.BecomeTeacherActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherListActivity;
import com.zenlador.main.activity.utils.LogUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.widget.dialog.LoadingDialogAnim;
import com.zenlador.main.activity.widget.view.MyGridView;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明星导师
 */

public class StartTeacherFragment extends BaseFragment {

    /**
     * Shows listNoAll, which the two screening methods rebuild in place to collapse or expand the
     * categories.
     */
    private MyGridView mGridViewTeacherCls;
    /**轮播图*/
    private ViewPager mViewPagerBanner;
    private LinearLayout linearLayoutdot;
    private List<BannerBean> bannerList = new ArrayList<>();
    /**
     * One dot ImageView per banner entry, in the same order as bannerList; onPageSelected relies
     * on that order.
     */
    private List<ImageView> mListViewDots = new ArrayList<>();
    private ImageView mImageViewBecomeTeacher;
    private MyListView mListViewHotTeacher;
    private StarTeacherClsAdapter clsAdapter;
    /**
     * Full category list from the server; listNoAll is the subset or padded copy that the grid
     * actually shows.
     */
    private List<StartTeacherClsBean> listTotalCls = new ArrayList<>();
    private List<StartTeacherClsBean> listNoAll = new ArrayList<>();
    /**
     * Parent sections; each one gets its child list attached by initHotTeacherChildData, matched
     * by ID.
     */
    private List<HotTeacherBean> listHotData = new ArrayList<>();
    private List<ColumnClassBean> listHotChildData = new ArrayList<>();
    private StarHotTeacgerParentAdapter hotAdapter;
    private PullToRefreshScrollView scrollView;
    /**
     * Row width used by screeningDataAll when it pads the expanded grid so the last row is
     * complete.
     */
    private static final int gridNumColumns = 5;
    private static final int BANNERWHAT = 1;
    /**
     * Delay in milliseconds between automatic banner advances.
     */
    private static final int VIEWPAGERTIME = 5000;
    private static final int HOTTEACHER = 3;
    private static final String MINGSHIFENGLEI = "MINGSHIFENLEI";
    /**
     * Holds the handle of the most recently started child request; each new child request
     * overwrites it before onDestroy interrupts it.
     */
    private org.xutils.common.Callback.Cancelable cancelable;

    /**
     * Each BANNERWHAT message moves the pager one item forward and posts the next message, so the
     * loop runs until messages are removed on drag or in onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BANNERWHAT:
                    int position = mViewPagerBanner.getCurrentItem();
                    mViewPagerBanner.setCurrentItem(++position);
                    mHandler.sendEmptyMessageDelayed(BANNERWHAT, VIEWPAGERTIME);
                    break;
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.fragment_start_teacher;
    }

    @Override
    public void initView(View view) {
        mViewPagerBanner = (ViewPager) view.findViewById(R.id.vp_banner_start_teacher);
        mGridViewTeacherCls = (MyGridView) view.findViewById(R.id.gr_teacher_fenlei);
        // Grid and list sit inside the scroll view and are made non-focusable, so filling them
        // does not pull focus away from the top of the page.
        mGridViewTeacherCls.setFocusable(false);
        mImageViewBecomeTeacher = (ImageView) view.findViewById(R.id.iv_add_teacher);
        mImageViewBecomeTeacher.setOnClickListener(this);
        mListViewHotTeacher = (MyListView) view.findViewById(R.id.lv_hot_teacher);
        mListViewHotTeacher.setFocusable(false);
        // The hot list adapter is created here once over listHotData; later loads hand it a new
        // list through reloadListView instead of creating a new adapter.
        listViewSetAdapter();
        linearLayoutdot = (LinearLayout) view.findViewById(R.id.line_dot);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_scrollview);
        setScrollViewParams();
    }

    private void setScrollViewParams() {
        ScrowUtil.ScrollViewsetConfig(scrollView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each list is cleared before its request is sent again, so a refresh replaces the
                // old content rather than adding to it.
                bannerList.clear();
                initBannerData();
                listTotalCls.clear();
                initGridViewData();
                listHotChildData.clear();
                listHotData.clear();
                initHotTeacherData();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The teacher check runs only on the first load; a refresh does not repeat it.
        judgeIsTeacher();
        initBannerData();
        initGridViewData();
        initHotTeacherData();
    }

    private void judgeIsTeacher() {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetisTeacher(ExampleApplication.sharedPreferences.readUserId()),
                null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonTeacher = new JSONObject(result);
                    // A true result means the user is already a teacher, so the become-teacher
                    // entry is hidden; a false or missing value shows it.
                    boolean isShow = jsonTeacher.optBoolean("result");
                    if (isShow) {
                        mImageViewBecomeTeacher.setVisibility(View.GONE);
                    } else {
                        mImageViewBecomeTeacher.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * 请求首页 轮播图数据
     */
    private void initBannerData() {
        // Each request shows the shared loading dialog, and its onFinished dismisses it.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(3), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("initBannerData result:",result);
                String jString = "";
                try {
                    // The result field is read as an object first. If it is not an object,
                    // optJSONObject returns null, toString throws, and the catch reads the same
                    // field as an array instead.
                    jString = new JSONObject(result).optJSONObject("result").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jString = new JSONObject(result).getJSONArray("result").toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // If both readings fail, jString stays as it was, and a null parse result is
                // replaced below so that initDot and the adapter always get a list.
                bannerList = JSON.parseArray(jString, BannerBean.class);
                if (bannerList == null) {
                    bannerList = new ArrayList<>();
                }
                // Dots are rebuilt before the adapter is set, so the dot list matches the new
                // bannerList when page callbacks arrive.
                initDot();
                bannerSetAdapter();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("initBannerData  message:", message);
                LogUtils.e("initBannerData  code:", code + "");
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LogUtils.e("onFinished  code:", "onFinished");
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    private void listViewSetAdapter() {
        // Log.i reports the item count at creation, which is the size of listHotData at that
        // moment.
        hotAdapter = new StarHotTeacgerParentAdapter(mContext, listHotData);
        Log.i(TAG, "listViewSetAdapter: "+hotAdapter.getCount());
        mListViewHotTeacher.setAdapter(hotAdapter);
    }

    private void initHotTeacherData() {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(mContext, InterfaceUrl.getLanMu(HOTTEACHER), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("initHotTeacherData",result);
                String jString = "";
                try {
                    jString = new JSONObject(result).optJSONObject("result").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        jString = new JSONObject(result).getJSONArray("result").toString();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // listHotData is replaced with a new list here; the adapter sees it only after
                // childAnswered passes it to reloadListView.
                listHotData = JSONArray.parseArray(jString, HotTeacherBean.class);
                if (listHotData == null) {
                    listHotData = new ArrayList<>();
                }
                // With no parents, no child request starts and childAnswered never runs, so the
                // pull-to-refresh indicator has to be stopped here.
                if (listHotData.isEmpty()) {
                    scrollView.onRefreshComplete();
                }
                // One child request per parent, passing that parent's ID, column type and showNum.
                // For example, three parents start three requests, and the third answer triggers
                // the reload.
                for (int i = 0; i < listHotData.size(); i++) {
                    initHotTeacherChildData(listHotData.get(i).getID(),listHotData.get(i).getColumnInType(),
                            listHotData.get(i).getShowNum());
                }
            }

            @Override
            public void onError(int code, String message) {
                scrollView.onRefreshComplete();
                LoadingDialogAnim.dismiss(mContext);
            }


            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * headId is final because the callback uses it to find which parent the answer belongs to.
     */
    private void initHotTeacherChildData(final int headId, int columnId, int showNum) {
        cancelable = HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn(showNum, "" + headId, columnId, 1), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("initHotTeacherDataChild",result);
                String jString = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The items are expected under result.data; a missing key throws
                    // JSONException, so that parent gets no list and is dropped later by
                    // removeEmptyData.
                    JSONObject jsonResult = jsonObject.getJSONObject("result");
                    org.json.JSONArray jsonArray = jsonResult.getJSONArray("data");
                    jString = jsonArray.toString();
                    listHotChildData = JSON.parseArray(jString, ColumnClassBean.class);
                    for (int i = 0; i < listHotData.size(); i++) {
                        // Matching by ID instead of by index means it does not matter in which
                        // order the child answers come back.
                        if (listHotData.get(i).getID() == headId ) {
                            listHotData.get(i).setList(listHotChildData);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "onSuccess: "+childCount);
                // Called after the catch, so a response that fails to parse still counts toward
                // the total.
                childAnswered();
            }

            @Override
            public void onError(int code, String message) {
                // A failed child request also counts, otherwise the reload would never be reached.
                childAnswered();
                LoadingDialogAnim.dismiss(mContext);//关闭dialog
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Counts one answered child request, failed or not. childCount starts at 1 and is compared
     * before it is incremented, so it equals listHotData.size() on the last answer. Only then are
     * empty sections dropped and the list reloaded, and the counter is reset for the next load.
     */
    private void childAnswered() {
        if (childCount == listHotData.size()) {//当调用了数据数量等于父级数量时，去刷新
            removeEmptyData();
            hotAdapter.reloadListView(listHotData,true);
            childCount = 1;
        } else {
            childCount ++;
        }
        scrollView.onRefreshComplete();
    }

    /**
     * 删除集合中下面数目是0的单体
     */
    public void removeEmptyData() {
        // Empty sections are first collected and then removed in one removeAll, so the index loop
        // never runs over a list that is shrinking.
        List<HotTeacherBean> tempList = new ArrayList<>();
        for (int i = 0; i < listHotData.size(); i++) {
            if (listHotData.get(i).getList() == null || listHotData.get(i).getList().size() == 0) {
                tempList.add(listHotData.get(i));
            }
        }
        listHotData.removeAll(tempList);
    }

    /**
     * Starts at 1 and is compared before it is incremented. For example, with 3 parents the
     * answers move it 1→2, 2→3, and then 3 equals the size, so the list reloads and the counter
     * returns to 1.
     */
    private int childCount = 1;
    private void gridViewSetAdapter() {
        clsAdapter = new StarTeacherClsAdapter(mContext, listNoAll);
        mGridViewTeacherCls.setAdapter(clsAdapter);
        mGridViewTeacherCls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StartTeacherClsBean clsBean = clsAdapter.getItem(position);
                // Items are told apart by their description text. "全部" is the expander that
                // screeningDataNoAll adds, and "收起" is the collapser that screeningDataAll adds.
                // Both lists are rebuilt in place, so notifyDataSetChanged is enough to refresh
                // the grid.
                if (clsBean.getDescription().equals("全部")) {
                    screeningDataAll();
                    clsAdapter.notifyDataSetChanged();
                } else if (clsBean.getDescription().equals("收起")) {
                    screeningDataNoAll();
                    clsAdapter.notifyDataSetChanged();
                } else {
                    //进入列表
                    Intent intent = new Intent(mContext, StarTeacherListActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the grid position, not a category ID, to the list screen as "index".
                    bundle.putInt("index",position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置 gridView 的数据
     */
    private void initGridViewData() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionarys(MINGSHIFENGLEI), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    org.json.JSONArray jsonArray = jsonObject.getJSONArray("result");
                    String jString = jsonArray.toString();
                    // The raw array text is also saved in shared preferences. On a parse failure
                    // listTotalCls keeps its previous contents, which on a refresh have just been
                    // cleared.
                    listTotalCls = JSON.parseArray(jString, StartTeacherClsBean.class);
                    ExampleApplication.sharedPreferences.saveStartTeacherFenLei(jString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is created on every load; the collapsed view is then built into
                // listNoAll.
                gridViewSetAdapter();
                screeningDataNoAll();
            }

            @Override
            public void onError(int code, String message) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    private void screeningDataNoAll() {
        listNoAll.clear();
        // Up to 10 categories are shown as they are. With more, the first 9 plus a "全部" cell make
        // 10 cells, which is two rows of five.
        if (listTotalCls.size() <= 10) {
            listNoAll.addAll(listTotalCls);
        } else {
            for (int i = 0; i < 9; i++) {
                listNoAll.add(listTotalCls.get(i));
            }
            StartTeacherClsBean clsBean = new StartTeacherClsBean();
            clsBean.setDescription("全部");
            listNoAll.add(clsBean);
        }
    }
    private void screeningDataAll() {
        listNoAll.clear();
        listNoAll.addAll(listTotalCls);
        // Adds blank cells so that, together with the "收起" cell, the total is a multiple of five.
        // For example, 12 categories: 12 % 5 = 2, so 5 − 2 − 1 = 2 blanks, plus one "收起" makes 15.
        // For 14 categories: 14 % 5 = 4, so no blanks and 15 cells. For 10 categories the count is
        // 4 blanks, which makes 15 cells.
        for (int i = 0; i < gridNumColumns - listTotalCls.size() % gridNumColumns - 1; i++) {
            StartTeacherClsBean clsBean = new StartTeacherClsBean();
            clsBean.setDescription("");
            listNoAll.add(clsBean);
        }
        StartTeacherClsBean clsBean = new StartTeacherClsBean();
        clsBean.setDescription("收起");
        listNoAll.add(clsBean);
    }

    /***初始化轮播图底部小圆点
     */
    private void initDot() {
        // Old dots are removed from both the layout and mListViewDots, so a refresh does not stack
        // a second set of dots.
        linearLayoutdot.removeAllViews();
        mListViewDots.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView img = new ImageView(mContext);
            // Dot 0 starts selected to match the pager's first page.
            if (i == 0) {
                img.setImageResource(R.mipmap.lunbo_chose);
            } else
                img.setImageResource(R.mipmap.lunbo_nochose);
            // Dots are 15 by 15 pixels with 5-pixel side margins, in plain pixel units rather than
            // dp.
            LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(15, 15);
            lP.setMargins(5, 0, 5, 5);
            linearLayoutdot.addView(img, lP);
            mListViewDots.add(img);
        }
    }

    private void bannerSetAdapter() {
        ViewPagerTeacherBannerAdapter bannerAdapter = new ViewPagerTeacherBannerAdapter(mContext, bannerList);
        mViewPagerBanner.setAdapter(bannerAdapter);
        // Starts the auto-advance loop that the Handler then keeps going.
        mHandler.sendEmptyMessageDelayed(BANNERWHAT, VIEWPAGERTIME);
        bannerSetListener();
    }

    private void bannerSetListener() {
        mViewPagerBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mListViewDots.size(); i++) {
                    ImageView imageView = mListViewDots.get(i);
                    // The position is taken modulo the dot count, so pager positions beyond the
                    // banner count still map to a dot. For example, position 7 with 3 dots selects
                    // dot 1. With no dots the loop body never runs.
                    if (i == position % mListViewDots.size()) {
                        imageView.setImageResource(R.mipmap.lunbo_chose);
                    } else
                        imageView.setImageResource(R.mipmap.lunbo_nochose);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        //停留状态
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //拖动
                        mHandler.removeCallbacksAndMessages(null);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        //滑动结束
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(BANNERWHAT, VIEWPAGERTIME);
                        break;
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_teacher://申请成为老师
                Intent intent = new Intent(mContext, BecomeTeacherActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the stored request, then removes every pending Handler message so the banner
        // loop stops once the fragment is destroyed.
        HttpXUtils3Manager.interrupt(cancelable);
        mHandler.removeCallbacksAndMessages(null);
    }
}
