/*
 * Shows a paged list of live items fetched from the server, with pull-down to reload and
 * scroll-to-end paging. onCreate wires the views and then requests page 1. Each request goes
 * through GetZhiBoList, and its response lands in loginreResults. That callback shares the page
 * counter and the beans list with the refresh listener: page 1 replaces the list and its adapter,
 * later pages append to it, and a failed request steps page back. Tapping a row opens that item's
 * detail screen with its ID.
 */
package com.zenlador.main.bottom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.ZhiBoListAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshBase.OnRefreshListener;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiBoActivity extends BaseAvtivity implements OnClickListener,
        OnItemClickListener {

    private ImageView im_back;
    private ListView zhibo_list;
    TextView zhibo_search;

    ZhiBoListAdapter adapter;
    /**
     * Rows shown by the adapter; stays null until a page-1 response with at least one entry
     * arrives, which is what the pull-up listener checks before advancing the page.
     */
    List<KeChengBean> beans;
    String id;


    private PullToRefreshListView mPullListView;
    /**
     * Page index for the next request, starting at 1; pull-up raises it before requesting and
     * Error lowers it again, but not below 1.
     */
    int page = 1;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TextView zanwuzhibo;
    /**
     * Handles every list response, whether from the first load or from either refresh gesture, so
     * it chooses between replacing and appending from page alone.
     */
    Results loginreResults = new Results() {

        @Override
        public void Successful(String result) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // An empty first page swaps the list for the empty-state text; an empty later page
                // falls to the else branch and only raises the toast below.
                if (jsonArray.length() == 0 && page == 1) {
                    zhibo_list.setVisibility(View.GONE);
                    zanwuzhibo.setVisibility(View.VISIBLE);
                } else {
                    zhibo_list.setVisibility(View.VISIBLE);
                    zanwuzhibo.setVisibility(View.GONE);
                    if (page == 1) {
                        // Page 1 builds a fresh list and a new adapter, so a pull-down drops rows
                        // loaded from earlier pages.
                        beans = JsonUtil.json2Bean(jsonArray.toString(),
                                new TypeToken<List<KeChengBean>>() {
                                });
                        adapter = new ZhiBoListAdapter(ZhiBoActivity.this, beans);
                        zhibo_list.setAdapter(adapter);
                    } else {
                        List<KeChengBean> list = JsonUtil.json2Bean(jsonArray.toString(),
                                new TypeToken<List<KeChengBean>>() {
                                });
                        if (list.size() == 0) {
                            Toast.makeText(ZhiBoActivity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                // New rows are added to the same list the adapter was built with,
                                // which is what lets notifyDataSetChanged show them.
                                beans.add(list.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Both indicators are closed whichever gesture started the request, and also after a
            // caught JSONException, so a malformed reply still ends the spinner.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            mPullListView.setHasMoreData(true);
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
        public void Error(String result) {
            // Undoes the pull-up increment: a failed request for page 3 leaves page at 2, so the
            // next pull-up asks for 3 again. Page 1 is left as is, and the last-updated label is
            // not touched here.
            if (page > 1) {
                page--;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhibo_main);

        ExampleApplication.addActivity(this);

        // initview has to run first, because the callback and the request rely on mPullListView
        // and the list view it sets up.
        initview();
        page = 1;
        GetZhiBoList(page + "");
    }

    @Override
    public void initview() {

        zhibo_list = (ListView) findViewById(R.id.zhibo_list);
        zanwuzhibo = (TextView) findViewById(R.id.zanwuzhibo);
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);


        mPullListView = (PullToRefreshListView) findViewById(R.id.pl_zhibo);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);

        // From here on, the list used is the one inside the pull-to-refresh wrapper, replacing the
        // earlier lookup.
        zhibo_list = mPullListView.getRefreshableView();
        zhibo_list.setDividerHeight(10);
        zhibo_list.setVerticalScrollBarEnabled(false);
        zhibo_list.setOnItemClickListener(this);

        mPullListView
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        page = 1;
                        GetZhiBoList(page + "");
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // The page number moves forward before the request, once a list exists;
                        // Error moves it back if the request fails.
                        if (beans != null) {
                            page++;
                        }
                        GetZhiBoList(page + "");

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    public void GetZhiBoList(String page) {
        // Requests ten items per page for the stored user ID and hands the reply to
        // loginreResults, which reads the page field rather than this parameter.
        new KeChengHttpUtils(this, HttpUrls.myUrl + "api/Product/GetLiveProductList?PageIndex=" + page + "&PageSize=10&userid=" + ExampleApplication.MySharedPreferences
                .readUSER_ID(), loginreResults, "").postZsyHttp(null);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's ID is passed to the detail screen under the key id.
        KeChengBean bean = (KeChengBean) adapter.getItem(position);
        String id1 = bean.getID();
        Intent intent = new Intent(ZhiBoActivity.this, ZhiBoKeChengActicvity.class);
        intent.putExtra("id", id1);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
