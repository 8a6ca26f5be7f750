/*
 * Shows a paged list of messages for the signed-in user in a pull-to-refresh list, loading ten per
 * request from InterfaceUrl.getMessageList. initView derives pagetype from the tabIndex argument
 * and installs refresh listeners. Pulling down resets the paging state and reloads page 1, and
 * pulling up advances pageindex and loads the next page, both through doBusiness. The onSuccess
 * callback appends each page to MyMessageBeanlists, which the adapter is built on. isFirstPage and
 * pageindex are shared between the listeners and the callbacks, so a listener must set them before
 * calling doBusiness. updateMessage reports one message's state and then calls getNORead on the
 * host MyMessageActivity.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyMessageAdapter;
import com.zenlador.main.activity.modular.mine.model.MyMessageBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageSystemFragement extends BaseFragment
{
    private PullToRefreshListView mlistview;

    private ListView refreshableView;

    /**
     * When true, or when no adapter exists yet, onSuccess builds a new adapter; otherwise it only
     * notifies the existing one.
     */
    private boolean isFirstPage = true;
    /**
     * 1-based page number sent with each request; pull-down resets it to 1 and pull-up increments
     * it. A failed later page steps it back so the same page is retried: for example, a failed
     * request for page 3 leaves it at 2, and the next pull-up asks for 3 again.
     */
    private int pageindex = 1;

    /**
     * Holds the accumulated rows of all loaded pages; the adapter is constructed with this list,
     * and pull-down clears it in place rather than replacing it.
     */
    private List<MyMessageBean> MyMessageBeanlists = new ArrayList<>();
    MyMessageAdapter adapter;

    private int tabIndex;
    private RelativeLayout rl_quesheng;

    /**
     * Message type sent to the server: 1 for tab 1, and 2 for any other tab, as set in initView.
     */
    private int pagetype = 1;

    public static MyMessageSystemFragement newInstance(int tabIndex)
    {
        MyMessageSystemFragement fragment = new MyMessageSystemFragement();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Precondition: the fragment must be created through newInstance, which supplies the
        // tabIndex argument read here.
        tabIndex = getArguments().getInt("tabIndex");
    }

    @Override
    public int bindLayout()
    {
        return R.layout.fragement_mymessage;
    }

    @Override
    public void initView(View view)
    {
        rl_quesheng = view.findViewById(R.id.rl_quesheng);

        mlistview = view.findViewById(R.id.pull_to_refresh_listview_fragment);
        ScrowUtil.listViewConfig(mlistview);

        refreshableView = mlistview.getRefreshableView();

        if (tabIndex == 1)
        {
            pagetype = 1;
        }
        else
        {
            pagetype = 2;
        }
        mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Clears the rows and notifies the adapter before reloading, so stale rows are not
                // shown while page 1 is fetched.
                MyMessageBeanlists.clear();
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
                isFirstPage = true;
                pageindex = 1;
                doBusiness(getActivity());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // With isFirstPage false, onSuccess notifies the existing adapter instead of
                // rebuilding it, so earlier pages stay on screen.
                isFirstPage = false;
                pageindex++;
                doBusiness(getActivity());
            }
        });
    }

    @Override
    public void doBusiness(Context mContext)
    {
        // Requests page pageindex with a page size of 10. The response arrives asynchronously, so
        // the callbacks read isFirstPage and pageindex as they are when it arrives.
        showLoading();
        HttpXUtils3Manager.getHttpRequest(
                InterfaceUrl.getMessageList(ExampleApplication.sharedPreferences.readUserId(), pagetype, pageindex, 10),
                null, new XUtils3Callback()
                {
                    @Override
                    public void onSuccess(String string)
                    {
                        try
                        {

                            JSONObject jsonObject = new JSONObject(string);
                            // Expects a JSON object holding a "result" array; a missing key or a
                            // body that is not an object throws JSONException, which is handled
                            // below.
                            String data = jsonObject.getJSONArray("result").toString();
                            List<MyMessageBean> pageList = JSON.parseArray(data, MyMessageBean.class);
                            // append so the adapter's list keeps earlier pages
                            if (pageList != null)
                            {
                                MyMessageBeanlists.addAll(pageList);
                            }

                            // Tests the accumulated list, not the new page, so an empty later page
                            // keeps the existing rows and changes nothing on screen.
                            if (MyMessageBeanlists != null && MyMessageBeanlists.size() > 0)
                            {
                                if (isFirstPage || adapter == null)
                                {
                                    adapter = new MyMessageAdapter(getContext(), MyMessageBeanlists, tabIndex);
                                    refreshableView.setAdapter(adapter);
                                }
                                else
                                {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                // Only an empty first page swaps the list for the rl_quesheng
                                // view.
                                if (isFirstPage)
                                {
                                    rl_quesheng.setVisibility(View.VISIBLE);
                                    mlistview.setVisibility(View.GONE);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // On a parse failure, a later page's increment is undone so that the
                            // next pull-up asks for the same page again.
                            if (!isFirstPage)
                            {
                                pageindex--;
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg)
                    {
                        // Same rollback as for a parse failure; page 1 needs none because
                        // pull-down always resets pageindex to 1.
                        if (!isFirstPage)
                        {
                            pageindex--;
                        }
                        ToastUtils.showToast("当前网络质量不佳");
                    }

                    @Override
                    public void onFinished()
                    {
                        // Ends the loading started by showLoading and stops the pull-to-refresh
                        // indicator.
                        closeDialog();
                        mlistview.onRefreshComplete();
                    }
                });
    }

    @Override
    public void widgetClick(View v)
    {
    }

    /**
     * Sends the state change for message nid. When the response's boolean "result" is true it
     * calls getNORead on the host, so the fragment must be attached to a MyMessageActivity or the
     * cast fails. Errors are ignored.
     */
    private void updateMessage(int nid)
    {

        HttpXUtils3Manager.getHttpRequest(
                InterfaceUrl.getSetmsgstate(ExampleApplication.sharedPreferences.readUserId(), nid), null,
                new XUtils3Callback()
                {
                    @Override
                    public void onSuccess(String string)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(string);
                            boolean status = jsonObject.getBoolean("result");
                            if (status)
                            {
                                ((MyMessageActivity) getActivity()).getNORead();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String msg)
                    {

                    }

                    @Override
                    public void onFinished()
                    {

                    }
                });

    }

}
