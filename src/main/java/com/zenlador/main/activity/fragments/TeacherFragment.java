/*
 * Builds a scrolling screen with a banner carousel, a paged grid of categories and a growing list
 * of content columns, and reports a header color to a listener as the user scrolls. initView wires
 * the views and starts four loads: whether the user is a teacher, the category grid (from local
 * storage, else from the server), the banners, and the column list. Columns come from one list
 * request kept in titleArray; initData then adds them two at a time, and each loadItem request
 * ends in addItem appending a section view to list_ll. Scroll position, banner height and the
 * color taken from the current banner image feed refreshColor, which uses scrollType so it does
 * not send the same solid color twice.
 */
package com.zenlador.main.activity.fragments;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csadapters.MainItemClassAdapter;
import com.zenlador.main.activity.csadapters.MainItemSubjectAdapter;
import com.zenlador.main.activity.csadapters.MainItemTeacherAdapter;
import com.zenlador.main.activity.csbase.BaseLazyFragment;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.cslistener.OnFragmentChangeListener;
import com.zenlador.main.activity.csutils.ColorUtils;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.GlideUtils;
import com.zenlador.main.activity.csutils.JumpUtils;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.csviews.CardBanner;
import com.zenlador.main.activity.csviews.MyScrollView;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.FreeMusicActivity;
import com.zenlador.main.activity.modular.home.activity.MoreActivity;
import com.zenlador.main.activity.modular.home.adapter.GridViewAdapter;
import com.zenlador.main.activity.modular.home.adapter.ViewPagerAdapter;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.home.model.StartTeacherClsBean;
import com.zenlador.main.activity.modular.home.view.LinePageIndicator;
import com.zenlador.main.activity.modular.starteacher.activity.BecomeTeacherActivity;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps UI state between async callbacks: titleArray marks whether the columns have been fetched,
 * and the child count of list_ll shows how many columns have been shown so far.
 */
public class TeacherFragment extends BaseLazyFragment {

    SmartRefreshLayout list_smart;
    CardBanner bannerMZ;
    LinearLayout list_ll;
    MyScrollView list_scroll;
    OnFragmentChangeListener listener;

    private static final String MINGSHIFENGLEI = "MINGSHIFENLEI";
    private List<GridView> gridList = new ArrayList<>();
    private int indexs;
    /**
     * Categories parsed from the stored dictionary JSON; initGridViewData splits them into grid
     * pages of ten.
     */
    private List<StartTeacherClsBean> listTotalCls = new ArrayList<>();
    /**
     * Holds the rearranged category list built by the two screening methods below.
     */
    private List<StartTeacherClsBean> listNoAll = new ArrayList<>();
    private static final int gridNumColumns = 5;
    private ImageView mImageViewBecomeTeacher;
    List<Integer> indexlist = new ArrayList<>();
    List<String> idlist = new ArrayList<>();
    public ViewPager view_pagergrid;
    private LinePageIndicator indicator;
    private ViewPagerAdapter mAdapter;
    /**
     * Column descriptors from the server; stays null until the first successful response, and
     * initData uses that to choose between fetching and paging.
     */
    JSONArray titleArray;

    private ArgbEvaluator mArgbEvaluator;
    private List<ColumnClassBean> listHotChildData = new ArrayList<>();
    private int childCount = 1;
    /**
     * Base color taken from the current banner image; it starts as the same light grey that the
     * header fades to.
     */
    int currentColor = Color.parseColor("#F7F7F7");


    /**
     * Last vertical scroll offset of list_scroll, read by refreshColor and by the banner enable
     * checks.
     */
    private int height = 0;
    /**
     * Placeholder until the banner is laid out; the post in initView replaces it with the banner's
     * measured bottom edge.
     */
    private int bannerHeight = 300;

    /**
     * Value 0 means no color has been sent since the banner color changed, so the next
     * refreshColor call always notifies.
     */
    private int scrollType = 0;//状态机决定头部颜色 1=颜色加深 2=颜色渐变 3=颜色不变白色

