/*
 * Shows a lazily loaded tab of courses for one column, whose ID and type are handed in through
 * newInstance arguments. The sort is held in orderOn, and the filter fields (classtype,
 * forPeopleType, format, price, pageIndex) are sent alongside it. Tapping "hottest" sets order 3,
 * tapping "newest" sets order 2, and choosing an entry in the price popup sets that entry's
 * CourSortBean index. Each of these then calls initListdate, which requests page pageIndex with 10
 * items and replaces the list and its adapter. The popup and its check marks are rebuilt on every
 * tap of tvPrice; the check mark is derived from tvPrice's current text.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.CourseMainRecyclerAdapter;
import com.zenlador.main.activity.modular.classification.adapter.PopHomeAdapter;
import com.zenlador.main.activity.modular.classification.fragment.LazyFragment;
import com.zenlador.main.activity.modular.classification.model.CourSortBean;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.modular.home.adapter.TuiJianKeChengVpAdapter;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeListVpFragment extends LazyFragment {

    private PopupWindow sortPopupWindow;//排序弹框
    private XRecyclerView mListViewSortPop;//排序弹框listview

    private XRecyclerView xRecyclerView;
    TuiJianKeChengVpAdapter mListAdapter;

    private TextView tvhottest;
    private TextView tvnewest;
    private TextView tvPrice;

    private String mID;
    private String ColumnInType;
    private String orderOn = "2";
    private String classtype = "";
    private String forPeopleType = "";
    private String format = "";
    private String price = "";
    private int pageIndex = 1;
    List<SearchCourseBean> searchCourseBeens = new ArrayList<>();
    private List<CourseMainBean> listCourseMain = new ArrayList<>();
    private CourseMainRecyclerAdapter courseListAdapter;
    private List<CourSortBean> listSortList = new ArrayList<>();


    /**
     * Stores the ID and ColumnInType in the argument Bundle, so onCreate can read them back,
     * including after the system recreates the fragment.
     */
    public static HomeListVpFragment newInstance(String ID,
                                                 String ColumnInType) {
        HomeListVpFragment f = new HomeListVpFragment();
        Bundle b = new Bundle();
        b.putString("ID", ID);
        b.putString("ColumnInType", ColumnInType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过getArguments()来接受参数
        Bundle bundle = getArguments();
        // Assumes the fragment was built through newInstance. Otherwise getArguments() returns
        // null and this line throws.
        mID = bundle.getString("ID");
        ColumnInType = bundle.getString("ColumnInType");
    }

    @Override
    public void initView(View view) {
        tvhottest = (TextView) view.findViewById(R.id.tv_hottest);
        tvnewest = (TextView) view.findViewById(R.id.tv_newest);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        //设置布局管理器
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置刷新样式
        xRecyclerView.setRefreshProgressStyle(22);
        //设置加载更多样式
        xRecyclerView.setLoadingMoreProgressStyle(0);
        //为列表开启下拉刷新和上拉加载更多
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);

        // The option list is cleared before it is filled, so running initView again does not
        // duplicate entries. Each option's index becomes orderOn when it is picked, and only the
        // first option starts out checked.
        listSortList.clear();
        listSortList.add(new CourSortBean(1, "默认", true));
        listSortList.add(new CourSortBean(4, "价格从低到高", false));
        listSortList.add(new CourSortBean(5, "价格从高到低", false));

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
        //排序
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_homes_layout, null);
                sortPopupWindow = new PopupWindow(getContext());
                // The popup takes half the screen width; on a 1080 px wide display that is 540 px.
                sortPopupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 1 / 2);//窗口的宽
                sortPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable lets the popup take touches and key events while it is open.
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setTouchable(true);
                sortPopupWindow.setContentView(popupView);  //为PopupWindow设置内容
                sortPopupWindow.setOutsideTouchable(false);
                sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        sortPopupWindow.dismiss();
                    }
                });
                // The popup list is a plain list, so pull-to-refresh and load-more are turned off
                // for it.
                mListViewSortPop = (XRecyclerView) popupView.findViewById(R.id.sort_pop_listview);
                mListViewSortPop.setLayoutManager(new LinearLayoutManager(getContext()));
                mListViewSortPop.setPullRefreshEnabled(false);
                mListViewSortPop.setLoadingMoreEnabled(false);
                // Builds a fresh adapter and recomputes the check marks every time the popup
                // opens, so the marks follow tvPrice's current label.
                setListViewParams();

                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    // Anchors the popup directly below the price label.
                    showPpw(sortPopupWindow, tvPrice);
                }

            }
        });

        tvhottest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hottest and newest handlers swap emphasis between the two tabs, set their
                // order code, and reload page pageIndex with the current filters.
                resetStatehot();
                orderOn = "3";
                initListdate(mID);
            }
        });

        tvnewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStatenew();
                orderOn = "2";
                initListdate(mID);
            }
        });
        initListdate(mID);

    }

    /**
     * Converts sp to pixels using the font scale and rounds by adding 0.5 before truncating. For
     * example, 14 sp at scaledDensity 2.75 gives 38.5 + 0.5 = 39.0, so 39 px.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * The selected tab is drawn at 14 sp, bold, in #333333; the other tab drops to 12 sp, normal,
     * in #666666. resetStatenew applies the same rule the other way round.
     */
    public void resetStatehot() {
        tvhottest.setTextSize(14);
        tvhottest.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvhottest.setTextColor(Color.parseColor("#333333"));

        tvnewest.setTextSize(12);
        tvnewest.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvnewest.setTextColor(Color.parseColor("#666666"));
    }

    public void resetStatenew() {
        tvnewest.setTextSize(14);
        tvnewest.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvnewest.setTextColor(Color.parseColor("#333333"));

        tvhottest.setTextSize(12);
        tvhottest.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tvhottest.setTextColor(Color.parseColor("#666666"));
    }

    private void showPpw(PopupWindow popupWindow, View view) {
        popupWindow.showAsDropDown(view);
    }


    private void setListViewParams() {

        PopHomeAdapter sortAdapter = new PopHomeAdapter(listSortList, getContext());
        mListViewSortPop.setAdapter(sortAdapter);

        // All check marks are cleared first, so at most one option ends up checked. If tvPrice's
        // text matches no option name, none is checked.
        for (int i = 0; i < listSortList.size(); i++) {
            listSortList.get(i).setCheck(false);
        }
        for (int i = 0; i < listSortList.size(); i++) {
            String typename = tvPrice.getText().toString();
            if (typename.equals(listSortList.get(i).getName())) {
                sortAdapter.getData(i).setCheck(true);
            }
        }

        sortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<CourSortBean>() {
            @Override
            public void onItemClick(View itemView, CourSortBean data, int position) {
                // A tap clears every check and then marks the tapped row, keeping the choice to a
                // single option.
                for (int i = 0; i < listSortList.size(); i++) {
                    CourSortBean sortBean = listSortList.get(i);
                    sortBean.setCheck(false);
                }
                sortAdapter.getData(position).setCheck(true);

                CourSortBean sortBean = listSortList.get(position);
                // The price label takes the chosen option's name, which is what the next opening
                // of the popup matches to restore the check mark.
                tvPrice.setText(sortBean.getName());
                // The option's numeric index becomes the order code; for example, the option built
                // with index 4 sends "4".
                orderOn = "" + sortBean.getIndex();
                sortAdapter.notifyDataSetChanged();
                // The popup closes before the reload, so the new list appears without the popup in
                // front of it.
                sortPopupWindow.dismiss();
                initListdate(mID);
            }
        });

    }


    @Override
    protected void onFragmentFirstVisible() {
        // Puts the list into its refreshing state the first time the tab becomes visible.
        xRecyclerView.setRefreshing(true);
    }


    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //点击“更多”接口
    private void initMoreDate(String mID) {

        // Unlike initListdate, this appends the next page to searchCourseBeens and only notifies
        // the existing mListAdapter. That adapter must already have been created by a successful
        // initListdate call.
        CsUtil.e("HomeListMoreActivity  获取首页更多页面数据");
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.postCourseByTypeMoreID(
                orderOn, classtype, forPeopleType, format,
                price, pageIndex, 10, "",
                mID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String json) {
                CsUtil.e("HomeListMoreActivity  获取首页更多页面数据成功");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    jsonObject2.getInt("sum");

                    JSONArray data = jsonObject2.getJSONArray("data");

                    if (jsonObject2.isNull("data")) {
                        xRecyclerView.setVisibility(View.GONE);
                        return;
                    }
                    List<SearchCourseBean> courseMainUnitBeans = JSON.parseArray(data.toString(), SearchCourseBean.class);

                    // Appending keeps the rows already shown, so the list grows by up to 10 items
                    // per page.
                    searchCourseBeens.addAll(courseMainUnitBeans);
                    mListAdapter.notifyDataSetChanged();
                    if (searchCourseBeens.size() == 0) {
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String msg) {
                CsUtil.e("HomeListMoreActivity  获取首页更多页面数据失败");
                ToastUtils.showToast(i + msg);
            }

            @Override
            public void onFinished() {

            }
        });


    }

    //获取首页片面数据
    private void initListdate(String mID) {
        // Sends the same query as the paging call (current order, filters, pageIndex, page size
        // 10, column mID), but its result replaces the list.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.postCourseByTypeMoreID(
                orderOn, classtype, forPeopleType, format,
                price, pageIndex, 10, "",
                mID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String json) {
                Log.e("initListdate", json);
                try {

                    // The old rows are dropped before parsing, so a response without data does not
                    // show stale entries through a later notify.
                    searchCourseBeens.clear();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");

                    // When data is JSON null the list is hidden and the previous adapter is kept.
                    if (jsonObject2.isNull("data")) {
                        xRecyclerView.setVisibility(View.GONE);
                        return;
                    }
                    //1.首先第一步使用jsonArray获取到数组数据
                    JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    String data = jsonArray.toString();

                    // fastjson maps each array object onto SearchCourseBean by field name, and the
                    // result replaces the list reference.
                    searchCourseBeens = JSON.parseArray(data, SearchCourseBean.class);

                    // A new adapter is created for every load, because searchCourseBeens now
                    // points to a new list that the old adapter does not hold.
                    mListAdapter = new TuiJianKeChengVpAdapter(getContext(), searchCourseBeens);
                    xRecyclerView.setAdapter(mListAdapter);
                    // An empty result hides the list instead of showing an empty view.
                    if (searchCourseBeens.size() == 0) {
                        xRecyclerView.setVisibility(View.GONE);
                    } else {
                        xRecyclerView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e1) {
                    // Malformed JSON or a missing result object also hides the list.
                    xRecyclerView.setVisibility(View.GONE);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String msg) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_course_list;
    }
}
