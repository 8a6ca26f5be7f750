/*
 * Shows a paged list of products from the server, with pull-down reload, scroll-to-end paging and
 * a button that opens a search screen. initview builds an adapter over an empty list, requests
 * page 1 of category 0 and installs the refresh listener. Every response reaches the results
 * callback. Two fields shared by the listener and the callback steer each response: isfirstPage
 * decides whether it replaces or appends, and page is the index requested. Tapping a row opens the
 * product's detail screen.
 */
package com.zenlador.main.bottom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.ZhongChouAdapter;
import com.zenlador.bean.ZhongChouBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.SouSuoActivity;
import com.zenlador.other.activity.ZhongchouDetatileActivity;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshBase.OnRefreshListener;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhongChouActivity extends BaseAvtivity implements
        OnItemClickListener, OnClickListener {
    private ImageView im_back;
    private ListView list_zhongchou;
    private ImageView zhongchou_search;

    ZhongChouAdapter adapter;
    /**
     * Starts empty so the first adapter has a list before any response arrives; a first-page
     * response replaces this reference with a new list.
     */
    List<ZhongChouBean> zhongchouBeans = new ArrayList<ZhongChouBean>();

    private PullToRefreshListView mPullListView;

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhongchou_main);
        ExampleApplication.addActivity(this);
        // Set before initview so the request it fires replaces the list rather than appending to
        // it.
        isfirstPage = true;
        initview();
    }

    @Override
    public void initview() {

        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);

        zhongchou_search = (ImageView) findViewById(R.id.zhongchou_search);
        zhongchou_search.setOnClickListener(this);

        list_zhongchou = (ListView) findViewById(R.id.list_zhongchou);
        mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);

        list_zhongchou = mPullListView.getRefreshableView();
                adapter = new ZhongChouAdapter(this, zhongchouBeans);
        list_zhongchou.setAdapter(adapter);
        list_zhongchou.setDividerHeight(10);
        list_zhongchou.setOnItemClickListener(this);

        // The field initializer has already set page to 1 before onCreate, so this first request
        // asks for page 1.
        RequestAllZhongChouList("0", page + "");

        mPullListView
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isfirstPage = true;
                        // Clearing and notifying empties the screen right away, before the
                        // reload's response arrives.
                        zhongchouBeans.clear();
                        adapter.notifyDataSetChanged();
                        page = 1;
                        RequestAllZhongChouList("0", page + "");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Once a list exists, this tells the next response to append to the list
                        // instead of replacing it.
                        if (!zhongchouBeans.isEmpty()) {
                            isfirstPage = false;

                            page++;
                        }
                        RequestAllZhongChouList("0", page + "");

                    }
                });
        // Sets the label once at startup; each successful response sets it again.
        setLastUpdateTime();
    }

    private void setLastUpdateTime() {

        String text = formatDateTime(System.currentTimeMillis());
        mPullListView
                .setLastUpdatedLabel(text);

    }

    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ZhongChouBean bean = (ZhongChouBean) adapter.getItem(position);
        // The detail screen receives the product ID held in the row's HX_Product_Chips object,
        // under the key id.
        String id1 = bean.getHX_Product_Chips().getProductID();
        Intent intent = new Intent(ZhongChouActivity.this, ZhongchouDetatileActivity.class);
        intent.putExtra("id", id1);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

    }

    /**
     * True while the next response should replace the list. onCreate and pull-down set it, pull-up
     * clears it once rows exist, and Error leaves it unchanged.
     */
    boolean isfirstPage = true;
    Results results = new Results() {

        @Override
        public void Successful(String result) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // A first page builds a new list from the data array that the old adapter does not
                // hold, so the adapter is rebuilt below instead of only being notified.
                if (isfirstPage) {
                    zhongchouBeans = JsonUtil
                            .json2Bean(
                                    jsonArray.toString(),
                                    new TypeToken<List<ZhongChouBean>>() {
                                    });
                } else {
                    List<ZhongChouBean> beans = JsonUtil.json2Bean(
                            jsonArray.toString(),
                            new TypeToken<List<ZhongChouBean>>() {
                            });
                    // Later pages are added to the list the current adapter already holds; an
                    // empty page adds nothing and the list is simply redrawn.
                    for (int i = 0; i < beans.size(); i++) {
                        zhongchouBeans.add(beans.get(i));
                    }
                }
                if (isfirstPage) {
                    adapter = new ZhongChouAdapter(ZhongChouActivity.this, zhongchouBeans);
                    list_zhongchou.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both indicators close after parsing, even when a JSONException was caught, and
            // setHasMoreData(true) keeps scroll paging open because no end-of-data check is made.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(true);
            setLastUpdateTime();

        }

        @Override
        public void Error(String result) {
            // Steps back the page that pull-up advanced: a failed request for page 4 leaves page
            // at 3, so the next pull-up retries 4. Page 1 never drops to 0.
            if (page > 1) {
                page--;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    };
    /**
     * Page index for the next request; as a field initializer it already holds 1 before onCreate
     * runs.
     */
    int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                this.finish();
                break;
            case R.id.zhongchou_search:
                startActivity(new Intent(this, SouSuoActivity.class));
                break;

            default:
                break;
        }
    }

    private void RequestAllZhongChouList(String category, String page) {
        // Sends an empty key, the given category and page index, and a page size of ten; the reply
        // goes to the results callback.
        new KeChengHttpUtils(this, HttpUrls.myUrl + "api/Product/GetChipsProduct?key=&Category=" + category + "&PageIndex=" + page + "&PageSize=10", results, "")
                .postZsyHttp(null);

    }

}