    @Override
    public void initView(View view) {

        // Must exist before any scroll event, because refreshColor calls evaluate on it.
        mArgbEvaluator = new ArgbEvaluator();

        list_smart = view.findViewById(R.id.list_smart);
        list_scroll = view.findViewById(R.id.list_scroll);
        bannerMZ = view.findViewById(R.id.bannerMZ);

        view_pagergrid = (ViewPager) view.findViewById(R.id.view_pager);
        mAdapter = new ViewPagerAdapter();
        view_pagergrid.setAdapter(mAdapter);
        indicator = (LinePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(view_pagergrid);
        mImageViewBecomeTeacher = view.findViewById(R.id.iv_add_teacher);
        mImageViewBecomeTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BecomeTeacherActivity.class);
                startActivity(intent);
            }
        });

        list_ll = view.findViewById(R.id.list_ll);

        // Async; it only shows or hides the become-teacher button, so it does not need to finish
        // before the other loads.
        isTeacher();

        // Fills the category pager, either right away from local storage or after a network round
        // trip.
        initGridViewData();

        if (indicator != null) {
            indicator.setViewPager(view_pagergrid);
        }


        list_smart.setEnableHeaderTranslationContent(true);
        // Load-more stays off until initData finds more columns than it has shown.
        list_smart.setEnableLoadMore(false);
        list_scroll.addOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollY, int oldScrollY) {

                // Stores the offset first, because refreshColor reads the field and not the
                // argument.
                height = scrollY;
                refreshColor();

                if (bannerMZ != null) {

                    // The banner stays enabled only while part of it is still on screen; with
                    // bannerHeight 300, a scrollY of 250 keeps it enabled and 300 disables it.
                    if (height < bannerHeight) {
                        bannerMZ.setEnable(true);
                    } else {
                        bannerMZ.setEnable(false);
                    }
                }
            }
        });
        list_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下时停止自动翻页
                        bannerMZ.stopAutoPlay();
                        break;
                    case MotionEvent.ACTION_UP:
                        //手放开时开启自动翻页
                        bannerMZ.startAutoPlay();
                        break;
                    default:
                        break;
                }
                // Returning false lets the scroll view still handle the touch; the listener only
                // pauses and resumes banner auto-play.
                return false;
            }
        });
        list_smart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The load-more spinner is dismissed at once; new columns arrive later through
                // async callbacks.
                if (list_smart != null && list_smart.isLoading()) {
                    list_smart.finishLoadMore();
                }

                // Tries the categories again if an earlier load left the list empty.
                if (listTotalCls.size() < 1) {
                    initGridViewData();
                }

                // Since titleArray is already set, this adds the next two columns after the ones
                // already shown.
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (list_smart != null && list_smart.isRefreshing()) {
                    list_smart.finishRefresh();
                }

                // Clearing the columns while keeping titleArray makes initData start from index 0
                // again, because the child count is now zero; the column list is not fetched
                // again.
                list_ll.removeAllViews();
                initData();
            }
        });


        // Runs after layout, so getBottom returns the real banner bottom; banners and columns wait
        // for that measurement.
        bannerMZ.post(new Runnable() {
            @Override
            public void run() {
                bannerHeight = bannerMZ.getBottom();
                getBanner(bannerMZ);

                initData();//加载栏目
            }
        });


    }

    @Override
    protected void setPresenter() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_start_teacher;
    }

    @Override
    public void onFragmentFirst() {
        super.onFragmentFirst();


    }

    /**
     * Re-enables the banner only when the scroll position is still above its bottom edge, the same
     * rule the scroll listener uses.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (bannerMZ != null) {
            if (height < bannerHeight) {
                bannerMZ.setEnable(true);
            }
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (bannerMZ != null) {
            bannerMZ.setEnable(false);
        }
    }


    /**
     * The listener receives every header color change; if none is set, refreshColor still updates
     * scrollType but sends nothing.
     */
    public void setOnColorChangeListener(OnFragmentChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Three bands of scroll offset. From 100 up to bannerHeight the color is blended, e.g. height
     * 150 with bannerHeight 300 gives fraction 0.5, halfway from currentColor to the light grey,
     * darkened by colorBurn and sent on every scroll event. Below 100 the darkened base color is
     * sent once. At or past the banner bottom the light grey is sent once with false. If
     * bannerHeight is 100 or less, the blended band never occurs.
     */
    public void refreshColor() {

        if (height >= 100 && height < bannerHeight) {
            scrollType = 2;
            int colorNew = (int) mArgbEvaluator.evaluate((float) height / bannerHeight, currentColor, Color.parseColor("#F7F7F7"));//F7F7F7
            if (listener != null) {
                listener.onColorChange(ColorUtils.colorBurn(colorNew), true);
            }

        } else {
            if (height < 100) {
                if (scrollType != 1) {
                    scrollType = 1;
                    if (listener != null) {
                        listener.onColorChange(ColorUtils.colorBurn(currentColor), true);
                    }
                }

            } else {
                if (scrollType != 3) {
                    scrollType = 3;
                    if (listener != null) {
                        listener.onColorChange(Color.parseColor("#F7F7F7"), false);
                    }
                }

            }
        }

    }

    /**
     * The first call fetches the columns and shows the first two; later calls show the next two,
     * using the number of views already in list_ll as the offset.
     */
    private void initData() {
        if (titleArray == null) {
            list_smart.setEnableLoadMore(false);
            HashMap<String, String> map = new HashMap<>();

            // Closed by the first loadItem response, or below when no column request will be made.
            showLoading();
            OkUtil.getAsyn(InterfaceUrl.getLanMu(3), map, new OkUtil.ResultCallback() {

                @Override
                public void onError(Request request, Exception e) {
                    closeDialog();
                    showToast(CsUtil.getString(R.string.netnone));
                }

                @Override
                public void onResponse(String result, int code, String msg, String error_code, JSONObject context1, JSONArray context_array) {
                    if (code == 200) {
                        titleArray = context1.optJSONArray("result");
                        // With no columns, no loadItem callback will close the dialog, so it is
                        // closed here.
                        if (titleArray == null || titleArray.length() == 0) {
                            closeDialog();
                        }
                        list_ll.removeAllViews();
                        if (titleArray != null) {
                            // The load-more flag ends with the value set by the last pass; e.g.
                            // one column means i=0 turns it on and i=1 turns it off, so load-more
                            // ends up disabled.
                            for (int i = 0; i < 2; i++) {
                                if (titleArray.length() > i) {
                                    loadItem(titleArray.optJSONObject(i));
                                    list_smart.setEnableLoadMore(true);
                                } else {
                                    list_smart.setEnableLoadMore(false);
                                }
                            }
                        }

                    } else {
                        closeDialog();
                        showToast(CsUtil.getString(R.string.servicenone));
                    }
                }


            });
        } else {

            for (int i = 0; i < 2; i++) {
                // The offset counts only column views already added; e.g. with 2 shown and 5
                // titles, this requests indexes 2 and 3 and keeps load-more on.
                if (titleArray.length() > (list_ll.getChildCount() + i)) {
                    loadItem(titleArray.optJSONObject((list_ll.getChildCount() + i)));
                    list_smart.setEnableLoadMore(true);
                } else {
                    list_smart.setEnableLoadMore(false);
                }
            }

        }

    }

    /**
     * Hides the become-teacher button when the server returns true and shows it otherwise; network
     * errors and non-200 codes leave the layout's default visibility.
     */
    private void isTeacher() {
        OkUtil.getAsyn(InterfaceUrl.GetisTeacher(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result, int code, String msg, String error_code, JSONObject context, JSONArray context_array) {
                if (code == 200) {
                    boolean object = context.optBoolean("result");
                    if (object) {
                        mImageViewBecomeTeacher.setVisibility(View.GONE);
                    } else {
                        mImageViewBecomeTeacher.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Requests page 1 of this column with ShowNum items, using the column's ID and ColumnInType,
     * then hands the descriptor to addItem.
     */
    private void loadItem(JSONObject object) {


        int num = object.optInt("ShowNum");
        String ID = object.optString("ID");
        String columnInType = object.optString("ColumnInType");

        Map<String, String> map = new HashMap<>();
        map.put("num", num + "");
        map.put("index", "1");
        map.put("columnId", ID);
        map.put("columnInType", columnInType);
        OkUtil.postAsyn(InterfaceUrl.getLanMuRefresh(), map, new OkUtil.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                closeDialog();
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String result, int code, String msg, String error_code, JSONObject context1, JSONArray context_array) {
                // Closes the dialog on every response, so the first column to arrive removes the
                // loading dialog.
                closeDialog();
                if (code == 200) {
                    JSONObject object1 = context1.optJSONObject("result");
                    // A missing result or data is replaced with an empty value, so the column
                    // header is still added with an empty list.
                    if (object1 == null) {
                        object1 = new JSONObject();
                    }
                    JSONArray data = object1.optJSONArray("data");
                    if (data == null) {
                        data = new JSONArray();
                    }
                    try {
                        // Puts the fetched items on the descriptor object itself under itemData,
                        // which is where addItem reads them.
                        object.put("itemData", data);
                        addItem(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        });

    }

    /**
     * Builds one column section: an icon and title header, a "more" link routed by ColumnInType,
     * and a list whose adapter depends on the same type.
     */
    private void addItem(JSONObject object) {
        if (list_ll != null) {

            View view = View.inflate(getContext(), R.layout.item_new1_list, null);
            TextView new1_top = view.findViewById(R.id.new1_top);
            new1_top.setVisibility(View.VISIBLE);
            final ImageView mImageView = view.findViewById(R.id.new1_icon);
            TextView mTextView = view.findViewById(R.id.new1_title);

            TextView mTextViewMore = view.findViewById(R.id.new1_more);
            MyListView my_list_item = view.findViewById(R.id.new1_list);

            final String columnId = object.optString("ID");
            final String columnInType = object.optString("ColumnInType");
            String columnIcon = object.optString("ColumnIcon");
            final String columnName = object.optString("ColumnName");
            JSONArray itemData = object.optJSONArray("itemData");

            GlideUtils.setImage(columnIcon, R.mipmap.mianfeihaoke, mImageView);
            mTextView.setText(columnName);

            mTextViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CsUtil.e("更多数据:" + object.toString());
                    // Routing: type 2 opens the teacher list with bundle keys type and title;
                    // types 1 and 3 open the album list with ID; type 4 opens MoreActivity with
                    // the key columnId; type 5 opens the music list; any other value opens
                    // MoreActivity with the key ID.
                    if ("2".equals(columnInType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", columnId);
                        bundle.putString("title", columnName);
                        startActivity(new Intent(getContext(), BestHotTeacherActivity.class).putExtras(bundle));
                    } else if ("1".equals(columnInType)) {
                        startActivity(new Intent(getContext(), AlbumMoreActivity.class).putExtra("ID", columnId).putExtra("title", columnName));
                    } else if ("3".equals(columnInType)) {
                        startActivity(new Intent(getContext(), AlbumMoreActivity.class).putExtra("ID", columnId).putExtra("title", columnName));
                    } else if ("4".equals(columnInType)) {
                        startActivity(new Intent(getContext(), MoreActivity.class).putExtra("columnId", columnId).putExtra("title", columnName));
                    } else if ("5".equals(columnInType)) {
                        startActivity(new Intent(getContext(), FreeMusicActivity.class).putExtra("ID", columnId).putExtra("title", columnName));
                    } else {
                        startActivity(new Intent(getContext(), MoreActivity.class).putExtra("ID", columnId).putExtra("title", columnName));
                    }
                }
            });

            ArrayList<JSONObject> listData = new ArrayList<>();

            // Entries that are not JSON objects are skipped, so listData can be shorter than
            // itemData.
            for (int i = 0; i < itemData.length(); i++) {
                JSONObject object2 = itemData.optJSONObject(i);
                if (object2 != null) {
                    listData.add(object2);
                }
            }

            // Scrolling is turned off on the inner list because it sits inside list_scroll.
            my_list_item.setScrollEnable(false);
            // An empty column keeps its header but gets no adapter.
            if (listData.size() > 0) {
                if ("2".equals(columnInType)) {
                    my_list_item.setAdapter(new MainItemTeacherAdapter(listData));
                } else {
                    if ("1".equals(columnInType)) {
                        my_list_item.setAdapter(new MainItemSubjectAdapter(listData));
                    } else {
                        my_list_item.setAdapter(new MainItemClassAdapter(listData));
                    }
                }
            }

            list_ll.addView(view);
        }
    }

    /**
     * Reads the cached category JSON first. If nothing is stored, it fetches the dictionary, saves
     * it to both stores and calls itself again, and that second call takes the local branch. A
     * server result of an empty array is saved as "[]", which is not empty, so the recursion stops
     * there.
     */
    private void initGridViewData() {
        //从本地读取
        String mingShiFenLei = ExampleApplication.sharedPreferences.readStartTeacherFenLei();
        showLog("获取本地分类：" + mingShiFenLei);
        if (TextUtils.isEmpty(mingShiFenLei)) {//网上读取
            OkUtil.getAsyn(InterfaceUrl.getDictionarys(MINGSHIFENGLEI), null, new OkUtil.ResultCallback() {

                @Override
                public void onError(Request request, Exception e) {

                }


                @Override
                public void onResponse(String result, int code, String msg, String error_code, JSONObject context1, JSONArray context_array) {
                    if (code == 200) {
                        JSONArray jsonArray = context1.optJSONArray("result");
                        if (jsonArray == null) {
                            return;
                        }

                        SharedpUtil.putString(KeyBean.teacher_grid, jsonArray.toString());
                        //保存到本地
                        ExampleApplication.sharedPreferences.saveStartTeacherFenLei(jsonArray.toString());
                        initGridViewData();

                    }
                }


            });
        } else {//本地
            // Parses the stored JSON string with fastjson into category beans.
            listTotalCls = JSON.parseArray(mingShiFenLei, StartTeacherClsBean.class);
            showLog(listTotalCls.size() + "个分类");


            // Cleared so a second call does not keep pages from the first.
            gridList.clear();

            if (getContext() != null) {

                showLog("添加");

                if (listTotalCls != null && listTotalCls.size() > 0) {//有分类

                    // Pages hold ten categories, two rows of five columns; e.g. 23 categories give
                    // pages of 10, 10 and 3. Each page is a subList view of listTotalCls.
                    for (int i = 0; i < listTotalCls.size(); i = i + 10) {
                        List<StartTeacherClsBean> beanList = (listTotalCls.size() > (i + 10)) ? listTotalCls.subList(i, i + 10) : listTotalCls.subList(i, listTotalCls.size());
                        GridView gridView = new GridView(getContext());
                        // The second argument is the page index, because gridList.size() is read
                        // before this page is added.
                        GridViewAdapter r = new GridViewAdapter(beanList, gridList.size());
                        gridView.setNumColumns(gridNumColumns);
                        gridView.setGravity(Gravity.CENTER);
                        gridView.setAdapter(r);
                        gridList.add(gridView);
                    }


                    showLog(gridList.size() + "个添加不为空");
                } else {//没有分类
                    showLog("添加listTotalCls为空");
                    // With no categories, the grid key is cleared so no stale list stays stored.
                    SharedpUtil.putString(KeyBean.teacher_grid, "");
                }
            } else {
                showLog("添加Context为空");
            }


            showLog(gridList.size() + "个添加");
            // Runs even when gridList is empty, so the pager's adapter is updated on every
            // local-branch pass.
            mAdapter.add(gridList);
            // With fewer than two pages, there is nothing to page through, so the indicator is
            // hidden.
            if (gridList.size() < 2) {
                indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 屏蔽全部的数据
     */
    private void screeningDataNoAll() {
        // With more than ten categories the list is cut to exactly one page; e.g. 14 categories
        // give the first nine plus a "全部" bean, ten items in all.
        listNoAll.clear();
        if (listTotalCls.size() <= 10) {//如果一页不满，就不添加全部了
            listNoAll.addAll(listTotalCls);//有多少条，添加多少条，不多也不少
        } else {
            for (int i = 0; i < 9; i++) {//先添加9条
                listNoAll.add(listTotalCls.get(i));
            }
            StartTeacherClsBean bean2 = new StartTeacherClsBean();
            bean2.setDescription("全部");
            listNoAll.add(bean2);//第十个为添加全部按钮
        }
    }

    /**
     * 重新排布数据，方便显示收起按钮
     */
    private void screeningDataAll() {
        listNoAll.clear();
        listNoAll.addAll(listTotalCls);//先添加满，再把末尾些个空位补上空位

        // Pads the list with blank beans so that "收起" falls in the last column of a row: with 7
        // categories, 5-2-1 = 2 blanks, and 7+2+1 = 10; with 10 categories, 5-0-1 = 4 blanks,
        // giving 15; with 4 categories, no blanks, giving 5.
        for (int i = 0; i < gridNumColumns - listTotalCls.size() % gridNumColumns - 1; i++) {
            StartTeacherClsBean beanAll = new StartTeacherClsBean();
            beanAll.setDescription("");
            listNoAll.add(beanAll);
        }

        StartTeacherClsBean beanAll = new StartTeacherClsBean();
        beanAll.setDescription("收起");//最后一个为收起按钮
        listNoAll.add(beanAll);//加满后就放最后
    }


    /**
     * Fetches the banners with type 3; only a 200 response with a result array reaches setBanner,
     * and other response codes are ignored without a message.
     */
    private void getBanner(final CardBanner bannerMZ) {
        HashMap<String, String> map = new HashMap<>();
        OkUtil.getAsyn(InterfaceUrl.getIndexBanner(3), map, new OkUtil.ResultCallback() {


            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showToast(CsUtil.getString(R.string.netnone));
            }

            @Override
            public void onResponse(String result, int code, String msg, String error_code, JSONObject context1, JSONArray context_array) {
                if (code == 200) {//成功
                    JSONArray bannerArray = context1.optJSONArray("result");
                    if (bannerArray != null) {
                        setBanner(bannerArray, bannerMZ);
                    }
                }
            }
        });

    }

    /**
     * Collects each banner's BarnerPic URL and sets up the carousel, its page-change color
     * sampling and click handling.
     */
    private void setBanner(final JSONArray bannerArray, final CardBanner banner) {

        final List<String> banners = new ArrayList<>();

        for (int i = 0; i < bannerArray.length(); i++) {
            JSONObject object = bannerArray.optJSONObject(i);
            if (object != null) {
                banners.add(object.optString("BarnerPic"));
            }
        }

        // With no images, no listeners or images are set on the banner.
        if (banners.size() > 0) {

            final Context context = banner.getContext();


            //设置指示灯位置
            banner.setPoinstPosition(2);
            banner.setOnPageChangeListener(new CardBanner.OnPageChangeListener() {
                @Override
                public void onPageChange(int page) {

                    // Each page change samples a color from that page's image. Resetting
                    // scrollType to 0 makes refreshColor send the new color even if the header was
                    // already in band 1 or 3.
                    ColorUtils.getColorFromUrl(banners.get(page), new ColorUtils.OnGetColorListener() {
                        @Override
                        public void onGetColor(int color) {

                            currentColor = color;
                            scrollType = 0;
                            refreshColor();
                        }
                    });
                }
            });
            banner.setOnItemClickListener(new CardBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards against a position outside bannerArray before handing the item's JSON
                    // to JumpUtils.
                    if (bannerArray.length() > position) {
                        JSONObject object = bannerArray.optJSONObject(position);
                        JumpUtils.jump(context, object);
                    }
                }
            });
            // Images are set after both listeners are attached, so the first page change already
            // reaches the color callback.
            banner.setImagesUrl(banners);
        }
    }


}
