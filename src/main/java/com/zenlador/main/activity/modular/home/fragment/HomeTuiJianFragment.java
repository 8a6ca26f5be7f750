/*
 * Builds a home recommendation screen with four parts: a banner pager that turns on a timer, a row
 * of shortcut entries, a preference prompt, and a stack of content columns fetched from the
 * server. doBusiness starts three independent requests. getNotes loads the banners and then sets
 * up the pager, its dots and the timer; mlistdate loads the column list and inflates one list per
 * column; getLike decides whether the preference prompt shows. For each column, mlistdate stores
 * its view in listViewList and its ID in idList at the same index, and getDetailDate later finds
 * the response's columnId in idList to pick the view to fill. The carousel timer, the page
 * listener and the dot drawing all share currentIndex and drawIndex, while pull-to-refresh and the
 * "MyLikeActivity" broadcast both rebuild the columns through mlistdate.
 */
package com.zenlador.main.activity.modular.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConfigEnvironmental;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.bottommentvip.activity.VipsActivity;
import com.zenlador.main.activity.modular.classicaudio.activity.ClassicAudioActivity;
import com.zenlador.main.activity.modular.classification.activity.CourseVideoPlayerActivity;
import com.zenlador.main.activity.modular.fineschool.activity.FineSchoolActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.home.adapter.JingPingZhuanJiAdapter1;
import com.zenlador.main.activity.modular.home.adapter.LunBoAdapter;
import com.zenlador.main.activity.modular.home.adapter.TuiJianKeChengAdapter;
import com.zenlador.main.activity.modular.search.adapter.SearchTeacherAdpter;
import com.zenlador.main.activity.modular.home.model.BannersBean;
import com.zenlador.main.activity.modular.home.model.ColumnClassBean;
import com.zenlador.main.activity.modular.home.model.HomeTuijianlBean;
import com.zenlador.main.activity.modular.mylike.activity.MyLikeActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.modular.starteacher.activity.BestHotTeacherActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;
import com.zenlador.main.activity.modular.university.activity.StartUniversityActivity;
import com.zenlador.main.activity.modular.university.activity.UniversityActivity;
import com.zenlador.main.activity.modular.university.model.UniversityListBean;
import com.zenlador.main.activity.utils.DensityUtil;
import com.zenlador.main.activity.utils.LogUtil;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.LoadingDialogAnim;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTuiJianFragment extends BaseFragment {

    /**
     * Banner beans. getNotes replaces this list as a whole. Its size decides whether the timer
     * runs (more than one banner), whether the pager gets an adapter (at least one) and the
     * modulus used to pick dots. It starts empty, so a startScheduled call from onResume before
     * the banners arrive schedules nothing.
     */
    private List<BannersBean> mLunboList = new ArrayList<BannersBean>();
    private ViewPager mLuboViewPager;
    LunBoAdapter mLunBoAdapter;
    private LinearLayout mLunboLinearLayout;
    /**
     * Drawable ids for the indicator dots, one per banner. drawIndicator rebuilds this array on
     * each call.
     */
    private int[] mImages;
    private RelativeLayout mLunBoRelativeLayout;
    /**
     * Preference entry. getLike shows it only when the server reports result false, and MyReceiver
     * hides it.
     */
    private LinearLayout mXiHaoLL;
    /**
     * Vertical container that holds every column's list view, with 10dp spacer views between the
     * lists.
     */
    private LinearLayout mAllListLL;
    private PullToRefreshScrollView mScrollView;
    /**
     * Enterprise university list from the most recent LogInUniversity response; it decides which
     * screen opens next.
     */
    private ArrayList<UniversityListBean.ResultBean> result1;
    private LinearLayout mMylikeLL;
    /**
     * Columns parsed from the getLanMu response. mlistdate replaces this list on each successful
     * load.
     */
    List<HomeTuijianlBean> homeListBeens = new ArrayList<>();
    /**
     * Reset to true and 1 on each pull-to-refresh, together with the other column state.
     */
    private boolean isFirstPage = true;
    private int pageindex=1;
    BaseAdapter listAdapter;
    /**
     * Parallel to idList: index i holds the inflated view for the column whose ID is at idList
     * index i. Both lists are cleared and filled together so the indexes stay matched. With a
     * duplicate ID, indexOf returns the first match, so the data goes to the first of the two
     * views.
     */
    List<View> listViewList=new ArrayList<>();
    ArrayList<String> idList=new ArrayList<>();
    /**
     * Registered in doBusiness. It is unregistered and nulled in onDestroyView, so the null check
     * there keeps it from being unregistered twice.
     */
    private MyReceiver receiver;


    @Override
    public void onResume() {
        // Restarts the carousel when the fragment comes back. startScheduled removes any pending
        // turn first, so repeated resumes do not stack extra timer chains.
        super.onResume();
        startScheduled();
    }

    @Override
    public void onStop() {
        super.onStop();
        // handleMessage re-posts its own message, so removing the pending one is what ends the
        // carousel loop while the fragment is stopped.
        mHandler.removeMessages(SCROLL_WHAT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the field is nulled after the call.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragmen_home_list1;
    }

    @Override
    public void initView(View view) {
        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        mLuboViewPager = (ViewPager) view.findViewById(R.id.lunbo_viewPager);
        mLunboLinearLayout = (LinearLayout) view.findViewById(R.id.lunbo_indicator_ll);
        mLunBoRelativeLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        mXiHaoLL = (LinearLayout) view.findViewById(R.id.ll_xihao);
        mAllListLL = (LinearLayout) view.findViewById(R.id.list_ll);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        mMylikeLL = (LinearLayout) view.findViewById(R.id.ll_mylike);
        // These ids, along with ll_xihao, are the cases that widgetClick switches on.
        view.findViewById(R.id.qiye_ll).setOnClickListener(this);
        view.findViewById(R.id.live_ll).setOnClickListener(this);
        view.findViewById(R.id.xueyuan_ll).setOnClickListener(this);
        view.findViewById(R.id.yinpin_ll).setOnClickListener(this);
        view.findViewById(R.id.hyzx).setOnClickListener(this);
        mXiHaoLL.setOnClickListener(this);
        ScrowUtil.ScrollViewsetConfig(mScrollView);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Empties the screen and the index lists before reloading. mlistdate clears the
                // views and index lists again on success, so the container, listViewList and
                // idList stay in step even when the request is slow.
                homeListBeens.clear();
                isFirstPage = true;
                pageindex = 1;
                listViewList.clear();
                idList.clear();
                mAllListLL.removeAllViews();
                // mlistdate's onFinished calls onRefreshComplete, which ends the pull indicator on
                // both success and error.
                mlistdate();

            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        // The three requests run independently and can finish in any order, because each one
        // touches only its own views.
        getNotes();
        mlistdate();
        getLike();

        //注册广播
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MyLikeActivity");
        getActivity().registerReceiver(receiver, intentFilter);

    }

    /**
     * GET request keyed by the stored user id. The response's boolean "result" decides whether the
     * preference prompt shows. If the JSON does not parse, the prompt keeps whatever visibility it
     * already had.
     */
    private void getLike() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLike(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // false means the prompt is shown (VISIBLE) and true means it is hidden
                    // (GONE).
                    boolean result1 = jsonobject.getBoolean("result");
                    if (result1 == false) {
                        mXiHaoLL.setVisibility(View.VISIBLE);
                    } else {
                        mXiHaoLL.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Loads the banners and then builds the pager, the dots and the timer, in that order. The
     * catch covers all Exception types, so a failure in any of these setup steps is only logged
     * and leaves the carousel as it was.
     */
    private void getNotes() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getIndexBanner(1), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONArray result1 = jsonobject.getJSONArray("result");
                    String s1 = result1.toString();
                    // fastjson parses the "result" array, converted back to text, into banner
                    // beans. This replaces the list the adapter and the indicator read from.
                    mLunboList = JSON.parseArray(s1, BannersBean.class);
                    // Must run before drawIndicator and startScheduled, because it attaches the
                    // adapter and the page listener that keeps currentIndex updated.
                    initViewLuoBo(mContext);
                    drawIndicator(mContext);
                    // Runs the timer only with more than one banner. onResume may already have run
                    // with an empty list.
                    startScheduled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches the column list, then for each column inflates a list with a title header, records
     * the view and its ID, and asks getDetailDate for its rows. A spacer goes before each list and
     * one more after the last. For example, 3 columns give 7 children: spacer, list, spacer, list,
     * spacer, list, spacer.
     */
    private void mlistdate() {
        // onFinished dismisses this dialog whether the request succeeds or fails.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getLanMu(1), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    JSONArray result1 = jsonobject.getJSONArray("result");
                    String s = result1.toString();
                    homeListBeens = JSON.parseArray(s, HomeTuijianlBean.class);
                    // Cleared again here because the broadcast receiver also calls mlistdate
                    // without the refresh listener's clearing. This keeps listViewList and idList
                    // matched to the container.
                    mAllListLL.removeAllViews();
                    idList.clear();
                    listViewList.clear();


                    for (int i = 0; i < homeListBeens.size(); i++) {
                        // The ID and the view are added in the same iteration, which is what lets
                        // getDetailDate map a columnId back to its view.
                        idList.add(homeListBeens.get(i).getID());
                        final HomeTuijianlBean homeListAllBean = homeListBeens.get(i);
                        View view = View.inflate(getContext(), R.layout.item_listview, null);
                        listViewList.add(view);
                        String columnName = homeListAllBean.getColumnName();
                        View header1 = View.inflate(getContext(), R.layout.header_home_list, null);
                        TextView name = (TextView) header1.findViewById(R.id.tv_title_name);
                        ImageView iv_icon = (ImageView) header1.findViewById(R.id.iv_icon);
                        // An empty column name leaves the header title as the layout defines it.
                        if (!StringUtils.isEmpty(columnName)) {
                            name.setText(columnName + "");
                        }
                        GlideDownLoadImage.getInstance().loadImage(getActivity(), homeListAllBean.getColumnIcon(), iv_icon);
                        ((ListView) view.findViewById(R.id.mylistview)).addHeaderView(header1, null, true);
                        setHeaderClick(header1, homeListAllBean);
                        setJianJUView(mAllListLL);
                        mAllListLL.addView(view);
                        if (i == homeListBeens.size() - 1) {
                            setJianJUView(mAllListLL);
                        }
                        // An empty ids string means no existId is sent, which asks for the first
                        // batch of this column.
                        getDetailDate("", homeListAllBean.getColumnInType(), homeListAllBean.getID(), homeListAllBean.getShowNum());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog and ends the pull-to-refresh animation on both success and
                // error.
                LoadingDialogAnim.dismiss(mContext);
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * POSTs for a column's rows. ids holds the comma-separated IDs already shown, sent as
     * "existId" when it is not empty. The response's columnId, not the id argument, picks the
     * target view through idList. If data is null or missing, the view is hidden. Otherwise the
     * code builds a fresh adapter for the type, adds a footer, and when the footer is tapped calls
     * this method again with the current rows' IDs, which replaces the list's content.
     */
    private void getDetailDate(String ids, final int columnInType, final String id, final int num) {
        HashMap<String, Object> stringHashMap = new HashMap<>();
        // For the first load ids is "", so existId is left out of the request.
        if (!StringUtils.isEmpty(ids)) {
            stringHashMap.put("existId", ids);
        }

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshColumn1(num, id, columnInType, 1), stringHashMap, new XUtils3Callback() {
            // Set in onSuccess and read later by the footer and item click handlers and by the
            // delayed measuring task. Each request gets its own callback object, so each has its
            // own field.
            private MyListView listview;

            @Override
            public void onSuccess(String result) {
                try {
                    String s;
                    JSONObject jsonobject = new JSONObject(result);
                    JSONObject result1 = jsonobject.getJSONObject("result");
                    int columnInType1 = result1.getInt("columnInType");
                    // Taken from the response so that the rows land in the column the server says
                    // they belong to.
                    final String columnId = result1.getString("columnId");
                    // Looks up the position that mlistdate recorded for this column ID and gets
                    // the view at that position.
                    View view = listViewList.get(idList.indexOf(columnId));
                    // isNull is true both when "data" is missing and when it is JSON null.
                    if (!result1.isNull("data")) {
                        JSONArray result2 = result1.getJSONArray("data");
                        s = result2.toString();

                    } else {
                        view.setVisibility(View.GONE);
                        return;
                    }

                    final ProgressBar progress = (ProgressBar) view.findViewById(R.id.animationIV);
                    final RelativeLayout rl_progressBar = (RelativeLayout) view.findViewById(R.id.rl_progressBar);
                    // Rows have arrived, so the loading overlay is hidden. A footer tap shows it
                    // again.
                    rl_progressBar.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                    listview = (MyListView) view.findViewById(R.id.mylistview);

                    // Types 0 and 4 both show SearchCourseBean rows and open the course player.
                    // Type 1 shows albums and type 2 shows teachers. Any other type adds no footer
                    // and clears the adapter.
                    switch (columnInType1) {
                        case 0:
                            final List<SearchCourseBean> searchCourseBeens = JSON.parseArray(s, SearchCourseBean.class);
                            listAdapter = new TuiJianKeChengAdapter(getContext(), searchCourseBeens);
                            final View foot3 = View.inflate(getContext(), R.layout.foot_home_list, null);
                            // A new footer is added on every response. Its click handler removes
                            // it before asking for more, so only one footer is shown at a time.
                            listview.addFooterView(foot3, null, true);
                            foot3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing the footer first means it cannot be tapped again
                                    // while the request is running.
                                    listview.removeFooterView(foot3);
                                    progress.setVisibility(View.VISIBLE);
                                    rl_progressBar.setVisibility(View.VISIBLE);
                                    // Joins the IDs currently shown with commas and no trailing
                                    // comma. For example, IDs 5, 8 and 13 give "5,8,13", which is
                                    // sent as existId.
                                    String ids = "";
                                    for (int i = 0; i < searchCourseBeens.size(); i++) {
                                        if (i == (searchCourseBeens.size() - 1)) {
                                            ids = ids + searchCourseBeens.get(i).getID();
                                        } else {
                                            ids = ids + searchCourseBeens.get(i).getID() + ",";
                                        }

                                    }
                                    // Reuses the type, column id and count from the outer call, so
                                    // the request for more rows targets the same column.
                                    getDetailDate(ids, columnInType, id, num);
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getContext(), CourseVideoPlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Subtracts 1 to skip the header row. For example, tapping the
                                    // first course (list position 1) reads index 0.
                                    bundle.putString("courseId", searchCourseBeens.get(position - 1).getID() + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });
                            break;
                        case 1:
                            // Albums are parsed as SearchSpecialBean. Only the footer click is
                            // wired for this type.
                            final List<SearchSpecialBean> searchSpecialBeens = JSON.parseArray(s, SearchSpecialBean.class);
                            listAdapter = new JingPingZhuanJiAdapter1(getContext(), searchSpecialBeens);

                            // Albums use the big-picture footer layout, while the other types use
                            // foot_home_list.
                            final View foot1 = View.inflate(getContext(), R.layout.foot_home_list_bigpic, null);
                            listview.addFooterView(foot1, null, true);
                            foot1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listview.removeFooterView(foot1);
                                    progress.setVisibility(View.VISIBLE);
                                    rl_progressBar.setVisibility(View.VISIBLE);
                                    String ids = "";
                                    for (int i = 0; i < searchSpecialBeens.size(); i++) {
                                        if (i == (searchSpecialBeens.size() - 1)) {
                                            ids = ids + searchSpecialBeens.get(i).getID();
                                        } else {
                                            ids = ids + searchSpecialBeens.get(i).getID() + ",";
                                        }

                                    }
                                    getDetailDate(ids, columnInType, id, num);
                                }
                            });
                            break;
                        case 2:
                            // Teacher rows are parsed as ColumnClassBean. Note that this adapter
                            // takes the list before the context.
                            final List<ColumnClassBean> searchTeacherBeens = JSON.parseArray(s, ColumnClassBean.class);
                            listAdapter = new SearchTeacherAdpter(searchTeacherBeens, getContext());
                            final View foot4 = View.inflate(getContext(), R.layout.foot_home_list, null);
                            listview.addFooterView(foot4, null, true);
                            foot4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listview.removeFooterView(foot4);
                                    progress.setVisibility(View.VISIBLE);
                                    rl_progressBar.setVisibility(View.VISIBLE);
                                    String ids = "";
                                    for (int i = 0; i < searchTeacherBeens.size(); i++) {
                                        if (i == (searchTeacherBeens.size() - 1)) {
                                            ids = ids + searchTeacherBeens.get(i).getID();
                                        } else {
                                            ids = ids + searchTeacherBeens.get(i).getID() + ",";
                                        }

                                    }
                                    getDetailDate(ids, columnInType, id, num);
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), StarTeacherDetailsActivity.class);
                                    //获得老师的ID
                                    ColumnClassBean teacherBean = searchTeacherBeens.get(position - 1);
                                    Bundle bundle = new Bundle();
                                    // The teacher id is passed as an int under "teacherId", while
                                    // the course branches pass "courseId" as a string.
                                    bundle.putInt("teacherId", teacherBean.getID());
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);

                                }
                            });
                            break;
                        case 4:
                            final List<SearchCourseBean> searchCourseBeens1 = JSON.parseArray(s, SearchCourseBean.class);
                            listAdapter = new TuiJianKeChengAdapter(getContext(), searchCourseBeens1);
                            final View foot5 = View.inflate(getContext(), R.layout.foot_home_list, null);
                            listview.addFooterView(foot5, null, true);
                            foot5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listview.removeFooterView(foot5);
                                    progress.setVisibility(View.VISIBLE);
                                    rl_progressBar.setVisibility(View.VISIBLE);
                                    String ids = "";
                                    for (int i = 0; i < searchCourseBeens1.size(); i++) {
                                        if (i == (searchCourseBeens1.size() - 1)) {
                                            ids = ids + searchCourseBeens1.get(i).getID();
                                        } else {
                                            ids = ids + searchCourseBeens1.get(i).getID() + ",";
                                        }

                                    }
                                    getDetailDate(ids, columnInType, id, num);
                                }
                            });
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getContext(), CourseVideoPlayerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("courseId", searchCourseBeens1.get(position - 1).getID() + "");
                                    intent.putExtras(bundle);
                                    startActivity(intent);

                                }
                            });
                            break;

                        default:
                            listAdapter = null;
                            break;


                    }
                    // The footer is added before the adapter is set. Before Android 4.4,
                    // ListView.addFooterView has to be called before setAdapter.
                    listview.setAdapter(listAdapter);
                    // After 500 ms, when the rows have had time to lay out, the overlay is sized
                    // to the list's measured height. This way, a later footer tap shows the
                    // overlay covering the whole list.
                    rl_progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // measure(0, 0) passes MeasureSpec 0, which is UNSPECIFIED mode with
                            // size 0, so the list reports the full height its content wants.
                            listview.measure(0, 0);
                            int measuredHeight = listview.getMeasuredHeight();
                            ViewGroup.LayoutParams layoutParams = rl_progressBar.getLayoutParams();
                            layoutParams.height = measuredHeight;
                            rl_progressBar.setLayoutParams(layoutParams);
                        }
                    }, 500);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Appends a full-width spacer to the container. It is 10dp high after DensityUtil.dip2px
     * converts it to pixels, and it takes its color from R.color.f5.
     */
    private void setJianJUView(LinearLayout mAllListLL) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 10));
        View view = new View(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.f5));
        view.setLayoutParams(params);

        mAllListLL.addView(view);
    }


    /**
     * Makes a column's header open a "more" screen chosen by the column type. Types 0, 1 and 3
     * pass the ID as an int extra "ID". Type 2 passes it as the int "type" in a Bundle. Type 4
     * passes the raw string as "columnId". Any other type does nothing on tap.
     */
    private void setHeaderClick(View header, HomeTuijianlBean homeListAllBean) {
        final int columnInType = homeListAllBean.getColumnInType();
        // Copied into final locals so the anonymous listener can capture the type and the bean.
        final HomeTuijianlBean finalHomeListAllBean = homeListAllBean;
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                switch (columnInType) {
                    case 0:
                        intent = new Intent(getContext(), HomeListMoreActivity.class);
                        // Integer.parseInt throws NumberFormatException unless the column ID
                        // string is a plain integer.
                        intent.putExtra("ID", Integer.parseInt(finalHomeListAllBean.getID()));
                        intent.putExtra("title", finalHomeListAllBean.getColumnName());
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(getContext(), AlbumMoreActivity.class);
                        intent.putExtra("ID", Integer.parseInt(finalHomeListAllBean.getID()));
                        intent.putExtra("title", finalHomeListAllBean.getColumnName());
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getContext(), BestHotTeacherActivity.class);
                        Bundle bundle = new Bundle();
                        // For teacher columns, the column ID travels under the key "type".
                        bundle.putInt("type", Integer.parseInt(finalHomeListAllBean.getID()));
                        bundle.putString("title", finalHomeListAllBean.getColumnName());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getContext(), AlbumMoreActivity.class);
                        intent.putExtra("ID", Integer.parseInt(finalHomeListAllBean.getID()));
                        intent.putExtra("title", finalHomeListAllBean.getColumnName());
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getContext(), HomeListMoreActivity.class);
                        intent.putExtra("title", finalHomeListAllBean.getColumnName());
                        // This branch passes the ID as a string and uses no parseInt, unlike the
                        // other branches.
                        intent.putExtra("columnId", finalHomeListAllBean.getID());
                        startActivity(intent);
                        break;
                }
            }
        });

    }

    /**
     * Clears any pending turn and then schedules the first one 5000 ms later. With zero or one
     * banner nothing is scheduled, so a single banner never auto-scrolls.
     */
    private void startScheduled() {
        mHandler.removeMessages(SCROLL_WHAT);
        // More than one banner is needed, which matches the guard in changeIndicator.
        if (mLunboList.size() > 1) {
            mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 5000);
        }
    }


    /**
     * The message code that both the scheduling calls and handleMessage use. removeMessages also
     * uses it to cancel the loop.
     */
    private static final int SCROLL_WHAT = 90001;
    /**
     * Pager position shared by the timer, which increments it, the page listener, which overwrites
     * it, and changeIndicator, which reads it modulo the banner count.
     */
    private int currentIndex = 0;
    /**
     * Position that drawIndicator marks as selected. It starts at 0 and the page listener updates
     * it.
     */
    private int drawIndex;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT://轮播翻页

                    // The index is incremented and then applied. The first turn comes 5000 ms
                    // after loading, and each later turn comes 3000 ms after the one before.
                    // onPageScrolled overwrites currentIndex whenever the pager moves.
                    mLuboViewPager.setCurrentItem(++currentIndex);
                    // The message re-posts itself, so the loop continues until onStop or
                    // startScheduled removes it.
                    mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, 3000);
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * Updates the dots for the current page. All dots are reset, then the dot at currentIndex
     * modulo the banner count is marked. For example, with 3 banners and currentIndex 7, dot 1 is
     * chosen and dots 0 and 2 are explicitly unchosen. The dot count must equal the banner count,
     * which drawIndicator ensures.
     */
    private void changeIndicator() {
        if (mLunboList.size() > 1) {
            for (int i = 0; i < mLunboLinearLayout.getChildCount(); i++) {
                mLunboLinearLayout.getChildAt(i).setBackgroundResource(R.mipmap.lunbo_nochose);
            }

            // With more than one banner, the current dot never equals the previous or next dot, so
            // the unchoose steps below cannot undo it.
            mLunboLinearLayout.getChildAt(currentIndex % mLunboList.size())
                    .setBackgroundResource(R.mipmap.lunbo_chose);

            // Skipped at index 0 because (0 - 1) % size is -1 in Java, and getChildAt(-1) returns
            // null.
            if (currentIndex != 0) {
                mLunboLinearLayout.getChildAt((currentIndex - 1) % mLunboList.size())
                        .setBackgroundResource(R.mipmap.lunbo_nochose);
            }

            // The modulo wraps the last dot's neighbor back to 0. For example, with 3 banners and
            // index 2, (2 + 1) % 3 = 0.
            mLunboLinearLayout.getChildAt((currentIndex + 1) % mLunboList.size())
                    .setBackgroundResource(R.mipmap.lunbo_nochose);
        }
    }

    /**
     * Sizes the pager to the screen width and attaches the adapter and page listener. The adapter
     * is attached only when there is at least one banner, so an empty result leaves the pager
     * without content.
     */
    private void initViewLuoBo(final Context mContext) {

        int width = ScreenUtils.getScreenWidth(mContext);

        ViewGroup.LayoutParams layoutParams = mLuboViewPager.getLayoutParams();
        layoutParams.width = width;
        // Keeps a 2.46:1 width-to-height ratio. For example, a 1080 px wide screen gives 1080 /
        // 2.46 = 439.02, truncated to 439 px.
        layoutParams.height = (int) (width / 2.46);
        mLuboViewPager.setLayoutParams(layoutParams);


        mLunBoAdapter = new LunBoAdapter(mLunboList, mContext);

        if (mLunboList.size() > 0) {
            mLuboViewPager.setAdapter(mLunBoAdapter);

        }

        mLuboViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while a drag or animation is running, with the
                // index of the leftmost visible page. Both indexes and the dots follow it, so the
                // timer continues from wherever the user left the pager.
                currentIndex = position;
                drawIndex = position;
                changeIndicator();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Routes the shortcut clicks registered in initView by view id. Only the enterprise entry
     * makes a request before navigating; the other cases open their screen directly.
     */
    @Override
    public void widgetClick(View v) {
        Intent intent1;
        switch (v.getId()) {
            case R.id.qiye_ll:
                LogInUniversity();
                break;
            case R.id.xueyuan_ll:
                startActivity(new Intent(getContext(), FineSchoolActivity.class));

                break;
            case R.id.yinpin_ll:
                startActivity(new Intent(getContext(), ClassicAudioActivity.class));
                break;
            case R.id.live_ll:
                //分享好友
                 intent1 = new Intent(getContext(), WebActivity.class);
                // Builds the share page URL from the configured pay path, the fixed
                // "/Share/Vip/Open?UID=" path and the stored user id.
                intent1.putExtra("url", ConfigEnvironmental.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId());
                intent1.putExtra("titles", "会员分享");
                startActivity(intent1);
                break;
            case R.id.hyzx:
                //进入 点击会员中心。
                 intent1 = new Intent(getActivity(), VipsActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_xihao:
                //我的喜好
                Intent intent = new Intent(getContext(), MyLikeActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //获取企业大学列表并跳转
    private void LogInUniversity() {
        // Loads the user's enterprise university list. A non-empty list opens
        // StartUniversityActivity with the list as a parcelable extra; an empty one opens
        // UniversityActivity. On error, the dialog is dismissed and a toast is shown only for
        // codes 404 and 400.
        LoadingDialogAnim.show(mContext);
        Map<String, Object> maps = new HashMap<>();
        String s1 = InterfaceUrl.GetCompanylist(ExampleApplication.sharedPreferences.readUserId());
        LogUtil.e("获取企业大学列表URL=", "" + s1);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetCompanylist(ExampleApplication.sharedPreferences.readUserId()), maps, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing so the dialog closes even if the parsing below throws.
                LoadingDialogAnim.dismiss(mContext);
                LogUtil.e("获取企业大学列表", "返回=" + result);
                Gson gson = new Gson();
                UniversityListBean universityListBean = gson.fromJson(result, UniversityListBean.class);
                // The cast depends on Gson building an ArrayList for a List field, which is what
                // Gson does by default. putParcelableArrayListExtra needs that type.
                result1 = (ArrayList<UniversityListBean.ResultBean>) universityListBean.getResult();
                if (result1.size() > 0) {
                    Intent intent = new Intent(getContext(), StartUniversityActivity.class);
                    intent.putParcelableArrayListExtra("list", result1);
                    startActivity(intent);
                }
                // The size checks are mutually exclusive, so exactly one screen opens for a list
                // returned from the server.
                if (result1.size() == 0) {
                    Intent intents = new Intent(getContext(), UniversityActivity.class);
                    startActivity(intents);
                }
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("获取企业大学列表失败", code + "==" + message);
                LoadingDialogAnim.dismiss(mContext);
                // Codes other than 404 and 400 only dismiss the dialog and log the error.
                if (code == 404) {
                    ToastUtils.showToast("服务器正在修复");
                }
                if (code == 400) {
                    ToastUtils.showToast("网络连接错误");
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Rebuilds the dots, one per banner, and returns early on a null or empty list. The dot at
     * drawIndex modulo the banner count is marked. drawIndex starts at 0, so on the first draw the
     * first dot is chosen.
     */
    private void drawIndicator(Context context) {
        if (mLunboList == null || mLunboList.size() == 0)
            return;
            mLunboLinearLayout.removeAllViews();

            // The array size is the banner count, which is the invariant changeIndicator depends
            // on when it calls getChildAt.
            mImages = new int[mLunboList.size()];

            for (int i = 0; i < mImages.length; i++) {
                ImageView imageView = new ImageView(context);

                // The modulo keeps a large pager position within range. For example, drawIndex 5
                // with 3 banners marks dot 2.
                if (i == drawIndex % mLunboList.size()) {
                    mImages[i] = R.mipmap.lunbo_chose;
                } else {
                    mImages[i] = R.mipmap.lunbo_nochose;
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtil.dip2px(getActivity(), 7), DensityUtil.dip2px(getActivity(), 7));

                // Each dot is a 7dp square with a 10dp left margin, and both sizes are converted
                // to pixels by DensityUtil.dip2px.
                lp.setMargins(DensityUtil.dip2px(getActivity(), 10), 0, 0, 0);

                imageView.setLayoutParams(lp);
                imageView.setBackgroundResource(mImages[i]);
                mLunboLinearLayout.addView(imageView);
            }

    }

    /**
     * Receives the "MyLikeActivity" action that is registered in doBusiness. A receiver registered
     * without a Handler gets onReceive on the main thread, so it can update views directly.
     */
    class MyReceiver extends BroadcastReceiver {

        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the preference prompt without asking the server, then reloads the columns
            // through mlistdate, which shows its loading dialog.
            mXiHaoLL.setVisibility(View.GONE);
            //刷新数据
            mlistdate();
        }
    }

    
}
