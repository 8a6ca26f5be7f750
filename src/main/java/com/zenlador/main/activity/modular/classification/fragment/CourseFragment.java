/*
 * Shows a paged list of courses for one category, whose id arrives through the fragment arguments,
 * and lets the user re-sort it by hottest, by newest or by a price option chosen from a popup.
 * Every trigger (pull-to-refresh, load-more, a sort tap, a popup pick and fragment resume) first
 * sets the shared page counter. It then calls getCourseByTypeAndMore with the current sortChoose
 * and filter fields. That method posts to a URL built from those values. Its callback replaces the
 * adapter's list when the request was for page 1 and appends to it for later pages. In this file
 * the three filter fields and the keyword stay empty strings.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.classification.adapter.CourseMainRecyclerAdapter;
import com.zenlador.main.activity.modular.classification.adapter.PopHomeAdapter;
import com.zenlador.main.activity.modular.classification.model.CourSortBean;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.utils.Utils;
import com.zhouyou.recyclerview.XRecyclerView;
import com.zhouyou.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFragment extends LazyFragment {
    private TextView tvhottest;
    private TextView tvnewest;
    private TextView tvPrice;
    private View emptyView;
    private XRecyclerView xRecyclerView;
    private XRecyclerView mListViewSortPop;


    /**
     * One-based page number shared by every trigger. onLoadMore raises it before requesting, and
     * onError lowers it again if the failed request was the latest.
     */
    private int page = 1;
    /**
     * Sent as the page size, but the response handler compares result counts against a literal 10,
     * so changing this value alone leaves the end-of-list detection out of step.
     */
    private int pageSize = 10;
    /**
     * Both values are read from the arguments bundle in onCreate, so the fragment must be created
     * through newInstance.
     */
    private String dictionaryID;
    private String classTag;

    /**
     * String form of the sort index sent to the server. It is empty until the user picks a sort,
     * then becomes 3, 2 or the picked popup option's index.
     */
    private String sortChoose = "";
    /**
     * These filter values are passed through to the URL unchanged on every request.
     */
    private String screenPeopleChoose = "";
    private String screenCourseChoose = "";
    private String screenPriceChoose = "";


    /**
     * A new window is built on every price tap and assigned here, so the item listener in
     * setListViewParams dismisses the most recently built one.
     */
    private PopupWindow sortPopupWindow;

    /**
     * Backing list handed to the adapter at construction; later results go through setListAll and
     * addItemsToLast.
     */
    private List<CourseMainBean> listCourseMain = new ArrayList<>();
    /**
     * The price popup's options. Their check flags are rebuilt from tvPrice's text each time the
     * popup opens.
     */
    private List<CourSortBean> listSortList = new ArrayList<>();

    private CourseMainRecyclerAdapter courseListAdapter;

    /**
     * The only place the arguments are set; onCreate reads the bundle without a null check.
     */
    public static CourseFragment newInstance(String dictionaryID, String classTag) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dictionaryID", dictionaryID);
        bundle.putString("classTag", classTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        dictionaryID = bundle.getString("dictionaryID");
        classTag = bundle.getString("classTag");
    }

    @Override
    public void initView(View view) {
        tvhottest = (TextView) view.findViewById(R.id.tv_hottest);
        tvnewest = (TextView) view.findViewById(R.id.tv_newest);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        emptyView = view.findViewById(R.id.empty_view);
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(0);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);

        // Cleared first so that a repeated initView does not add the three options twice.
        listSortList.clear();
        // The first number of each option becomes sortChoose when that option is picked; the first
        // option starts checked.
        listSortList.add(new CourSortBean(1, "默认", true));
        listSortList.add(new CourSortBean(4, "价格从低到高", false));
        listSortList.add(new CourSortBean(5, "价格从高到低", false));
        // The adapter must exist before any loading listener fires, because the response callback
        // writes to courseListAdapter.
        setCourseListAdapter();

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose,
                        screenPriceChoose, page, pageSize, "", true);
            }

            @Override
            public void onLoadMore() {
                // For example, page goes from 2 to 3 and page 3 is requested; if that request
                // fails, onError sets it back to 2 so the next load-more asks for page 3 again.
                page++;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose,
                        screenPriceChoose, page, pageSize, "", true);
            }
        });

        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_homes_layout, null);
                sortPopupWindow = new PopupWindow(getContext());
                // Half the display width, for example 540 px on a 1080 px wide screen.
                sortPopupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 1 / 2);
                sortPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setTouchable(true);
                sortPopupWindow.setContentView(popupView);
                sortPopupWindow.setOutsideTouchable(false);
                sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                sortPopupWindow.setFocusable(true);
                sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        sortPopupWindow.dismiss();
                    }
                });
                mListViewSortPop = (XRecyclerView) popupView.findViewById(R.id.sort_pop_listview);
                mListViewSortPop.setLayoutManager(new LinearLayoutManager(getContext()));
                mListViewSortPop.setPullRefreshEnabled(false);
                mListViewSortPop.setLoadingMoreEnabled(false);
                // mListViewSortPop must be assigned above before this runs, since
                // setListViewParams sets its adapter.
                setListViewParams();
                if (sortPopupWindow.isShowing()) {
                    sortPopupWindow.dismiss();
                } else {
                    showPpw(sortPopupWindow, tvPrice);
                }
            }
        });
        tvhottest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStatehot();
                sortChoose = "" + 3;//	最热门：3
                // Back to page 1 so the newly sorted result replaces the current list.
                page = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose,
                        screenPriceChoose, page, pageSize, "", true);
            }
        });
        tvnewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStatenew();
                sortChoose = "" + 2;//	最新：2
                page = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose,
                        screenPriceChoose, page, pageSize, "", true);
            }
        });

    }

    /**
     * Multiplies by the font scale density and adds 0.5 before truncating, which rounds positive
     * values. For example, 14 sp at scaledDensity 3.0 gives 42.5, which becomes 42.
     */
    public int sp2px(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Marks hottest as active with larger bold dark text and dims newest; resetStatenew is the
     * mirror image. Neither touches tvPrice.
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

    private void showPpw(PopupWindow ppw, View view) {
        ppw.showAsDropDown(view);
    }

    /**
     * Builds the popup adapter over the shared option list, clears every check flag, then checks
     * the option whose name equals tvPrice's current text. If tvPrice shows a label that matches
     * no option, none is checked.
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
        // On a pick, the chosen option is shown in tvPrice and becomes the sort, the popup closes
        // and page 1 is reloaded. For example, picking the second option sends sort 4.
        sortAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                for (int j = 0; j < listSortList.size(); j++) {
                    listSortList.get(j).setCheck(false);
                }
                sortAdapter.getData(position).setCheck(true);
                CourSortBean beanPop = listSortList.get(position);
                tvPrice.setText(beanPop.getName());
                sortChoose = beanPop.getIndex() + "";//	排序方式取所选项的index
                sortAdapter.notifyDataSetChanged();
                sortPopupWindow.dismiss();
                page = 1;
                getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose,
                        screenPriceChoose, page, pageSize, "", true);
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        xRecyclerView.setRefreshing(true);
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        page = 1;
        getCourseByTypeAndMore(sortChoose, dictionaryID, screenPeopleChoose, screenCourseChoose,
                screenPriceChoose, page, pageSize, "", true);
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_course_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 根据分类id和筛选条件获取课程
     *
     * @param sort           排序
     * @param dictionaryID   分类id
     * @param screenPeople   筛选条件（人群）
     * @param screenCourse   筛选条件（课程分类）
     * @param screenPrice    筛选条件（价格）
     * @param page           页面
     * @param pageSize       条数
     * @param keyword        关键字
     * @param isLoadData     未使用
     */
    private void getCourseByTypeAndMore(
            String sort, String dictionaryID, String screenPeople, String screenCourse,
            String screenPrice, final int page, int pageSize, String keyword, boolean isLoadData) {
        // All criteria travel in the URL built below, so the posted parameter map stays empty.
        HashMap<String, String> params = new HashMap<String, String>();
        final String url = InterfaceUrl.getCourseByTypeAndMore(
                sort, dictionaryID, screenPeople, screenCourse, screenPrice, page, pageSize, keyword);
        // The callbacks capture the page parameter, which shadows the field. The parameter tells
        // which request this response belongs to, and the field holds the latest requested page.
        OkUtil.postAsyn(url, params, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The requested page decides which indicator to stop: the refresh indicator for
                // page 1, the load-more indicator otherwise.
                if (page == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    xRecyclerView.loadMoreComplete();
                    // The page is rolled back only if no newer request has changed the field
                    // since. If a refresh has already reset it to 1, it is left alone.
                    if (CourseFragment.this.page == page) {
                        CourseFragment.this.page = page - 1;
                    }
                }
            }

            @Override
            public void onResponse(String response, int statusCode, String type, String message,
                                   JSONObject responseJSONObject, JSONArray responseJSONArray) {
                // Called on every response before the status check, so the load-more indicator
                // stops even when the status is not 200.
                xRecyclerView.loadMoreComplete();
                // Only a 200 status is parsed.
                if (statusCode == 200) {
                    JSONObject resultObj = responseJSONObject.optJSONObject("result");
                    resultObj.optInt("sum");
                    JSONArray dataArray = resultObj.optJSONArray("data");
                    // fastjson maps each element of the data array to a CourseMainBean.
                    List<CourseMainBean> courseMainBeen = JSON.parseArray(dataArray.toString(), CourseMainBean.class);
                    CsUtil.e("courseMainBeen" + courseMainBeen.size());
                    if (courseMainBeen != null) {
                        // Page 1 replaces the whole list, which covers refresh, a new sort and
                        // resume.
                        if (page == 1) {
                            xRecyclerView.refreshComplete();
                            // An empty first page shows the empty view and blanks the footer
                            // texts.
                            if (courseMainBeen.size() == 0) {
                                Utils.setEmptyVisibilty(emptyView, true);
                                xRecyclerView.setFootViewText("", "");
                            } else {
                                Utils.setEmptyVisibilty(emptyView, false);
                            }
                            // A short but non-empty first page means there is nothing more to
                            // load. For example, 7 results end the list, while exactly 10 leave
                            // load-more enabled.
                            if (courseMainBeen.size() < 10 && courseMainBeen.size() > 0) {
                                xRecyclerView.setFootViewText("拼命加载中", "我是有底线的");
                                xRecyclerView.setNoMore(true);
                            }
                            courseListAdapter.setListAll(courseMainBeen);
                        } else {
                            // On later pages a short result marks the end; for example, 4 results
                            // on page 3 show the end-of-list footer text.
                            if (courseMainBeen.size() < 10) {
                                xRecyclerView.setFootViewText("拼命加载中", "我是有底线的");
                                xRecyclerView.setNoMore(true);
                            } else {
                                xRecyclerView.loadMoreComplete();
                            }
                            courseListAdapter.addItemsToLast(courseMainBeen);
                        }
                        // Refreshes the view after either setListAll or addItemsToLast.
                        courseListAdapter.notifyDataSetChanged();
                    } else {
                        Utils.setEmptyVisibilty(emptyView, true);
                    }
                }
            }
        });
    }

    /**
     * Creates the list adapter over listCourseMain and binds it. A tapped row opens the video
     * player with that course's ID and cover picture.
     */
    private void setCourseListAdapter() {
        courseListAdapter = new CourseMainRecyclerAdapter(getContext(), listCourseMain);
        xRecyclerView.setAdapter(courseListAdapter);
        courseListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                CourseMainBean updateListBean = courseListAdapter.getData(position);
                CourseVideoPlayerActivity.open(getContext(), updateListBean.getID() + "", updateListBean.getClassCoverPic());
            }

        });
    }
}
