/*
 * Shows a paged message list for the stored user, ten per page: tab 1 loads message type 1 and
 * ignores taps, and every other tab loads type 2 with tap handling. Pull-down resets to page 1 and
 * replaces the list, while pull-up requests the next page and appends it. A tap routes by the
 * message's jump type to a web page, the video player or a toast, then reports the message as read
 * and asks the hosting MyMessageActivity to refresh its unread count.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyCuXiaoMessageAdapter;
import com.zenlador.main.activity.modular.mine.model.MyMessageBean;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageChuxiaoFragement extends BaseFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mlistview;
    private ListView refreshableView;
    private int tabIndex;
    private RelativeLayout rl_quesheng;
    /**
     * Decides in onSuccess whether a response replaces the list and adapter or is appended to
     * them.
     */
    private boolean isFirstPage = true;// 是否为第一页
    private int pageindex = 1;
    private int pagetype = 1;
    MyCuXiaoMessageAdapter adapter;
    /**
     * On the first page this reference is replaced by the parsed page and a new adapter is built
     * on it; later pages are added with addAll and the existing adapter is notified.
     */
    private List<MyMessageBean> MyMessageBeanlists = new ArrayList<MyMessageBean>();

    public static MyMessageChuxiaoFragement newInstance(int tabIndex) {
        MyMessageChuxiaoFragement Fragement = new MyMessageChuxiaoFragement();
        Bundle bundle = new Bundle();
        bundle.putInt("tabIndex", tabIndex);
        Fragement.setArguments(bundle);
        return Fragement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        tabIndex = getArguments().getInt("tabIndex");
    }

    @Override
    public int bindLayout() {
        return R.layout.fragement_mymessage;
    }

    @Override
    public void initView(View view) {
        rl_quesheng = view.findViewById(R.id.rl_quesheng);
        mlistview = view.findViewById(R.id.pull_to_refresh_listview_fragment);
        ScrowUtil.listViewConfig(mlistview);
        refreshableView = mlistview.getRefreshableView();
        // Tab 1 gets no item listener, so its rows do nothing when tapped.
        if (tabIndex == 1) {
            pagetype = 1;
            //不需要跳转
        } else {
            mlistview.setOnItemClickListener(this);
            pagetype = 2;
        }


        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The rows are cleared and the adapter notified before the request, so old rows
                // disappear at once instead of when the new page arrives.
                MyMessageBeanlists.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isFirstPage = true;
                pageindex = 1;
                doBusiness(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstPage = false;
                // The index rises before the request; e.g. after pages 1 and 2 are loaded, a
                // pull-up asks for page 3.
                pageindex++;
                doBusiness(getActivity());
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {
        showLoading();
        // The last argument fixes the page size at 10 messages.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMessageList(ExampleApplication.sharedPreferences.readUserId(), pagetype, pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String suussce) {
                try {
                    CsUtil.e("促销" + suussce);
                    JSONObject jsonObject = new JSONObject(suussce);
                    String array = jsonObject.getJSONArray("result").toString();
                    List<MyMessageBean> pageList = JSON.parseArray(array, MyMessageBean.class);
                    // An empty first page swaps the list for the placeholder; an empty later page
                    // changes nothing on screen.
                    if (pageList != null && pageList.size() > 0) {
                        if (isFirstPage) {
                            MyMessageBeanlists = pageList;
                            adapter = new MyCuXiaoMessageAdapter(getContext(), MyMessageBeanlists, tabIndex);
                            refreshableView.setAdapter(adapter);
                        } else {
                            // 追加下一页数据
                            MyMessageBeanlists.addAll(pageList);
                            // The adapter can still be null here when the first page came back
                            // empty and a later pull-up returns rows, so one is built on demand.
                            if (adapter == null) {
                                adapter = new MyCuXiaoMessageAdapter(getContext(), MyMessageBeanlists, tabIndex);
                                refreshableView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (isFirstPage) {
                            rl_quesheng.setVisibility(View.VISIBLE);
                            mlistview.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, closing the loading dialog and stopping the
                // pull-to-refresh indicator.
                closeDialog();
                mlistview.onRefreshComplete();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (MyMessageBeanlists != null) {

            // Positions are offset by one, so position 1 maps to list index 0; the code assumes
            // exactly one row sits above the data.
            if (MyMessageBeanlists.get(position-1) != null) {
                // Jump type 1 opens the message URL in WebActivity, 2 passes the URL to the video
                // player and 3 shows a toast; any other value opens nothing.
                if (MyMessageBeanlists.get(position-1).getJumpType() == 1) {

                    Intent intent = new Intent(getActivity(), WebActivity.class);//第一个参数为当前Activity，第二个参数为需要跳转的Activity
                    bundle.putString("url", MyMessageBeanlists.get(position-1).getURL());//将参数放入Bundle
                    intent.putExtras(bundle);//将Bundle塞入Intent
                    getActivity().startActivity(intent);

                } else if (MyMessageBeanlists.get(position-1).getJumpType() == 2) {
                    MyMessageBean messageBean = MyMessageBeanlists.get(position-1);
                    CourseVideoPlayerActivity.open(getActivity(), messageBean.getURL(),"");

                } else if (MyMessageBeanlists.get(position-1).getJumpType() == 3) {
                    ToastUtils.showToast("小编正在努力完善");
                }
                // The message is reported as read for every jump type, including those that open
                // nothing.
                updateMessage(MyMessageBeanlists.get(position-1).getID());
            }

        }

    }

    private void updateMessage(int iD) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getSetmsgstate(ExampleApplication.sharedPreferences.readUserId(), iD), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String suussce) {
                try {
                    JSONObject jsonObject = new JSONObject(suussce);
                    // The cast requires the host activity to be MyMessageActivity; only a true
                    // "result" triggers its unread-count refresh.
                    if (jsonObject.getBoolean("result") && getActivity() != null) {
                        ((MyMessageActivity)getActivity()).getNORead();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String error) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
