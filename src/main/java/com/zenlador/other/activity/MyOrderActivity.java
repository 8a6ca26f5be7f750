/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list and opens a detail screen for
 * a tapped order. Every request asks for orders from a fixed start date up to the day after the
 * current date, with an empty key. onCreate loads page 1, pull-down restarts at page 1 and
 * scroll-load requests the next page. All responses go through the results callback, which turns
 * each order into an OrderBean appended to list, the data MyOrderAdapter renders. page is shared
 * by the pull handlers and the Error callback, which steps it back after a failure.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.MyOrderAdapter;
import com.zenlador.bean.OrderBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心--我的订单界面
 */
public class MyOrderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ImageView im_back;//标题栏的返回按钮
    TextView tv_title;//界面标题
    ListView lv_order;//订单列表
    OrderBean bean;
    /**
     * Order rows rendered by adapter; pull-down empties it and each successful page appends to it.
     */
    List<OrderBean> list=new ArrayList<OrderBean>();
    MyOrderAdapter adapter;
    private PullToRefreshListView mPullListView;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * One-based index of the last requested order page.
     */
    int page=1;
    int flag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myorder_main);
        ExampleApplication.addActivity(this);
        init();
            // Runs after init so the adapter and pull control exist before the callback updates
            // them.
            OrderList(ExampleApplication.MySharedPreferences.readUSER_ID(), "2000-01-01", geiData(), "", "" + page);
    }
    //初始化界面
    public void init(){
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("订单列表");

        im_back=(ImageView)findViewById(R.id.im_back);
        im_back.setOnClickListener(this);

        lv_order=(ListView)findViewById(R.id.lv_order);
        list.clear();

        mPullListView   = (PullToRefreshListView) findViewById(R.id.pl_today);
        // Pull-up loading is off; reaching the end of the list triggers onPullUpToRefresh.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        // Replaces the list view found above with the pull control's inner list; the click
        // listener and adapter go on that one.
        lv_order= mPullListView.getRefreshableView();
        lv_order.setOnItemClickListener(this);
        adapter=new MyOrderAdapter(this, list);
        lv_order.setAdapter(adapter);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down discards the shown rows and restarts from page 1.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                OrderList(ExampleApplication.MySharedPreferences.readUSER_ID(), "2000-01-01", geiData(), "",  "" + page) ;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once rows exist, the page advances before the request (Error steps it back),
                // and each scroll-load appends the next page.
                if (!list.isEmpty()) {
                    page = page + 1;
                }
                OrderList(ExampleApplication.MySharedPreferences.readUSER_ID(), "2000-01-01", geiData(), "", "" + page) ;

            }
        });
        setLastUpdateTime();
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    /**
     * 时间日期获取
     * @return
     */
    public String geiData() {
        // Adds one day to the current date; Calendar rolls months and years over, so the last day
        // of a month yields the first of the next. The yyyy-MM-dd result is the end bound of every
        // order query.
        Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
        ca.setTime(new Date()); // 设置时间为当前时间
        ca.add(Calendar.DATE,1);// 在当前日期的基础上加1天
        Date tomorrow = ca.getTime();// 结果

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(tomorrow);
        Log.e("zsy", "str=" + dateString);
        return dateString;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
          // The tapped row's bean comes from the adapter; ProductKind is checked before
          // ProductType.
          OrderBean bean= (OrderBean) adapter.getItem(position);
            String id= bean.getProductId();
        // Kind "4" opens ZhongchouDetatileActivity whatever the product type.
        if (bean.getProductKind().equals("4")) {
            Intent izhongchou = new Intent(this, ZhongchouDetatileActivity.class);
            izhongchou.putExtra("id", id);
            startActivity(izhongchou);

        }else {
            // Types "3" and "4" open ZhiBoKeChengActicvity; any other type opens
            // KeChengDetatilsActivity with extra RecordTime "0" and tag "huiyuan".
            if (bean.getProductType().equals("3")||bean.getProductType().equals("4")) {
                Intent izhibo = new Intent(this, ZhiBoKeChengActicvity.class);
                izhibo.putExtra("id", id);
                startActivity(izhibo);
            }else {
                Intent ikecheng = new Intent(this, KeChengDetatilsActivity.class);
                ikecheng.putExtra("RecordTime", "0");
                ikecheng.putExtra("tag", "huiyuan");
                ikecheng.putExtra("id", id);
                startActivity(ikecheng);
            }
        }


    }
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
        }
    }
    /**
     * 接口
     *
     */
    //获取订单列表
    Results results=new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if (code==0){

                    // Each element gives OrderPayMoney at top level and every other field from its
                    // nested HX_Order_View object. A missing key throws JSONException, which is
                    // only printed; rows added before it remain.
                    JSONArray array=object.getJSONArray("data");
                    for (int i=0;i<array.length();i++){
                        JSONObject data=array.getJSONObject(i);
                        OrderBean Bean=new OrderBean();
                        JSONObject oroJsonObject=data.getJSONObject("HX_Order_View");
                        Bean.setMoney(data.getString("OrderPayMoney"));
                        Bean.setId(oroJsonObject.getString("ID"));
                        Bean.setOrdernum(oroJsonObject.getString("PayNumLocal"));
                        Bean.setTime(oroJsonObject.getString("CreatedOn"));
                        Bean.setName(oroJsonObject.getString("ProductTitle"));
                        Bean.setContent(oroJsonObject.getString("ProductText"));
                        Bean.setIma(oroJsonObject.getString("ProductImage"));
                        Bean.setYuepay(oroJsonObject.getString("Remainder"));
                        Bean.setJifenpay(oroJsonObject.getString("Integral"));
                        Bean.setNumber(oroJsonObject.getString("Amount"));
                        Bean.setProductType(oroJsonObject.getString("ProductType"));
                        Bean.setProductId(oroJsonObject.getString("ProductID"));
                        Bean.setProductKind(oroJsonObject.getString("ProductKind"));
                        // Only ProductType "1" sets the isbutton flag on the row.
                        if (oroJsonObject.getString("ProductType").equals("1")){
                            Bean.setIsbutton(true);
                        }else {
                            Bean.setIsbutton(false);
                        }
                        list.add(Bean);
                        Log.i("order",list.toString());
                    }
                    // The adapter is told to redraw only when the code is 0.
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(MyOrderActivity.this,"网络连接异常",300).show();
                }
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                // More data is reported after every response, even an empty page, so
                // scroll-loading stays enabled.
                mPullListView.setHasMoreData(true);
                setLastUpdateTime();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Toast.makeText(MyOrderActivity.this,"网络连接失败",300).show();
            // Undoes the increment made by onPullUpToRefresh so the failed page is requested
            // again; page never drops below 1.
            if (page > 1) {
                page = page - 1;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    };
    /**
     * Any exception thrown while building or posting the request is caught and printed here.
     */
    public void OrderList(String id,String startTime,String endTime,String Key,String pagerIndex){
        try {
            new KeChengHttpUtils(this, HttpUrls.OrderList(id, startTime, endTime, Key, pagerIndex), results,
                    "正在获取订单,请稍后...").postZsyHttp(null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
