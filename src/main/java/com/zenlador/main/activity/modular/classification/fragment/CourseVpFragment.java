/*
 * Shows one category's course list as a pull-to-refresh list, loaded page by page and reloaded
 * whenever the user picks a sort. onCreate reads dictionaryID and classTag from the arguments,
 * initView wires the sort headers, the price-sort popup and the pull gestures, and doBusiness
 * requests the first page. Every load goes through getCourseByTypeAndMore, which sends the current
 * sortChoose, page number and pageSize and merges the reply into listCourseMain. The fields
 * sortChoose and pageindex are shared by every trigger, so each reload resets pageindex to 1
 * first; a page-1 reply then replaces the list instead of appending to it.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.classification.adapter.CourseMainAdapter;
import com.zenlador.main.activity.modular.classification.adapter.PopHomeAdapter;
import com.zenlador.main.activity.modular.classification.model.CourSortBean;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseVpFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private ImageView animationIV;
    CourseMainAdapter listAdapter;
    /**
     * The adapter is built over this same list instance, which is cleared and filled in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<CourseMainBean> listCourseMain = new ArrayList<>();
    private boolean isFirstPage = true;
    /**
     * One-based page number. Pull-down, a header click and a popup pick reset it to 1; pull-up
     * increments it before requesting.
     */
    private int pageindex = 1;
    private String dictionaryID;
    private String classTag;
    private TextView tvhottest;
    private TextView tvPrice;
    private TextView tvnewest;
    /**
     * The three price-sort options. Each option's number becomes sortChoose when picked, and its
     * label is matched against tvPrice's text to mark the current choice.
     */
    private List<CourSortBean> listSortList = new ArrayList<>();
    private XRecyclerView mListViewSortPop;
    private PopupWindow sortPopupWindow;
    private int tabIndex;
    /**
     * Rows asked for per request; pull-up asks for the next block of this size.
     */
    private int pageSize = 10;
    private RelativeLayout iv_nodate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, as newInstanceLive sets them; without them getArguments() returns
        // null and this line throws.
        dictionaryID = getArguments().getString("dictionaryID");
        classTag = getArguments().getString("classTag");
    }

    /**
     * Values passed through setArguments are restored by Android when it recreates the fragment,
     * which is why onCreate reads them back from the bundle rather than from fields.
     */
    public static CourseVpFragment newInstanceLive(String dictionaryID, String classTag) {
        CourseVpFragment courseVpFragment = new CourseVpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dictionaryID", dictionaryID);
        bundle.putString("classTag", classTag);
        courseVpFragment.setArguments(bundle);
        return courseVpFragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_courfragmentvp_layout;
    }

    @Override
    public void initView(View view) {
        tvhottest = (TextView) view.findViewById(R.id.tv_hottest);
        tvnewest = (TextView) view.findViewById(R.id.tv_newest);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);

        // Cleared first so that a rebuilt view does not add a second copy of the three options.
        listSortList.clear();
        // The numbers 1, 4 and 5 are what sortChoose becomes, so picking the second option sends
        // sort "4".
        listSortList.add(new CourSortBean(1, "默认", true));
        listSortList.add(new CourSortBean(4, "价格从低到高", false));
        listSortList.add(new CourSortBean(5, "价格从高到低", false));


        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_star_fragment);
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        iv_nodate = (RelativeLayout) view.findViewById(R.id.iv_nodate);
        ScrowUtil.listViewConfig(mListView);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads page 1 with the current sortChoose, so the chosen sort survives a
                // refresh.
                isFirstPage = false;
                pageindex = 1;
                initListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstPage = false;
                pageindex++;
                // Because the requested page is not 1, the response is appended to listCourseMain
                // rather than replacing it.
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, pageindex, pageSize, "", true);
            }
        });

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {
                // A new popup and content view are built on every click; the check state comes
                // from tvPrice's text through setListViewParams.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_homes_layout, null);
                sortPopupWindow = new PopupWindow(getContext());
                // Half the display width, for example 540 px on a 1080 px wide screen.
                sortPopupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 1 / 2);//屏幕宽度的一半
                sortPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setTouchable(true);
                sortPopupWindow.setContentView(view);
                sortPopupWindow.setOutsideTouchable(false);//外部不可消失
                sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        sortPopupWindow.dismiss();

                    }
                });

                mListViewSortPop = (XRecyclerView) view.findViewById(R.id.sort_pop_listview);
                mListViewSortPop.setLayoutManager(new LinearLayoutManager(getContext()));
                mListViewSortPop.setPullRefreshEnabled(false);//禁用上拉刷新和下拉加载更多功能
                mListViewSortPop.setLoadingMoreEnabled(false);
                // Must run after mListViewSortPop is assigned above, because it sets its adapter
                // on that view.
                setListViewParams();
                // The window was created just above and is not shown yet, so the else branch runs
                // and the popup opens.
                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    showPpw(sortPopupWindow, tvPrice);

                }
            }

        });
        tvhottest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Styles the "hottest" header as selected, sets sort "3" and starts again from
                // page 1.
                resetStatehot();
                sortChoose = "3";
                pageindex = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, pageindex, pageSize, "", true);
            }
        });
        tvnewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatenew();
                // Same as the hottest header but with sort "2".
                sortChoose = "2";
                pageindex = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, pageindex, pageSize, "", true);
            }
        });


    }

    /**
     * Opens the popup directly below the anchor view, here the price header.
     */
    private void showPpw(PopupWindow popupWindow, View parent) {
        popupWindow.showAsDropDown(parent);
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first load runs with sortChoose "" and pageindex 1.
        initListData();
        setListAdapter();
    }

    /**
     * Uses the fields as they stand, so a call after a pull-down loads page 1 with the active
     * sort.
     */
    private void initListData() {
        getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, pageindex, pageSize, "", true);
    }

    /**
     * All query values go into the URL built by InterfaceUrl; the posted params map is always
     * empty. onResponse replaces listCourseMain with page 1 and appends later pages, so the
     * adapter is notified of every change to it.
     */
    private void getCourseByTypeAndMore(String sort, String classTypeIDs, String isHotS, String isDiscount, String isFree, int pageindex, int pageSize, String isSearch, boolean isclear) {
        Map<String, String> params = new HashMap<>();
        OkUtil.postAsyn(InterfaceUrl.getCourseByTypeAndMore(sort, classTypeIDs, isHotS, isDiscount, isFree, pageindex, pageSize, isSearch), params, new OkUtil.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request only stops the indicator; the list and pageindex are left as
                // they were.
                mListView.onRefreshComplete();
            }


            @Override
            public void onResponse(String Url, int result, String msg,
                                   String code, JSONObject json, JSONArray data) {

                // Every result ends the refresh indicator; only result 200 processes the page and
                // any other result returns here.
                mListView.onRefreshComplete();
                if (result != 200) {
                    return;
                }

                JSONObject courseresult = json.optJSONObject("result");
                courseresult.optInt("sum");
                JSONArray data1 = courseresult.optJSONArray("data");
                // fastjson maps each element of the data array to a CourseMainBean. A missing
                // array gives null and the no-data view; an empty array gives an empty list, which
                // still takes the list branch.
                List<CourseMainBean> courseMainBeen = data1 == null ? null : JSON.parseArray(data1.toString(),CourseMainBean.class);
                CsUtil.e("courseMainBeen" + (courseMainBeen == null ? 0 : courseMainBeen.size()));
                if (courseMainBeen != null) {
                    // This pageindex is the method parameter captured by the callback, so the page
                    // this request asked for decides between replace and append, whatever the
                    // field holds by then.
                    if (pageindex == 1) {
                        listCourseMain.clear();
                    }
                    // Appends the page, binds the adapter over the accumulated list once, then
                    // refreshes it.
                    listCourseMain.addAll(courseMainBeen);
                    mListView.setVisibility(View.VISIBLE);
                    iv_nodate.setVisibility(View.GONE);
                    // A new adapter is created only when there is none yet or the list view has
                    // none attached; otherwise the existing one is refreshed.
                    if (listAdapter == null || mListView.getRefreshableView().getAdapter() == null) {
                        listAdapter = new CourseMainAdapter(mContext, listCourseMain);
                        mListView.setAdapter(listAdapter);
                    }
                    listAdapter.notifyDataSetChanged();
                } else {
                    // The empty placeholder replaces the list, and listCourseMain keeps its
                    // earlier rows.
                    mListView.setVisibility(View.GONE);
                    iv_nodate.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    private void setListAdapter() {
    }

    /**
     * Starts empty. The headers set it to "3" or "2", and the popup sets it to the picked option's
     * number.
     */
    private String sortChoose = "";
    /**
     * Sent as isHotS, isDiscount and isFree. Nothing in this class assigns these three fields, so
     * every request carries them as empty strings.
     */
    private String screenPeopleChoose = "";
    private String screenCourseChoose = "";
    private String screenPriceChoose = "";
    /**
     * Binds a new adapter over listSortList, clears every check and then checks the option whose
     * label equals tvPrice's current text. If no label matches, no option is checked.
     */
    private void setListViewParams() {
        final PopHomeAdapter sortAdapter = new PopHomeAdapter(listSortList, getContext());
        mListViewSortPop.setAdapter(sortAdapter);
        for (int i = 0; i < listSortList.size(); i++) {
            listSortList.get(i).setCheck(false);
        }
        for (int i = 0; i < listSortList.size(); i++) {
            if (tvPrice.getText().toString().equals(listSortList.get(i).getName())) {
                sortAdapter.getData(i).setCheck(true);
            }
        }

        sortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CourSortBean>() {
            @Override
            public void onItemClick(View view, CourSortBean itemData, int position) {
                // Marks only the tapped option, shows its label on tvPrice, stores its number as
                // sortChoose, closes the popup and reloads from page 1.
                for (int i = 0; i < listSortList.size(); i++) {
                    listSortList.get(i).setCheck(false);
                }
                sortAdapter.getData(position).setCheck(true);
                CourSortBean CourSortBean = listSortList.get(position);
                tvPrice.setText(CourSortBean.getName());
                sortChoose = "" + CourSortBean.getIndex();
                sortAdapter.notifyDataSetChanged();
                sortPopupWindow.dismiss();
                pageindex = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose, screenPriceChoose, pageindex, pageSize, "", true);
            }
        });

    }

    //重置次人气字体颜色
    public void resetStatehot() {
        // Makes the hottest header 14 sp bold dark and the newest header 12 sp normal grey, so
        // only one header looks active.
        tvhottest.setTextSize(14);
        tvhottest.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvhottest.setTextColor(Color.parseColor("#333333"));
        tvnewest.setTextSize(12);
        tvnewest.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvnewest.setTextColor(Color.parseColor("#666666"));
    }

    //最新字体颜色
    public void resetStatenew() {
        // The mirror of resetStatehot, making the newest header the active one.
        tvnewest.setTextSize(14);
        tvnewest.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvnewest.setTextColor(Color.parseColor("#333333"));
        tvhottest.setTextSize(12);
        tvhottest.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvhottest.setTextColor(Color.parseColor("#666666"));
    }
}
