/*
 * Shows paged comments for the item whose ID arrives under "ID" in the arguments, with a header
 * row showing the total count. Each load sends two independent requests, one for the count and one
 * for the current page of ten comments. A load is triggered by doBusiness, by a pull gesture or by
 * reFreshDate. The shared page field picks which page is requested. When it is 1, the list is also
 * cleared before rows are added. Pull-up increments page, while pull-down and reFreshDate reset it
 * to 1. The adapter is given the list once and notified after each page is merged.
 */
package com.zenlador.main.activity.modular.classification.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.classification.adapter.CommentDetailAdpter;
import com.zenlador.main.activity.modular.classification.model.KeChengCommentBean;
import com.zenlador.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类别说明:视频评论
 */
public class CommentFragment extends BaseFragment {
    private String mID;
    private PullToRefreshListView mListview;
    /**
     * A 1-based page index. It is read both when building the request URL and again when the
     * response arrives.
     */
    private int page = 1;
    private TextView mQinglunNum;
    private List<KeChengCommentBean> keChengCommentBeenList = new ArrayList<>();
    CommentDetailAdpter commentDetailAdpter;
    private LinearLayout linear_comment;


    @Override
    public int bindLayout() {
        CsUtil.e("CommentFragment  视频评论页面创建");
        return R.layout.fragment_kecheng_comment;
    }

    @Override
    public void initView(View rootView) {
        // The arguments must carry the item ID under "ID". It is read here, before any request can
        // run.
        mID = getArguments().getString("ID");
        mListview = (PullToRefreshListView) rootView.findViewById(R.id.lv_listview);
        mListview.setOnClickListener(this);
        // The header is inflated without a parent, and the count text view is kept so
        // getCommentNum can update it later.
        View headerView = View.inflate(getContext(), R.layout.header_kecheng_comment, null);//头部
        mQinglunNum = (TextView) headerView.findViewById(R.id.tv_pingjia);
        linear_comment= (LinearLayout) rootView.findViewById(R.id.linear_comment);
        linear_comment.setOnClickListener(this);
        //添加头部
        mListview.getRefreshableView().addHeaderView(headerView);
        //设置适配器
        commentDetailAdpter = new CommentDetailAdpter(keChengCommentBeenList, getActivity());
        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        mListview.setAdapter(commentDetailAdpter);
        //ListView控件配置
        ScrowUtil.listViewConfig(mListview);
        //下拉刷新、上拉加载
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, and the list is cleared when that page arrives, so
                // the fetched page replaces the old rows instead of being appended.
                page = 1;
                doBusiness(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 then 2 then 3, and so on. Because page is no longer 1, each new page's
                // rows are appended below the existing ones.
                page += 1;
                doBusiness(getActivity());
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.linear_comment:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The count and the list are fetched in parallel, and their responses may arrive in either
        // order.
        getCommentNum();
        getPingLunList();
    }

    /**
     * 刷新评论
     */
    public void reFreshDate() {
        // Repeats the pull-down path directly, resetting to page 1 so the reloaded first page
        // replaces all shown rows.
        page = 1;
        getCommentNum();
        getPingLunList();
    }

    /**
     * 获取评论列表
     */
    private void getPingLunList() {
        CsUtil.e("CommentFragment  获取视频评论列表");
        // Requests page number page with ten comments per page. For example, page 3 covers
        // comments 21 to 30.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getComment(mID, page, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                CsUtil.e("CommentFragment  获取视频评论列表成功");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray array = jsonObject.getJSONArray("result");
                    // The check uses page as it is when the response arrives, not when the request
                    // was sent.
                    if (page == 1) {
                        keChengCommentBeenList.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        // Each field is read strictly. If any key is missing, a JSONException ends
                        // the loop: rows added before it stay in the list, but
                        // notifyDataSetChanged is skipped.
                        JSONObject object = array.getJSONObject(i);
                        KeChengCommentBean bean = new KeChengCommentBean();
                        String commentContent = object.getString("CommentContent");
                        bean.setCommentContent(commentContent);
                        long createdOn = object.getLong("CreatedOn");
                        bean.setCreatedOn(createdOn);
                        int userID = object.getInt("UserID");
                        bean.setUserID(userID);
                        String userName = object.getString("UserName");
                        bean.setUserName(userName);
                        String userPic = object.getString("UserPic");
                        bean.setUserPic(userPic);
                        String ReplyContent = object.getString("ReplyContent");
                        bean.setReplyContent(ReplyContent);
                        keChengCommentBeenList.add(bean);
                    }
                    commentDetailAdpter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                CsUtil.e("CommentFragment  获取视频评论列表失败");
            }

            @Override
            public void onFinished() {
                // Stopped in onFinished rather than in onSuccess, so a failed request also ends
                // the refresh animation.
                mListview.onRefreshComplete();
            }
        });
    }

    /**
     * 获取评论总数
     */
    private void getCommentNum() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCommentNum(mID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Here "result" is an integer count, not an array. For example, 12 is shown as
                    // 评价详情（12评价）.
                    int results = jsonObject.getInt("result");
                    mQinglunNum.setText("评价详情（" + results + "评价）");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
