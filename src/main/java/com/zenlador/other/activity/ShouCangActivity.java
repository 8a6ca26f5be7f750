/*
 * Shows the user's favourites in a pull-to-refresh list, switching between favourited courses and
 * favourited teachers with two radio buttons. Every load goes through FavoritesList, which posts a
 * request with type "1" for courses or "3" for teachers and the current page. The shared Results
 * callback parses the reply into SCDYBean entries, appends them to the single shared list, and
 * rebinds or notifies an adapter. The kecheng flag picks the request type, the JSON fields read
 * and where a tapped row leads, so it must be set before a request is sent. The page counter is
 * shared by pull-down, pull-up and tab switches, and is stepped back on a network error.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.ShouCangDingYueAdapter;
import com.zenlador.bean.SCDYBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouCangActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_title;
    private ImageView im_back;
    private RadioButton check_kecheng, check_mingshi;//课程  名师
    private ListView lv_scdy;
    private PullToRefreshListView mPullListView;//下拉刷新的listView
    /**
     * True while the course tab is active, false for the teacher tab.
     */
    boolean kecheng = true;//是否是课程
    /**
     * Every load is gated on this flag, which starts true.
     */
    boolean isShouCang = true;
    /**
     * kechengAdapter is the one item clicks read from and the one bound for non-empty pages.
     * jiangshiAdapter is only created and bound when a page comes back empty.
     */
    private ShouCangDingYueAdapter jiangshiAdapter, kechengAdapter;
    /**
     * One list serves both tabs, so it is cleared whenever the tab changes.
     */
    private List<SCDYBean> list = new ArrayList<SCDYBean>();//课程的

    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shoucang_main);
        // 将activity加入Application集合，方便管理
        ExampleApplication.addActivity(this);
        initView();
    }

    /**
     * Wires the views and refresh listener, then starts the first load for the course tab.
     */
    public void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的收藏");
        check_kecheng = (RadioButton) findViewById(R.id.check_kecheng);//课程
        check_mingshi = (RadioButton) findViewById(R.id.check_mingshi);//名师

        //=====设置选择
        check_kecheng.setOnCheckedChangeListener(this);
        check_mingshi.setOnCheckedChangeListener(this);
        mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
        // Pull-up by gesture is off and loading more is triggered by scrolling to the end instead.
        mPullListView.setPullLoadEnabled(false);///==上拉
        mPullListView.setScrollLoadEnabled(true);//==上拉加载更多
        lv_scdy = (ListView) findViewById(R.id.lv_scdy);
        // Replaces the findViewById result with the ListView that lives inside the pull-to-refresh
        // container, so the click listener and adapters attach to the list actually shown.
        lv_scdy = mPullListView.getRefreshableView();
        lv_scdy.setOnItemClickListener(this);//点击事件
        // Built before the first load so that clearList and click lookups never meet a null
        // adapter; it is not bound to the list until a page arrives.
        kechengAdapter = new ShouCangDingYueAdapter(ShouCangActivity.this, list, kecheng);
        XiTong();
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down empties the list and restarts at page 1 for whichever tab is active.
                clearList();
                page = 1;
                if (isShouCang) {
                    if (kecheng) {
                        FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "1", page + "", "");
                    } else {
                        FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "3", page + "", "");
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page only advances when something is loaded. With ten rows on page 1, a
                // pull-up asks for page 2; with an empty list it asks for page 1 again.
                if (!list.isEmpty()) {
                    page++;
                }
                if (isShouCang) {
                    if (kecheng) {
                        FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "1", page + "", "");
                    } else {
                        FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "3", page + "", "");
                    }
                }
            }
        });
        // Set last update time
        setLastUpdateTime();
    }


    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }


    /**
     * A time of 0 gives an empty label instead of a formatted month-day hour:minute string.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Log.e("zsy", "123");
        // Looks the row up through kechengAdapter by its position, which is why the callback keeps
        // that field pointing at the bound adapter.
        SCDYBean bean = (SCDYBean) kechengAdapter.getItem(arg2);
        String kind = bean.getProductKind();
        String type = bean.getProductType();
        String id = bean.getProductID();// 每门课程的id
        if (kecheng) {//进去课程详情
            // Product type "5" opens the Luyan detail screen whatever the kind is.
            if (type.equals("5")) {
                Intent intent = new Intent(this, LuyanKeChengDetatilsActivity.class);
                intent.putExtra("RecordTime", "0");
                intent.putExtra("id", id);
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            } else {
                // Kind "1" is opened with tag "mianfei", and kinds "2" and "3" with tag "huiyuan";
                // any other kind opens nothing.
                if (kind.equals("1")) {
                    Intent intent = new Intent(this, KeChengDetatilsActivity.class);
                    intent.putExtra("id", id);//讲师课程id
                    intent.putExtra("tag", "mianfei");
                    intent.putExtra("RecordTime", "0");
                    intent.putExtra("type", type);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                } else if (kind.equals("2")) {
                    Intent intent = new Intent(this, KeChengDetatilsActivity.class);
                    intent.putExtra("id", id);//讲师课程id
                    intent.putExtra("tag", "huiyuan");
                    intent.putExtra("RecordTime", "0");
                    intent.putExtra("type", type);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                } else if (kind.equals("3")) {
                    Intent intent = new Intent(this, KeChengDetatilsActivity.class);
                    intent.putExtra("id", id);//讲师课程id
                    intent.putExtra("tag", "huiyuan");
                    intent.putExtra("RecordTime", "0");
                    intent.putExtra("type", type);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                }
            }
        } else {
            Intent intent = new Intent(this, JiangShiKeChengActivity.class);
            // In teacher mode the bean's id holds TeacherID, read straight from the list at the
            // clicked position.
            intent.putExtra("teacherid", list.get(arg2).getId());//讲师id
            intent.putExtra("teacherimage", list.get(arg2).getIma());//讲师头像
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    /**
     * Reloads page 1 of the active tab. It clears the list without notifying the adapters, which
     * is acceptable only because it runs before any adapter is bound.
     */
    public void XiTong() {
        list.clear();
        page = 1;
        if (isShouCang) {
            if (kecheng) {
                FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "1", page + "", "");
            } else {
                FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "3", page + "", "");
            }
        }
    }

    /**
     * One callback serves every request. It reads kecheng and page as they are when the reply
     * arrives, so the fields parsed follow the tab active at that moment.
     */
    Results FavoritesList = new Results() {
        String error = "";
        JSONObject object;

        @Override
        public void Successful(String json) {
            try {
                Log.i("tag", json);
                object = new JSONObject(json);
                // A code of 0 means success; for any other code, "data" holds a message that is
                // shown as a toast.
                int code = object.getInt("code");//0-成功
                if (code == 0) {
                    JSONArray ja = object.getJSONArray("data");
                    // A non-empty page is appended to the existing rows, so pages accumulate in
                    // order.
                    if (!(ja.length() == 0)) {//不为空
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject json1 = ja.getJSONObject(i);
                            SCDYBean bean = new SCDYBean();
                            if (kecheng) {//课程
                                // In course mode, id is the favourite record's ID; ProductID is
                                // the course id used when a row is opened.
                                bean.setId(json1.getString("ID"));//收藏的id
                                bean.setName(json1.getString("ProductTitle"));//名称
                                bean.setTime(json1.getString("ProductStartTime"));//开课时间
                                bean.setMoney(json1.getString("ProductPrice"));//价格
                                bean.setIma(json1.getString("ProductImage"));//课程缩略图
                                bean.setPeople(json1.getString("TeacherName"));//讲师
                                bean.setShoucangTime(json1.getString("CreatedOn"));//收藏时间
                                bean.setProductKind(json1.getString("ProductKind"));
                                bean.setProductID(json1.getString("ProductID"));//课程id
                                bean.setDuration(json1.getString("Duration"));//课时
                                bean.setTeachingAddress(json1.getString("TeachingAddress"));//上课地址
                                bean.setProductType(json1.getString("ProductType"));
                                list.add(bean);
                            } else {//讲师
                                Log.i("tag", "2222222222");
                                // The teacher's id is stored in the same id field, which
                                // onItemClick passes on as "teacherid".
                                bean.setId(json1.getString("TeacherID"));//讲师id
                                bean.setName(json1.getString("TeacherName"));//讲师名称
                                bean.setJishu(json1.getString("ProductCount"));//课程数
                                bean.setIma(json1.getString("TeacherImg"));//讲师头像
                                bean.setContent(json1.getString("TeacherDes"));//讲师介绍
                                list.add(bean);
                            }
                        }
                        kechengAdapter.notifyDataSetChanged();
                        // The first page of a load rebinds a new adapter over the whole list; later
                        // pages only notify it while it is the one shown. Item clicks read items
                        // through kechengAdapter, so it must be the one built here.
                        if (page == 1 || lv_scdy.getAdapter() != kechengAdapter) {
                            kechengAdapter = new ShouCangDingYueAdapter(ShouCangActivity.this, list, kecheng);
                            lv_scdy.setAdapter(kechengAdapter);
                        }
                    } else {
                        // An empty page means nothing more to load. It binds a fresh
                        // jiangshiAdapter over the current list, so rows already loaded stay
                        // visible.
                        Toast.makeText(ShouCangActivity.this, "已全部加载", 300).show();
                        jiangshiAdapter = new ShouCangDingYueAdapter(ShouCangActivity.this, list, kecheng);
                        lv_scdy.setAdapter(jiangshiAdapter);
                        jiangshiAdapter.notifyDataSetChanged();
                    }

                } else {//请求失败
                    // On a failed request the reply's "data" holds the error text rather than an
                    // array.
                    Toast.makeText(ShouCangActivity.this, object.getString("data"), 300).show();
                }
                // Both indicators are ended whichever gesture started the load. hasMoreData is
                // reset to true so scrolling can load again. A JSONException skips these lines and
                // leaves the indicators running.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                mPullListView.setHasMoreData(true);
                setLastUpdateTime();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String json) {
            Toast.makeText(ShouCangActivity.this, "网络连接失败,请重试", 300).show();
            // Steps the page back so the next pull-up asks for the same page again. If page 3
            // fails, page drops to 2 and the next pull-up requests 3; page never goes below 1.
            if (page > 1) {
                page--;
            }
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
        }
    };
    /**
     * Page numbers sent to the server start at 1.
     */
    int page = 1;

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // A tab change fires this twice, once for the button turned off and once for the button
        // turned on. Both calls clear the list, but only the checked one loads.
        clearList();
        switch (arg0.getId()) {
            case R.id.check_kecheng:
                page = 1;
                if (arg1) {
                    // Unchecking the other button re-enters this method with false, which only
                    // clears the list.
                    check_mingshi.setChecked(false);
                    check_kecheng.setClickable(true);
                    if (isShouCang) {
                        // The kecheng check stops a second request when the tab is already active.
                        // The flag flips before the request so that the reply is parsed for the
                        // new tab.
                        if (!kecheng) {
                            kecheng = true;
                            Log.i("tag", "000000000");
                            FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "1", page + "", "");
                        }
                    }
                }
                break;
            case R.id.check_mingshi:
                page = 1;
                if (arg1) {
                    check_mingshi.setClickable(true);
                    check_kecheng.setChecked(false);
                    if (isShouCang) {
                        if (kecheng) {
                            kecheng = false;
                            Log.i("tag", "11111111");
                            FavoritesList(ExampleApplication.MySharedPreferences.readUSER_ID(), "3", page + "", "");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     收藏的课程或讲师列表
     */
    public void FavoritesList(String uid, String type, String PageIndex, final String keyword) {
        try {
            Log.e("zsy", "page=" + page);
            // Posts the request with a progress message; the reply or failure is delivered to the
            // FavoritesList callback. Exceptions raised while building the request are only
            // printed.
            new KeChengHttpUtils(this, HttpUrls.FavoritesList(uid, type, PageIndex, keyword), FavoritesList, "正在获取信息,请稍后...").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Empties the list and tells both adapters, so no row outlives its data. */
    private void clearList() {
        // Adapters must be notified after the list is emptied, or a ListView still bound to them
        // could draw rows that are no longer in the list.
        list.clear();
        kechengAdapter.notifyDataSetChanged();
        if (jiangshiAdapter != null) {
            jiangshiAdapter.notifyDataSetChanged();
        }
    }
}
