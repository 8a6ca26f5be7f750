/*
 * Shows one teacher's courses in a pull-to-refresh list, fetched page by page for the teacherId
 * passed in the fragment arguments. Pull-down restarts at page 1 and pull-up advances the shared
 * page counter. Both go through initCourseData, whose callback hands the parsed page to the
 * adapter and toggles the empty view. The adapter must be created in doBusiness before the first
 * request, because the response handler calls it directly. Tapping a row opens the video player
 * for that course.
 */
package com.zenlador.main.activity.modular.starteacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.CourseMainBean;
import com.zenlador.main.activity.modular.starteacher.adapter.StarTeacherCourseAdapter;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大咖老师-》课程
 */
public class CourseFragment extends BaseFragment {
    private StarTeacherCourseAdapter courseAdapter;
    private List<CourseMainBean> listCourse = new ArrayList<>();
    private PullToRefreshListView mListView;
    private View emptyView;

    private int teacherId;
    /**
     * Next page to request, starting at 1; pull-up increments it before requesting, and a failed
     * request rolls it back.
     */
    private int page = 1;
    private int pageSize = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "teacherId" int in the arguments, and the request URL is built from it;
        // Bundle.getInt yields 0 if the key is absent.
        teacherId = getArguments().getInt("teacherId");
    }

    @Override
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_star_fragment);
        emptyView = view.findViewById(R.id.liclude_empty_course);
        setPullListParams();
    }

    /**
     * 刷新设置
     */
    private void setPullListParams() {
        ScrowUtil.listViewConfig(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 also makes the response handler pass true to reloadListView.
                page = 1;
                listCourse.clear();
                initCourseData(page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                initCourseData(page, pageSize);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's position counts the pull-to-refresh header, so it is decremented
                // to index the adapter; tapping row 1 reads item 0.
                CourseMainBean bean = courseAdapter.getItem(--position);
                CourseVideoPlayerActivity.open(getActivity(), bean.getID() + "", bean.getClassCoverPic());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // The adapter comes first because initCourseData's success handler calls courseAdapter,
        // which would otherwise still be null.
        setAdapter(mContext);
        initCourseData(page, pageSize);
    }

    public void setAdapter(Context mContext) {
        courseAdapter = new StarTeacherCourseAdapter(mContext, listCourse);
        mListView.setAdapter(courseAdapter);
    }

    /**
     * 课程数据
     */
    private void initCourseData(final int page, int pageSize) {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetTeacherCourse(teacherId + "", page, pageSize), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Only the "result" array is parsed, and the field is replaced by this page's
                    // items; if the JSON is malformed, the field keeps its previous value and that
                    // is passed on.
                    String sMessage = new JSONObject(response).getJSONArray("result").toString();
                    listCourse = JSON.parseArray(sMessage, CourseMainBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Inside the callback, page is the captured request parameter, not the field, so a
                // page-1 response is flagged true even if the field has since moved on.
                if (page == 1) {
                    courseAdapter.reloadListView(listCourse, true);
                } else {
                    courseAdapter.reloadListView(listCourse, false);
                }
                mListView.onRefreshComplete();
                // The empty view follows the adapter's total count, not just this page.
                if (courseAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                closeDialog();
                // Undo the pull-up increment so the same page is asked for again: failing on page
                // 3 leaves the field at 2, and the next pull-up requests 3.
                if (page > 1) {
                    CourseFragment.this.page--;
                }
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_star_course_layout;
    }

    @Override
    public void widgetClick(View v) {

    }
}
