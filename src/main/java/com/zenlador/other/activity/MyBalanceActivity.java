/*
 * Shows the signed-in user's balance, total income, total spending and a paged list of balance
 * records, each fetched by its own request. Each resume reloads the PayType dictionary first. Its
 * success sends the "monye" broadcast, and the receiver registered in init then fires the four
 * data requests, so record names can be looked up in dictList as rows arrive. Rows accumulate in
 * list, which MyBalanceAdapter renders; page holds the last requested page and is shared by the
 * pull handlers and the record callback. Balance, income and spending values arrive as strings
 * that the callbacks divide by 100 before display.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.adapter.MyBalanceAdapter;
import com.zenlador.bean.DictBean;
import com.zenlador.bean.JiFenBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.Util;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的--个人信息--余额界面
 */
public class MyBalanceActivity extends Activity implements View.OnClickListener {
    ImageView im_back;
    TextView tv_title;//标题
    Button bt_balance_cz;//充值
    ListView lv_shouzhi;//收支ListView
    /**
     * Record rows rendered by adapter; pull-down empties it, while scroll-loads and the
     * broadcast-triggered page-1 request append to it.
     */
    List<JiFenBean> list = new ArrayList<JiFenBean>();
    /**
     * PayType dictionary that getZiDian reads to turn a record's PayType code into its
     * description; the GetDictList callback appends to it without clearing.
     */
    List<DictBean> dictList = new ArrayList<DictBean>();
    MyBalanceAdapter adapter;
    TextView tv_yue,tv_shouru,tv_zhichu;//余额，收入和支出
    private PullToRefreshListView mPullListView;
    /**
     * Label format for the last refresh time: month-day and 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * One-based index of the last requested record page.
     */
    int page=1;
    /**
     * Fires after the dictionary has loaded, so the page-1 record request sent here can resolve
     * PayType codes; the four requests are independent and their callbacks may complete in any
     * order.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("monye")) {
                CurMoney(ExampleApplication.MySharedPreferences.readUSER_ID());
                TotalMoney(ExampleApplication.MySharedPreferences.readUSER_ID());
                // Always asks for page "1" whatever the current value of page.
                CurMoneyList(ExampleApplication.MySharedPreferences.readUSER_ID(), "1");
                TotalPayMoney(ExampleApplication.MySharedPreferences.readUSER_ID());
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mybalance_main);
        // init must follow setContentView because it looks up views in this layout.
        ExampleApplication.addActivity(this);
        init();
    }
    // 初始化界面
    public void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("余额");
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        bt_balance_cz=(Button)findViewById(R.id.bt_balance_cz);
        bt_balance_cz.setOnClickListener(this);
        lv_shouzhi=(ListView)findViewById(R.id.lv_shouzhi);

        mPullListView   = (PullToRefreshListView) findViewById(R.id.pl_today);
        // Pull-up loading is off; reaching the end of the list triggers onPullUpToRefresh instead.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        // Replaces the list view found above with the pull control's inner list, which is the one
        // that receives the adapter.
        lv_shouzhi= mPullListView.getRefreshableView();
        adapter=new MyBalanceAdapter(this, list);
        lv_shouzhi.setAdapter(adapter);

        tv_yue=(TextView)findViewById(R.id.tv_yue);
        tv_shouru=(TextView)findViewById(R.id.tv_shouru);
        tv_zhichu=(TextView)findViewById(R.id.tv_zhichu);

        // Registering here, before onResume starts the dictionary request, ensures the receiver
        // exists when the dictionary callback broadcasts.
        Intfilter();

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down discards the shown rows and restarts from page 1.
                list.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                CurMoneyList(ExampleApplication.MySharedPreferences.readUSER_ID(), "" + page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once rows exist, the page advances before the request (Error steps it back), and
                // each scroll-load appends the next page to the rows already shown.
                if (!list.isEmpty()) {
                    page = page + 1;
                }
                CurMoneyList(ExampleApplication.MySharedPreferences.readUSER_ID(), "" + page);
            }
        });
        setLastUpdateTime();
    }

    @Override
    protected void onResume() {
        // Clears the rows so the page-1 records fetched after the dictionary broadcast are not
        // appended again on every return to this screen.
        list.clear();
        GetDictList("PayType");
        super.onResume();
    }
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }
    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
    public void Intfilter(){
        IntentFilter filter=new IntentFilter();
        filter.addAction("monye");
        registerReceiver(receiver,filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in Intfilter; the receiver is registered once per activity
        // instance.
        unregisterReceiver(receiver);
    }
    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.bt_balance_cz:
                // Opens the recharge screen; when the user comes back, onResume reloads the
                // dictionary and so all four values.
                Intent ichongzhi=new Intent(this, BalanceRechargeActivity.class);
                startActivity(ichongzhi);
                break;
        }
    }
    /**
     * 接口
     */
    //获取余额记录  CurMoneyList
    Results results=new Results() {

        @Override
        public void Successful(String succ) {
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if(code==0){
                    // Each element of data becomes one row. ID, PayType, PayDate and PayMoney must
                    // all be present; a missing key throws JSONException, which is only printed,
                    // and rows added before it remain in list.
                    JSONArray array=object.getJSONArray("data");
                    for(int i=0;i<array.length();i++){
                        JSONObject money=array.getJSONObject(i);
                        JiFenBean bean=new JiFenBean();
                        bean.setId(money.getString("ID"));
                        // The row name is the dictionary description for its PayType code, or an
                        // empty string when no entry matches.
                        bean.setName(getZiDian(dictList, money.getString("PayType")));
                        bean.setTime(money.getString("PayDate"));
                        bean.setContent(money.getString("PayMoney"));
                        list.add(bean);
                    }
                }else {
                    Util.showToast(MyBalanceActivity.this, "查询余额失败,请重试");
                }
                adapter.notifyDataSetChanged();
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
            Util.showToast(MyBalanceActivity.this, "网络连接失败,请重试");
            // Undoes the increment made by onPullUpToRefresh so the failed page is asked for again
            // on the next scroll; page never drops below 1.
            if (page > 1) {
                page--;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    };

    /**
     * 获取子典
     */
    public String getZiDian(List<DictBean> list, String id){
        String value="";
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).getDictValue())){
                value=list.get(i).getDescription();
            }
        }
        return value;
    }
    //获取余额记录  CurMoneyList
    public void CurMoneyList(String id,String PageIndex){
        // Every page request, from a pull or from the broadcast, is handled by the shared results
        // callback, so all rows go through the same parsing.
        new KeChengHttpUtils(this, HttpUrls.CurMoneyList(id, PageIndex),results,"正在获取余额信息,请稍后...").postZsyHttp(null);
    }
    Results CurMoney=new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if(code==0){
                    DecimalFormat df2 = new DecimalFormat("##0.00");
                    // Divides by 100 and formats to two decimals with at least one integer digit,
                    // e.g. "12345" becomes "123.45" and "5" becomes "0.05".
                    String productPrice = df2.format((Double.parseDouble(object.getString("data")) / 100));
                    tv_yue.setText(productPrice+"元");
                }else{
                    // A non-zero code shows zero instead of keeping the previous value.
                    tv_yue.setText("0元");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {
            Util.showToast(MyBalanceActivity.this, "网络连接失败,请重试");
        }
    };
    //获得余额  CurMoney
    public void CurMoney(String id){
        new KeChengHttpUtils(this,HttpUrls.CurMoney(id),CurMoney,"正在获取余额信息,请稍后...").postZsyHttp(null);
    }
    Results TotalMoney=new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if(code==0){
                    DecimalFormat df2 = new DecimalFormat("##0.00");
                    String productPrice = df2.format((Double.parseDouble(object.getString("data")) / 100));
                    // Same scaling as the balance, shown without the currency suffix.
                    tv_shouru.setText(productPrice);
                }else{
                    tv_shouru.setText("0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {
            Util.showToast(MyBalanceActivity.this, "网络连接失败,请重试");
        }
    };
    //获得总收入  TotalMoney
    public void TotalMoney(String id){
        new KeChengHttpUtils(this,HttpUrls.TotalMoney(id),TotalMoney,"正在获取余额信息,请稍后...").postZsyHttp(null);
    }
    Results TotalPayMoney=new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if(code==0){
                    DecimalFormat df2 = new DecimalFormat("##0.00");
                    String productPrice = df2.format((Double.parseDouble(object.getString("data")) / 100));
                    // The formatted string is parsed back and made positive, so data "-12340"
                    // gives "-123.40", then 123.4, shown as "123.4" because Double's string form
                    // drops the trailing zero.
                    Double priceDouble=Math.abs(Double.parseDouble(productPrice));
                    tv_zhichu.setText(priceDouble + "");
                }else{
                    tv_zhichu.setText("0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {
            Util.showToast(MyBalanceActivity.this, "网络连接失败,请重试");
        }
    };
    //获得总支出  TotalPayMoney
    public void TotalPayMoney(String id){
        new KeChengHttpUtils(this,HttpUrls.TotalPayMoney(id),TotalPayMoney,"正在获取余额信息,请稍后...").postZsyHttp(null);
    }
    /**
     * 获取子典
     */
    Results GetDictList=new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object=new JSONObject(succ);
                int code=object.getInt("code");
                if(code==0){
                    JSONArray array=object.getJSONArray("data");
                    for(int i=0;i<array.length();i++){
                        JSONObject dict=array.getJSONObject(i);
                        DictBean bean=new DictBean();
                        bean.setID(dict.getString("ID"));
                        bean.setDictID(dict.getString("DictID"));
                        bean.setDictValue(dict.getString("DictValue"));
                        bean.setDescription(dict.getString("Description"));
                        bean.setIsDelete(dict.getString("IsDelete"));
                        bean.setIsLock(dict.getString("IsLock"));
                        bean.setCreatedOn(dict.getString("CreatedOn"));
                        bean.setCreatedBy(dict.getString("CreatedBy"));
                        // Appends; entries from earlier resumes stay in the list.
                        dictList.add(bean);
                    }
                    // 字典加载完后通知刷新余额、收支数据
                    Intent intent=new Intent("android.intent.action.VIEW");
                    // setAction replaces the action given to the constructor, so the broadcast
                    // carries only "monye", the action the receiver filters on.
                    intent.setAction("monye");
                    sendBroadcast(intent);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void Error(String error) {
            Util.showToast(MyBalanceActivity.this, "网络连接失败,请重试");
        }
    };

    /**
     * 获取子典	GetDictList
     */
    public void GetDictList(String DictName){
        new KeChengHttpUtils(this, HttpUrls.GetDictList(DictName),GetDictList,"正在获取余额信息,请稍后...").postZsyHttp(null);
    }

}
