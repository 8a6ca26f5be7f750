/*
 * Shows a paged list of products for category "6" in a pull-to-refresh list and opens a detail
 * screen when a row is tapped. initview wires the views and the refresh listener, then requests
 * page 1. GetChuangYeList builds the query URL and posts it. The shared results callback either
 * replaces the list or appends the new page to keChengBeans, then updates the adapter. page and
 * isfirstPage are shared by the refresh callbacks and the results callback, so each refresh sets
 * them before its request goes out; a failed request steps page back so the same page is asked for
 * again.
 */
package com.zenlador.fenlei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.FenLeiAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.KeChengDetatilsActivity;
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

public class ChuangYeActivity extends BaseAvtivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ImageView im_left;
	private TextView bar;
	private ImageView chuangye_search;//搜索;
	/** 刷新的ListView */
	private PullToRefreshListView mPullListView;
	private ListView lv_guanli;
	/** 用来设置刷新时，显示的时间 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	FenLeiAdapter adapter;
	/**
	 * Holds every row loaded so far; it stays null until the first reply arrives, and pull-up
	 * checks it to decide whether to advance the page.
	 */
	List<KeChengBean> keChengBeans;
	/**
	 * Category value sent as the Category query parameter of every request from this screen.
	 */
	String flag = "6";
	int page = 1; // 页数
	/**
	 * True when the next reply should replace the list and build a new adapter; false when it
	 * should be appended to the current list.
	 */
	boolean isfirstPage = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fen_lei_guanli);
		ExampleApplication.addActivity(ChuangYeActivity.this);
		initview();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initview() {
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		bar = (TextView) findViewById(R.id.tv_fenlei_bar);
		bar.setText("创业");
		chuangye_search = (ImageView) findViewById(R.id.guanli_search);
		chuangye_search.setOnClickListener(this);

		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// More rows are loaded when the list is scrolled to its end, not by a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		lv_guanli = (ListView) findViewById(R.id.lv_guanli);
		// Rows live in the list owned by the pull-to-refresh widget, so the click listener and
		// later the adapter are attached to that view.
		lv_guanli = mPullListView.getRefreshableView();
		lv_guanli.setOnItemClickListener(this);
		getIntent().getStringExtra("tag");
		// 设置下拉刷新监听器
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 下拉刷新
						// Pull-down restarts at page 1 and marks the reply as a replacement for
						// everything shown.
						page = 1;
						isfirstPage = true;
						GetChuangYeList("" + ChuangYeActivity.this.flag, "" + page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 上拉加载
						// Before any data has loaded, page and isfirstPage stay unchanged, so the
						// current page is requested again; with two pages loaded, page goes from 2
						// to 3 and the reply is appended.
						if (keChengBeans != null) {
							page++;
							isfirstPage = false;
						}
						GetChuangYeList("" + ChuangYeActivity.this.flag, "" + page);
					}
				});
		// 设置数据
		GetChuangYeList("" + flag, "" + page);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position maps straight to a bean. Product types "3" and "4" open
		// ZhiBoKeChengActicvity with only the id; every other type is routed by product kind.
		KeChengBean keChengBean = (KeChengBean) adapter.getItem(arg2);
		String id = keChengBean.getID();
		String kind = keChengBean.getProductKind();
		String type = keChengBean.getProductType();
		Log.i("appdev", "id====" + id);
		if (keChengBean.getProductType().equals("3") || type.equals("4")) {
			Intent intent = new Intent(ChuangYeActivity.this,
					ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
			// Kind "1" passes tag "mianfei", kinds "2" and "3" pass "huiyuan", and any other kind
			// opens nothing; each detail launch also passes RecordTime "0" and the product type.
			if (kind.equals("1")) {
				Intent intent = new Intent(ChuangYeActivity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (kind.equals("2")) {
				Intent intent = new Intent(ChuangYeActivity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (kind.equals("3")) {
				 Intent intent = new Intent(ChuangYeActivity.this,
				 KeChengDetatilsActivity.class);
				 intent.putExtra("id", id);
				 intent.putExtra("tag", "huiyuan");
				 intent.putExtra("RecordTime", "0");
				 intent.putExtra("type", type);
				 startActivity(intent);
				 overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} 
		}
	}

	/**
	 * Receives the reply of every GetChuangYeList call, for both first-page loads and appended
	 * pages.
	 */
	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			JSONObject js;
			try {
				js = new JSONObject(succ);
				JSONArray jsonArray = js.getJSONArray("data");
				// A first page replaces keChengBeans outright; a later page is parsed into a
				// temporary list and its items are added one by one to the end of the existing
				// list.
				if (isfirstPage) {
					keChengBeans = JsonUtil.json2Bean(jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
				} else {
					List<KeChengBean> beans = JsonUtil.json2Bean(
							jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					for (int i = 0; i < beans.size(); i++) {
						keChengBeans.add(beans.get(i));
					}
				}
				// Only a first page builds a new adapter. Later pages reuse the current adapter,
				// which must already exist from an earlier successful first page.
				if (isfirstPage) {
					adapter = new FenLeiAdapter(ChuangYeActivity.this,
							keChengBeans);
					 lv_guanli.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// These calls run even when parsing throws, so the refresh header and footer stop
			// spinning after every successful reply.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// More data is reported after every reply, so scroll loading stays enabled even when a
			// page comes back short or empty.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();

		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		private String formatDateTime(long time) {
			// A zero time yields an empty label instead of a formatted epoch.
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}

		@Override
		public void Error(String error) {
			// Undoes the increment made by pull-up so the failed page is requested again next
			// time; page never drops below 1 here.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};

	/**
	 * Both arguments are put directly into the query; for example, category "6" and page "2" give
	 * Category=6&isHot=&PageIndex=2&PageSize=10 with an empty key.
	 */
	public void GetChuangYeList(String category, String page) {
		try {
			// Pages hold ten items, and this screen gives the request helper a loading message;
			// the reply comes back through results.
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(
					ChuangYeActivity.this, HttpUrls.myUrl
							+ "api/Product/GetProducts?"
							+ "key=&"
							+ "Category="
							+ category
							+ "&isHot="
							+ "&PageIndex="
							+ page
							+ "&PageSize=10", results, "正在获取信息,请稍后...");
			// Any exception while building or sending the request is printed and not rethrown.
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		// The back arrow closes this screen, and the search icon opens the search screen.
		int id = arg0.getId();
		switch (id) {
		case R.id.im_left:
			finish();
			break;
		case R.id.guanli_search:
			startActivity(new Intent(ChuangYeActivity.this,
					SouSuoActivity.class));
			break;
		default:
			break;
		}

	}
}
