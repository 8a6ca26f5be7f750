/*
 * Lists free courses in a pull-to-refresh list, fetched ten at a time from the GetFreeProduct
 * endpoint. The results2 callback uses isfirstPage to choose what to do. On a first page it
 * replaces keChengBeans and installs a new KechengAdapter. On later pages it appends to
 * keChengBeans and notifies the adapter. Tapping a row opens the live-course screen for product
 * types "3" and "4", and the course detail screen for any other type. pageIndex is rolled back
 * when a request fails.
 */
package com.zenlador.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.KeChengTitleAdapter;
import com.zenlador.adapter.KechengAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianActivity extends BaseAvtivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView gv_title;

	private ListView grid_kecheng;
	KeChengTitleAdapter adapter;
	KechengAdapter adapter_mianfei;
	List<KeChengBean> keChengBeans;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * One-based page sent as PageIndex; reset to 1 on pull-down, advanced on pull-up once data
	 * exists, and stepped back by Error when above 1.
	 */
	int pageIndex = 1;
	/**
	 * True when the next response should replace the list rather than extend it; set false only by
	 * pull-up after a first page has loaded.
	 */
	boolean isfirstPage = true;
	private ImageView im_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuijian_main);
		ExampleApplication.addActivity(this);
		isfirstPage = true;
		initview();
		RequestAllFreeClass(pageIndex + "");
	}

	ImageView kecheng_search;

	@Override
	public void initview() {
		kecheng_search = (ImageView) findViewById(R.id.kecheng_search);
		kecheng_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TuiJianActivity.this, SouSuoActivity.class));
			}
		});
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		// gv_title and grid_kecheng are both looked up by R.id.grid_kecheng. grid_kecheng is then
		// replaced by the pull view's inner list, which gets this activity as its item listener
		// too.
		gv_title = (ListView) findViewById(R.id.grid_kecheng);
		gv_title.setOnItemClickListener(this);

		grid_kecheng = (ListView) findViewById(R.id.grid_kecheng);

		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// 设置是否可以上下拉
		mPullListView.setPullLoadEnabled(false);
		// 设置滚动到底自动加载
		mPullListView.setScrollLoadEnabled(true);
		grid_kecheng = mPullListView.getRefreshableView();
		grid_kecheng.setOnItemClickListener(this);

		getIntent().getStringExtra("tag");

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isfirstPage = true;
				pageIndex = 1;
				RequestAllFreeClass(pageIndex + "");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// keChengBeans stays null until a first page parses. Until then pull-up
				// re-requests page 1 with isfirstPage unchanged, so that response still replaces
				// the list.
				if (keChengBeans != null) {
					pageIndex++;
					isfirstPage = false;
				}
				RequestAllFreeClass(pageIndex + "");
			}
		});

		// 设置更新时间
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {

		// position indexes keChengBeans directly, the same list the adapter shows.
		KeChengBean keChengBean = keChengBeans.get(position);
		String id = keChengBean.getID();
		String type = keChengBean.getProductType();
		if (keChengBean.getProductType().equals("3")
				|| keChengBean.getProductType().equals("4")) {
			Intent intent = new Intent(this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("tag", "huiyuan");
			intent.putExtra("id", id);
			intent.putExtra("RecordTime", "0");
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	Results results2 = new Results() {

		@Override
		public void Successful(String succ) {

			try {
				JSONObject data1 = new JSONObject(succ);
				JSONArray dataArray = data1.getJSONArray("data");
				// Gson, through JsonUtil and a TypeToken, parses the "data" array into beans. A
				// first page replaces keChengBeans with the parsed list; later pages add each
				// parsed bean to the end.
				if (isfirstPage) {
					keChengBeans = JsonUtil.json2Bean(dataArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
				} else {
					List<KeChengBean> keChengBeans1 = JsonUtil.json2Bean(
							dataArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					for (int i = 0; i < keChengBeans1.size(); i++) {
						keChengBeans.add(keChengBeans1.get(i));
					}
				}

				// A new adapter is built on a first page because keChengBeans now refers to a
				// different list object; later pages only need a notify.
				if (isfirstPage) {
					adapter_mianfei = new KechengAdapter(TuiJianActivity.this,
							keChengBeans);
					grid_kecheng.setAdapter(adapter_mianfei);
				} else {
					adapter_mianfei.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);

			setLastUpdateTime();

		}

		@Override
		public void Error(String error) {
			// Undoes the pull-up page advance so scrolling again retries the same page; page 1 is
			// never decremented.
			if (pageIndex > 1) {
				pageIndex--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};

	private void RequestAllFreeClass(String page) {

		// Requests one page of ten with empty key, Category and isHot filters and an empty
		// progress message. Unlike the other request methods shown, exceptions from building or
		// posting are not caught here.
		new KeChengHttpUtils(TuiJianActivity.this, HttpUrls.myUrl
				+ "api/Product/GetFreeProduct?key=&Category=&isHot=&PageIndex="
				+ page + "&PageSize=10", results2, "").postZsyHttp(null);
	}

}
