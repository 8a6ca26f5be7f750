/*
 * Shows the user's course schedule in a pull-to-refresh scroll view, loading ten items per page
 * into one list that MyKechengAdapter renders. When the schedule comes back empty or fails, it
 * fetches recommended courses into the same list and shows an add-course panel that hands off to
 * the host MainActivity. pageindex and list are shared by both requests and their callbacks. Each
 * row is tagged with ItemType so the adapter can tell schedule rows from recommended ones. A long
 * press removes a course after confirmation and reloads page 1, and a tap opens the video player.
 */
package com.zenlador.main.activity.modular.schedule.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.schedule.activity.ScheduleActivity;
import com.zenlador.main.activity.modular.schedule.adapter.MyKechengAdapter;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.widget.dialog.DismissDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySckeduleFragment extends BaseFragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private MyListView mListview;
    private LinearLayout mAddKechengLL;
    /**
     * 1-based page number sent with each request. Page 1 replaces the list, and higher pages
     * append to it.
     */
    private int pageindex = 1;
    PullToRefreshScrollView scrollView;
    /**
     * Makes refresh show the loading dialog only on its first call.
     */
    private boolean isFirst = true;
    /**
     * The adapter copies these rows on each notifyDataSetChanged call, so changes here appear only
     * after that call.
     */
    ArrayList<JSONObject> list = new ArrayList<>();
    MyKechengAdapter myKechengAdapter = new MyKechengAdapter();

    @Override
    public void initView(View view) {
        mListview = view.findViewById(R.id.listView_course);
        mAddKechengLL = view.findViewById(R.id.add_kecheng_ll);
        scrollView = view.findViewById(R.id.pull_to_refresh_scrollview);
        // The fragment itself is the click listener, and widgetClick handles the add_kecheng_ll
        // id.
        mAddKechengLL.setOnClickListener(this);
        ScrowUtil.ScrollViewsetConfigAll(scrollView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageindex = 1;
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the next page, e.g. 2 after the first load. An empty page appends
                // nothing.
                pageindex++;
                refresh();
            }
        });
        mListview.setAdapter(myKechengAdapter);
        mListview.setOnItemLongClickListener(this);
        mListview.setOnItemClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        pageindex = 1;
        refresh();
    }

    /**
     * An empty list shows the add panel and, if isGenduo is true, fetches recommendations. The
     * recommendation callback passes false, so an empty recommendation result cannot start another
     * fetch.
     */
    public void notifyDataSetChanged(boolean isGenduo) {
        if (list.size() > 0) {
            mAddKechengLL.setVisibility(View.GONE);
        } else {
            mAddKechengLL.setVisibility(View.VISIBLE);
            if (isGenduo){
                getTuiJianDate();
            }
        }
        if (myKechengAdapter != null) {
            myKechengAdapter.refreshData(list);
        }
    }

    public void refresh() {
        CsUtil.e("MySckeduleFragment  获取课表数据");
        if (isFirst) {
            showLoading();
        }
        isFirst = false;
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMyScheduleList(ExampleApplication.sharedPreferences.readUserId(), 1, pageindex, 10),
                null,
                new XUtils3Callback() {
                    @Override
                    public void onError(int errorNo, String strMsg) {
                        CsUtil.e("MySckeduleFragment  获取课表数据失败");
                        // A failed request goes through the same empty-list check, so with no rows
                        // loaded the recommendations are fetched.
                        notifyDataSetChanged(true);
                    }

                    @Override
                    public void onFinished() {
                        scrollView.onRefreshComplete();
                        closeDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        CsUtil.e("MySckeduleFragment  获取课表数据成功");
                        // Only page 1 clears the list, so pulling down replaces rows and pulling
                        // up appends to them.
                        if (pageindex == 1) {
                            list.clear();
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONArray array = object.optJSONArray("result");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                if (obj != null) {
                                    // Marks the row as a schedule entry, which makes
                                    // MyKechengAdapter show its study progress.
                                    obj.put("ItemType", "1");
                                    list.add(obj);
                                }
                            }
                        } catch (JSONException e) {
                        }
                        // Runs even after a parse error, keeping whatever rows were added before
                        // the failure.
                        notifyDataSetChanged(true);
                    }
                });
    }

    //获取推荐课
    private void getTuiJianDate() {
        // Shows the loading dialog on every call, unlike refresh.
        showLoading();
        // Uses the same pageindex as the schedule, 10 items per page.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.postCourseByTypeMoreID("", "", "", "", "", pageindex, 10, "4",
                ""),
                null,
                new XUtils3Callback() {
                    @Override
                    public void onError(int errorNo, String strMsg) {
                    }

                    @Override
                    public void onFinished() {
                        closeDialog();
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (pageindex == 1) {
                            list.clear();
                        }
                        //将结果转化为jsonobject
                        try {
                            JSONObject data = new JSONObject(result);
                            JSONObject resultObj = data.optJSONObject("result");
                            // Here the array sits under result.data, not directly under result as
                            // in the schedule response.
                            JSONArray result1 = resultObj == null ? null : resultObj.optJSONArray("data");
                            for (int i = 0; result1 != null && i < result1.length(); i++) {
                                JSONObject obj = result1.optJSONObject(i);
                                if (obj != null) {
                                    obj.put("ItemType", "2");
                                    list.add(obj);
                                }
                            }
                        } catch (JSONException e) {
                        }
                        // Passing false stops a repeat fetch if this result is also empty.
                        notifyDataSetChanged(false);
                    }
                });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_sckedule_my;
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.add_kecheng_ll) {
            Activity parent = null;
            // Navigates only when the fragment is in a ScheduleActivity whose parent is a
            // MainActivity. Otherwise the click does nothing.
            if (mContext instanceof ScheduleActivity) {
                parent = ((ScheduleActivity) mContext).getParent();
                if (parent instanceof MainActivity) {
                    ((MainActivity) parent).jumpHomeTujian();
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Index i is captured now and read again when the dialog button is pressed, so list must
        // still hold that row at that time.
        if (list.size() > 0) {
            final DismissDialog dismissDialog = new DismissDialog(getContext());
            dismissDialog.setDismissClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog.setDissMiss();
                    HttpXUtils3Manager.getHttpRequest(InterfaceUrl.addCourseToTimeTable(ExampleApplication.sharedPreferences.readUserId(), list.get(i).optInt("ID"), 1, false),
                            null,
                            new XUtils3Callback() {
                                @Override
                                public void onError(int errorNo, String strMsg) {

                                }

                                @Override
                                public void onFinished() {

                                }

                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // getBoolean throws if result is missing or not a boolean,
                                        // and the catch below prints the exception. Only a true
                                        // result reloads from page 1.
                                        if (object.getBoolean("result")) {
                                            pageindex = 1;
                                            refresh();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            });
        }
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        JSONObject object = list.get(i);
        CourseVideoPlayerActivity.open(getContext(), object.optString("ID"),
                object.optString("ClassCoverPic"));
    }
}
