/*
 * Screen that shows a header image above a list of topics fetched from the server, and offers a
 * share button in its toolbar. initView injects the annotated views and installs a first item
 * listener that indexes searchCourseBeenList. initDataAfter posts a request and, on a non-empty
 * result, swaps in a CoursherDetailAdapter and a listener that opens AlbumDetailActivity for the
 * tapped topic. setListener routes the back and share buttons to widgetClick, which dispatches on
 * the clicked view's id.
 */
package com.zenlador.main.activity.modular.others;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.model.ShareUrlBean;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.adapter.AlbumDetailAdpter;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.modular.search.model.SearchCourseBean;
import com.zenlador.main.activity.modular.search.model.SearchSpecialBean;
import com.zenlador.main.activity.widget.dialog.LiveShareBottomDialog;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//课程列表
public class CourseSharedActivity extends BaseActivity{

    /**
     * Header banner, filled in initView from a fixed image URL.
     */
    @ViewInject(R.id.img_top_detild)
    ImageView img_top_detild;
    @Override
    public int bindLayout() {
        return R.layout.activity_course_shared;
    }

    @Override
    public View bindView() {
        return null;
    }
    @ViewInject(R.id.mylistview)
    MyListView myListView;
    @ViewInject(R.id.imageview_finish_upload_list)
    private ImageView imageview_finish;//返回上一界面按钮
    @ViewInject(R.id.img_search)
    private ImageView img_search;
    @ViewInject(R.id.te_title)
    private TextView te_title;

    /**
     * Read only by the item listener installed in initView, indexed by the tapped row position.
     */
    List<SearchCourseBean> searchCourseBeenList = new ArrayList<>();
    private AlbumDetailAdpter albumDetailAdpter;
    private boolean isAddTech = false;
    @Override
    public void initView(View view) {
        // Fills every @ViewInject field; until this runs they are null, so the lines below would
        // throw NullPointerException if moved above it.
        x.view().inject(this);
        te_title.setText("钜惠狂欢");
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));
        // The img_search view is given a share icon, and widgetClick treats taps on it as a share
        // action.
        img_search.setBackgroundResource(R.mipmap.fenxiang_icon);
        // First item listener, based on searchCourseBeenList; a successful non-empty load below
        // replaces it with one based on the fetched topics.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchCourseBean bean = searchCourseBeenList.get(position);
                CourseVideoPlayerActivity.open(CourseSharedActivity.this, bean.getID()+"", bean.getClassCoverPic());
            }
        });
        Glide.with(mContext).load("http://cdn.learnapp.example/appicon/jj.jpg").into(img_top_detild);
    }
    @Override
    public void initDataAfter() {
        // Request body carries a fixed topicType and asks for 25 entries; the reply is expected to
        // hold a JSON array under the key "result".
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("topicType",100000);
        parms.put("num",25);
        // Each callback below calls closeDialog, so the loading indicator is dismissed on success,
        // on error and on finish alike.
        showLoading();
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.refreshTopicTypeClass(), parms, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                closeDialog();
                try {
                    // org.json pulls out the "result" array and re-serializes it so fastjson can
                    // map it onto SearchSpecialBean; a missing key or a non-array value throws and
                    // lands in the catch below.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String results = jsonObject.getJSONArray("result").toString();
                    final List<SearchSpecialBean> searchSpecialBeens = JSON.parseArray(results, SearchSpecialBean.class);
                    // An empty array leaves the list, its adapter and the first item listener as
                    // they were.
                    if (searchSpecialBeens.size() > 0 ){
                        // The local variable shadows the field of the same name; the field keeps
                        // its value.
                        CoursherDetailAdapter albumDetailAdpter = new CoursherDetailAdapter(CourseSharedActivity.this,searchSpecialBeens);
                        myListView.setAdapter(albumDetailAdpter);
                        // Replaces the initView listener; searchSpecialBeens is final so this
                        // inner class can capture it, and positions map one-to-one onto its
                        // entries.
                        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(CourseSharedActivity.this,AlbumDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // The topic id travels as a String under "topId", built by
                                // concatenating with an empty string.
                                bundle.putString("topId",""+searchSpecialBeens.get(position).getID());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                }catch (Exception e){
                    // Parse failures are only printed, leaving the list showing whatever it had
                    // before.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int errorCode, String msg) {
                closeDialog();
            }
            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    @Override
    public void setListener() {
        // Both buttons use this activity as their listener; their taps are handled in widgetClick,
        // switched on view id.
        imageview_finish.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

        int id = v.getId();
        switch (id){
            case R.id.imageview_finish_upload_list:
                finish();
                break;
            case R.id.img_search:
                // Stored JSON string of share URL entries, parsed into ShareUrlBean objects a few
                // lines below.
                String collectListString = ExampleApplication.sharedPreferences.getShare();
                ShareBean bean = new ShareBean();
                bean.setText("er.....不好好学习，我们将做不了朋友!");
                bean.setTitle("你是为知识付费，还是为智商交税?");
                bean.setImgUrl("http://cdn.learnapp.example/appicon/qp.jpg");
                bean.setPlayurl("http://cdn.learnapp.example/huodong/gq.html");
                bean.setType(0);
                List<ShareUrlBean> shareUrlBeans = JSON.parseArray(collectListString, ShareUrlBean.class);

                // If the stored string parses to null, no target URL is set and no dialog is
                // built.
                if (shareUrlBeans != null) {
                    for (int i = 0; i < shareUrlBeans.size(); i++) {
                        // Any entry whose key equals "Setup:Domain:Course" sets the target URL;
                        // the loop keeps scanning after a match, so duplicates just set the same
                        // URL again.
                        if (shareUrlBeans.get(i).getTKey().equals("Setup:Domain:Course")){
                            bean.setTargetUrl("http://cdn.learnapp.example/huodong/gq.html");
                        }
                    }
                    // The share dialog is built from the fully populated bean.
                    LiveShareBottomDialog shareBottomDialog = new LiveShareBottomDialog(this,bean);
                }
                break;
             default:
        }
    }
}
