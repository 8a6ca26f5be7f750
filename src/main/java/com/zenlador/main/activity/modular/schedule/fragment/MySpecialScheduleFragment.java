/*
 * Shows a paged list of the user's schedule entries fetched over HTTP, with pull-down to reload
 * and pull-up to load the next page. Each reload path sets pageindex and then calls doBusiness,
 * whose callback rebuilds the shared list and hands it to the adapter. A tap opens the album
 * detail screen for the tapped row's ID. A long press builds a dialog whose button sends an
 * add-to-timetable request with a false flag, and reloads page one when the server answers true.
 */
package com.zenlador.main.activity.modular.schedule.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.schedule.adapter.MyZhuanJiAdapter;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.widget.dialog.DismissDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySpecialScheduleFragment extends BaseFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    PullToRefreshListView mListview;
    /**
     * 1-based page number sent with a page size of 10. doBusiness reads it both to build the URL
     * and again in the callback, so callers must set it before calling. Page 1 rebuilds the list
     * and higher pages append to it.
     */
    private int pageindex=1;
    RelativeLayout iv_nodate;
    private LinearLayout mAddKechengLL;
    /**
     * Rows accumulated across pages. The item click handlers index into it, so it must stay in
     * step with what the adapter shows.
     */
    ArrayList<JSONObject> list=new ArrayList<>();
    MyZhuanJiAdapter myZhuanJiAdapter=new MyZhuanJiAdapter();

    @Override
    public int bindLayout() {
        CsUtil.e("MySpecialScheduleFragment  我的课表页创建");
        return R.layout.fragment_schedule;
    }

    @Override
    public void initView(View v) {
        mListview=(PullToRefreshListView)v.findViewById(R.id.listView_course);
        iv_nodate = (RelativeLayout) v.findViewById(R.id.iv_nodate);

        ScrowUtil.listViewConfig(mListview);
        iv_nodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageindex=1;
                doBusiness(getContext());
            }
        });

        mListview.setAdapter(myZhuanJiAdapter);
        mListview.getRefreshableView().setOnItemClickListener(this);
        mListview.getRefreshableView().setOnItemLongClickListener(this);

        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageindex=1;
                doBusiness(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page. After a fresh load, the third pull-up requests page 4,
                // which is rows 31 to 40.
                pageindex ++;
                doBusiness(getActivity());
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        CsUtil.e("MySpecialScheduleFragment  获取我的课表");
        // The request carries the user id, the constant 2, pageindex and a page size of 10.
        OkUtil.getAsyn(InterfaceUrl.getMyScheduleList(ExampleApplication.sharedPreferences.readUserId(),2, pageindex,10),null,new OkUtil.ResultCallback(){
            @Override
            public void onError(Request request, Exception e) {

                // On failure, the list is hidden behind the no-data view even if pages were loaded
                // before. onRefreshComplete must still run here or the list stays in its
                // refreshing state.
                closeDialog();
                mListview.setVisibility(View.GONE);
                iv_nodate.setVisibility(View.VISIBLE);
                mListview.onRefreshComplete();
                ToastUtil.showToast("当前网络质量不佳");
            }

            @Override
            public void onResponse(String jsonTxt, int code, String message, String info, JSONObject rep, JSONArray result) {
                closeDialog();
                // Clearing happens before the code check. A first-page reply without code 200
                // leaves the list empty and shows the no-data view, while a failed later page
                // keeps the rows already loaded.
                if (pageindex==1){
                    list.clear();
                }
                if (code==200){
                    // Null entries are skipped. Each kept row is tagged with ItemType "1", and it
                    // is still added if that put fails.
                    JSONArray jsonArray = rep.optJSONArray("result");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.optJSONObject(i);
                        if (jsonObject!=null){
                            try {
                                jsonObject.put("ItemType","1");
                            } catch (org.json.JSONException e) {
                            }
                            list.add(jsonObject);
                        }
                    }
                }
                mListview.onRefreshComplete();
                myZhuanJiAdapter.refreshData(list);
                // Visibility follows the combined list, not this page alone: an empty page 3 after
                // two full pages still shows the list.
                if (list.size() == 0){
                    mListview.setVisibility(View.GONE);
                    iv_nodate.setVisibility(View.VISIBLE);
                }else {
                    iv_nodate.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refreshable ListView's first position is the pull-to-refresh header row, so position
        // minus one indexes list.
        JSONObject jsonObject=list.get(position-1);
        Intent intent=new Intent(getContext(), AlbumDetailActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString("topId",jsonObject.optString("ID"));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows. The real work is in
        // the dialog button's callback.
        final DismissDialog dismissDialog =  new DismissDialog(getContext());
        dismissDialog.setDismissClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog.setDissMiss();
                // list is read when the button is clicked, so the row comes from list as it stands
                // at that moment.
                HttpXUtils3Manager.getHttpRequest(
                        InterfaceUrl.
                                addCourseToTimeTable(ExampleApplication.sharedPreferences.readUserId(),
                                        list.get(position-1).optInt("ID"),2,false),null,new XUtils3Callback(){

                            @Override
                            public void onFinished() {

                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject=new JSONObject(response);
                                    boolean b=jsonObject.getBoolean("result");
                                    // Only a true "result" reloads from page one. A false value, a
                                    // missing key or onError leave the list untouched.
                                    if (b){
                                        pageindex=1;
                                        doBusiness(getActivity());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {

                            }
                        });
            }
        });
        return true;
    }
}
