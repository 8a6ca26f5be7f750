/*
 * Shows a paged course list in a pull-to-refresh list, requesting pages of ten from the product
 * endpoint. Pull-down reloads page 1 and rebuilds the adapter; pull-up requests the next page, and
 * results2 appends it to the same list. pageIndex and isfirstpage are shared between the refresh
 * listener and results2, so they must be set before each RequestAllFreeClass call. A tapped row
 * opens one of three detail screens, chosen by product type and then kind.
 */
package com.zenlador.main.bottom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.KechengAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.KeChengDetatilsActivity;
import com.zenlador.other.activity.LuyanKeChengDetatilsActivity;
import com.zenlador.other.activity.SouSuoActivity;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程
 */
public class KeChengActivity extends BaseAvtivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Null until the first successful response; the pull-up handler checks this, and onItemClick
     * indexes it by row position.
     */
    private List<KeChengBean> keChengBeans; // 课程
    private PullToRefreshListView mPullListView;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ListView grid_kecheng;
    ImageView kecheng_search;
    /**
     * Pages start at 1. Once a list exists, a pull-up increments the page before the request, and
     * a failed response steps it back.
     */
    int pageIndex = 1; // 分页的页码
    /**
     * Decides in results2 whether a response replaces the list and builds a new adapter (true) or
     * appends to it (false).
     */
    boolean isfirstpage = true; // 是否第一页
    KechengAdapter adapter;
    ImageView im_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must come before setContentView, because Android rejects window features requested after
	// content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.kecheng_main);
	ExampleApplication.addActivity(this);
	isfirstpage = true;
	initview();
	RequestAllFreeClass(pageIndex);
    }

    @Override
    public void initview() {
	im_back = (ImageView) findViewById(R.id.im_back);
	im_back.setOnClickListener(this);
	mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
	mPullListView.setPullLoadEnabled(false);
	mPullListView.setScrollLoadEnabled(true);
	grid_kecheng = (ListView) findViewById(R.id.grid_kecheng);
	// Overwrites the findViewById result, so the item listener sits on the pull list's inner
	// ListView, the one that receives the adapter.
	grid_kecheng = mPullListView.getRefreshableView();
	grid_kecheng.setOnItemClickListener(this);
	kecheng_search = (ImageView) findViewById(R.id.kecheng_search);
	kecheng_search.setOnClickListener(this);

	mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isfirstpage = true;
		pageIndex = 1;
		RequestAllFreeClass(pageIndex);
	    }

	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no list loaded yet, the page and flag stay as they are, so the same page is asked
		// for again as a first load.
		if (keChengBeans != null) {
		    pageIndex++;
		    isfirstpage = false;
		}
		RequestAllFreeClass(pageIndex);
	    }
	});
	setLastUpdateTime();
    }

    private void setLastUpdateTime() {
	String text = formatDateTime(System.currentTimeMillis());
	mPullListView.setLastUpdatedLabel(text);

    }

    /**
     * A time of 0 yields an empty label; otherwise the month-day hour:minute pattern is used.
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
	case R.id.kecheng_search:
	    startActivity(new Intent(KeChengActivity.this, SouSuoActivity.class));
	    break;
	case R.id.im_back:
	    finish();
	    break;
	}
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// arg2 is used directly as the index, so the adapter rows must match keChengBeans one to one.
	KeChengBean keChengBean = keChengBeans.get(arg2);

	String kind = keChengBean.getProductKind();
	String stype = keChengBean.getProductType();
	String id = keChengBean.getID();

	// Types 3 and 4 open ZhiBoKeChengActicvity and 5 opens LuyanKeChengDetatilsActivity; any other
	// type goes by kind. Kind 1 passes tag mianfei, kinds 2 and 3 pass huiyuan, and any other kind
	// opens nothing.
	if (keChengBean.getProductType().equals("3") || keChengBean.getProductType().equals("4")) {
	   
	    Intent intent = new Intent(KeChengActivity.this, ZhiBoKeChengActicvity.class);
	    intent.putExtra("id", id);
	    startActivity(intent);

	} else if (keChengBean.getProductType().equals("5")) {
	    Intent intent3 = new Intent(KeChengActivity.this, LuyanKeChengDetatilsActivity.class);
	    intent3.putExtra("RecordTime", "0");
	    intent3.putExtra("id", id);
	    startActivity(intent3);
	    KeChengActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

	} else {
	   
	    if (kind.equals("1")) {
		Intent intent = new Intent(KeChengActivity.this, KeChengDetatilsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("tag", "mianfei");
		intent.putExtra("RecordTime", "0"); // 时长为0时不是正在听的课程
		intent.putExtra("type", stype);
		startActivity(intent);
		KeChengActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    } else if (kind.equals("2")) {
		Intent intent = new Intent(KeChengActivity.this, KeChengDetatilsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("tag", "huiyuan");
		intent.putExtra("RecordTime", "0");
		intent.putExtra("type", stype);
		startActivity(intent);
		KeChengActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    } else if (kind.equals("3")) {
		Intent intent = new Intent(KeChengActivity.this, KeChengDetatilsActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("tag", "huiyuan");
		intent.putExtra("RecordTime", "0");
		intent.putExtra("type", stype);
		startActivity(intent);
		KeChengActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    }
	}
    }

    Results results2 = new Results() {

	@Override
	public void Successful(String succ) {
	    Log.i("tag", succ);
	    try {
		JSONObject object = new JSONObject(succ);
		JSONArray data = object.getJSONArray("data");
		// Page 1 replaces the list; later pages are appended into the same list object the adapter
		// was built with at page 1.
		if (isfirstpage) {
		    keChengBeans = JsonUtil.json2Bean(data.toString(), new TypeToken<List<KeChengBean>>() {
		    });

		} else {
		    List<KeChengBean> list = JsonUtil.json2Bean(data.toString(), new TypeToken<List<KeChengBean>>() {
		    });
		    for (int i = 0; i < list.size(); i++) {
			keChengBeans.add(list.get(i));
		    }
		}
		// Only a first page creates the adapter; later pages just call notifyDataSetChanged on the
		// existing one.
		if (isfirstpage) {
		    adapter = new KechengAdapter(KeChengActivity.this, keChengBeans);
		    grid_kecheng.setAdapter(adapter);
		} else {
		    adapter.notifyDataSetChanged();
		}
		mPullListView.onPullDownRefreshComplete();
		mPullListView.onPullUpRefreshComplete();
		// More data is always reported, even when the page came back empty.
		mPullListView.setHasMoreData(true);
		setLastUpdateTime();
	    } catch (JSONException e) {
		// A JSON failure skips the refresh-complete calls above, so the indicators are not cleared
		// by this path.
		e.printStackTrace();
	    }
	}

	// Network errors clear the refresh indicators and step back a pull-up's page.
	@Override
	public void Error(String error) {
	    // Example: a pull-up moves 2 to 3, the request fails, pageIndex returns to 2, and the next
	    // pull-up asks for page 3 again; page 1 never drops to 0.
	    if (pageIndex > 1) {
		pageIndex--;
	    }
	    mPullListView.onPullDownRefreshComplete();
	    mPullListView.onPullUpRefreshComplete();
	}
    };

    private void RequestAllFreeClass(int page) {
	// key and Category are sent empty with isHot=0 and PageSize=10; page 3, for instance, requests
	// PageIndex=3&PageSize=10.
	KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(KeChengActivity.this, HttpUrls.myUrl + "api/Product/GetProducts?key=&Category=&isHot=0&PageIndex=" + page + "&PageSize=10", results2, "");
	keChengHttpUtils.postZsyHttp(null);
    }
}
