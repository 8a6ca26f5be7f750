/*
 * Lists the signed-in user's orders ten per page inside a pull-to-refresh scroll view, and opens
 * the ordered product on tap. initView maps tabIndex to orderstate and installs refresh listeners,
 * which set isFirstPage and pageindex before calling getOrderList. It also installs a click
 * listener that reads orderBeanList by position. getOrderList appends each page to orderBeanList,
 * which backs the adapter, so list rows and click positions line up. doBusiness simply runs
 * getOrderList for the current paging state.
 */
package com.zenlador.main.activity.modular.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.BaseFragment;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.mine.adapter.MyOrderAdapter;
import com.zenlador.main.activity.modular.mine.model.MyOrderBean;
import com.zenlador.main.activity.utils.ScrowUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderFragement extends BaseFragment
{
    /**
     * Tab index from the newInstance arguments; it decides orderstate and is passed on to the
     * adapter.
     */
    private int tabIndex;

    private MyListView lv_my_order;
    private List<MyOrderBean> orderBeanList = new ArrayList<>();
    private MyOrderAdapter adapter;
    private ImageView img_quexing;
    private boolean isFirstPage = true;
    private int pageindex = 1;
    /**
     * Order state sent to the server: 1 for tab 0, and 0 for every other tab.
     */
    private int orderstate = 1;

    private PullToRefreshScrollView mScrollView;
    public static MyOrderFragement newInstance(int tabIndex)
    {
        MyOrderFragement fragment = new MyOrderFragement();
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
        return R.layout.fragement_myorder;
    }

    @Override
    public void initView(View view)
    {
        if (tabIndex == 0){
            orderstate = 1;
        }else{
            orderstate = 0;
        }

        img_quexing = view.findViewById(R.id.img_quexing);
        lv_my_order = view.findViewById(R.id.lv_my_order);

        // The order list sits inside this scroll view, so pull gestures are handled by the scroll
        // view rather than by the list.
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_listview_fragment);
        ScrowUtil.ScrollViewsetConfigAll(mScrollView);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing in place keeps the list shared with the adapter; page 1 then rebuilds
                // the adapter anyway, because isFirstPage is true.
                orderBeanList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isFirstPage = true;
                pageindex = 1;
                getOrderList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isFirstPage = false;
                pageindex++;
                getOrderList();
            }
        });

        lv_my_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // position indexes orderBeanList directly, which holds only as long as the adapter
                // shows that list in the same order.
                int productid = orderBeanList.get(position).getProductid();

                // Product type 1 opens the course player with the product id as a string; any
                // other type opens AlbumDetailActivity with the id under the "topId" extra.
                if(orderBeanList.get(position).getProducttype() == 1){
                    CourseVideoPlayerActivity.open(getContext(),productid+"","");
                }else{
                    Intent intent = new Intent(mContext,AlbumDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("topId",productid+"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext)
    {
        getOrderList();
    }

    @Override
    public void widgetClick(View v)
    {
    }

    private void getOrderList()
    {
        showLoading();
        // Asks for page pageindex, with a page size of 10, for the current orderstate.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getMyOrderList(ExampleApplication.sharedPreferences.readUserId(),
                orderstate,pageindex,10), null, new XUtils3Callback()
        {
            @Override
            public void onSuccess(String string)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(string);
                    String data = jsonObject.getJSONArray("result").toString();
                    List<MyOrderBean> list = JSON.parseArray(data, MyOrderBean.class);
                    // Pages are appended: for example, after pages 1 and 2 with 10 orders each the
                    // list holds 20, and the second page only notifies the adapter.
                    orderBeanList.addAll(list);
                    if (orderBeanList != null && orderBeanList.size() > 0)
                    {
                        // The first page, or any page while no adapter exists, creates the adapter.
                        // Later pages rely on it sharing orderBeanList.
                        if (isFirstPage || adapter == null)
                        {
                            adapter = new MyOrderAdapter(mContext, orderBeanList, tabIndex);
                            lv_my_order.setAdapter(adapter);
                        }
                        else
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // An empty result on page 1 hides the scroll view and shows img_quexing;
                        // on later pages it leaves the view unchanged.
                        if (isFirstPage)
                        {
                            img_quexing.setVisibility(View.VISIBLE);
                            mScrollView.setVisibility(View.GONE);
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    if (!isFirstPage)
                    {
                        pageindex--;
                    }
                }
            }

            @Override
            public void onError(int code, String msg)
            {
                ToastUtils.showToast("当前网络质量不佳");
                // Undoes the pull-up increment so the failed page is requested again on the next
                // pull-up.
                if (!isFirstPage)
                {
                    pageindex--;
                }
            }

            @Override
            public void onFinished()
            {
                closeDialog();
                mScrollView.onRefreshComplete();
                mScrollView.computeScroll();
            }
        });
    }
}
