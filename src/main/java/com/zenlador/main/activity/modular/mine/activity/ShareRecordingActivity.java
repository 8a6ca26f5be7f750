/*
 * Lists the user's invite records page by page in a pull-to-refresh list and shows the total
 * number invited. initDataAfter requests the count and the first page. Pulling down clears the
 * rows and reloads page 1, and pulling up requests the next page of 10. Each page's rows are
 * appended to list, which the adapter displays, and isFirstPage decides whether a new adapter is
 * set or the current one is notified.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.adapter.MyShareRecordingAdapter;
import com.zenlador.main.activity.modular.mine.model.MyShareRecordingBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Describe：我的---分享记录页面
 */
public class ShareRecordingActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;//返回

    @ViewInject(R.id.te_title)
    private TextView te_title;//标题

    @ViewInject(R.id.pull_to_refresh_listview)
    private PullToRefreshListView mlistview;//listview

    @ViewInject(R.id.img_quexing)
    private ImageView img_quexing;//缺省图

    @ViewInject(R.id.te_share_size)
    private TextView te_share_size;//分享的总人数


    /**
     * Replaced by a new LoadingDialog on every page request and dismissed in onSuccess or onError.
     */
    private LoadingDialog dialog;
    private ListView lv_share_recording;
    private MyShareRecordingAdapter adapter;


    /**
     * True for the initial load and after a pull-down; a pull-up sets it false before its request.
     */
    private boolean isFirstPage = true;
    /**
     * 1-based page number sent with the request; pull-up increments it before requesting and
     * pull-down resets it to 1.
     */
    private int pageindex = 1;
    /**
     * All rows loaded since the last pull-down. The adapter is built on this same list, so
     * clearing or appending here and then notifying updates the view.
     */
    private List<MyShareRecordingBean> list = new ArrayList<MyShareRecordingBean>();

    @Override
    public void initView(View rootView) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));

        te_title.setText("邀请记录");

        ScrowUtil.listViewConfig(mlistview);
        lv_share_recording= mlistview.getRefreshableView();

        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter notified before the request, so the list
                // empties at once even if the reload fails.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isFirstPage = true;
                pageindex = 1;
                getShareList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstPage = false;
                // The page number is not restored on error or on an empty page, so the next
                // pull-up asks for the page after it.
                pageindex++;
                getShareList();
            }
        });

    }

    @Override
    public void initDataAfter() {
        getShareSize();
      getShareList();
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
        }

    }

    /**
     * 获取分享总人数
     */
    private void getShareSize() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getShareSize(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(result);
                    // result is read as an int. Prefixing it with an empty string turns it into
                    // text, because setText with an int would look up a string resource.
                    int size=jsonObject.getInt("result");
                    te_share_size.setText(""+size);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int errCode, String message) {


            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void getShareList() {
        dialog=new LoadingDialog(ShareRecordingActivity.this);
        // Asks for page pageindex, with a page size of 10, for the current user.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCommissionList(ExampleApplication.sharedPreferences.readUserId(),pageindex,10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                dialog.dissmiss();
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray jsonArray=jsonObject.getJSONArray("result");

                    // isNull(0) is true for an empty array as well as for a null first element. On
                    // the first page this swaps the list for the placeholder image; on a later
                    // page nothing changes.
                    if(jsonArray.isNull(0)){
                        if(isFirstPage){
                            img_quexing.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                        }
                    }else {
                        for (int i=0;i<jsonArray.length();i++){
                            // Each element is reparsed from its JSON text into a bean with
                            // fastjson.
                            MyShareRecordingBean myShareRecordingBean= JSON.parseObject(jsonArray.get(i).toString(),MyShareRecordingBean.class);
                            list.add(myShareRecordingBean);
                        }

                        // A later page makes the adapter when no first page has returned rows.
                        // A refresh replaces the adapter with a new one.
                        if(isFirstPage || adapter == null){
                            adapter=new MyShareRecordingAdapter(ShareRecordingActivity.this,list);
                            lv_share_recording.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(int errCode, String message) {
                dialog.dissmiss();
                ToastUtils.showToast("当前网络质量不佳");

            }

            @Override
            public void onFinished() {
                mlistview.onRefreshComplete();
                mlistview.computeScroll();

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_share_recording;
    }

    @Override
    public View bindView() {
        return null;
    }
}
