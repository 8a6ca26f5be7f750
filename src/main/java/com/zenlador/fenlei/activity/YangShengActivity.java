/*
 * Lists products of category 9 page by page and routes a tapped product to a detail screen chosen
 * by its type and kind. Unlike the two roadshow lists, it extends BaseAvtivity and overrides its
 * initview, asks for five items per page, and adds a search icon. The first request goes out at
 * the end of initview, once the views exist. Pull-down, scroll-to-end loading and the results
 * callback share the page, beans and adapter fields: page 1 replaces the list, and later pages
 * append to it.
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

/**
 * 养生
 */
public class YangShengActivity extends BaseAvtivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView lv_guanli;
	private ImageView im_left;
	private TextView bar;
	private ImageView yangsheng_search;
	private List<KeChengBean> beans;
	FenLeiAdapter adapter;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Category value sent with every request. It never changes here, so only this category is
	 * listed.
	 */
	String flag = "9";
	/**
	 * The 1-based page being fetched. It is raised before a next-page load and lowered again in
	 * Error.
	 */
	int page = 1;
	boolean isfirstPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fen_lei_guanli);
		ExampleApplication.addActivity(this);
		initview();
	}

	@Override
	public void initview() {
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		bar = (TextView) findViewById(R.id.tv_fenlei_bar);
		bar.setText("养生");
		yangsheng_search = (ImageView) findViewById(R.id.guanli_search);
		yangsheng_search.setOnClickListener(this);

		lv_guanli = (ListView) findViewById(R.id.lv_guanli);
		mPullListView = (PullToRefreshListView) this.findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Replaces the list found by id with the one inside the pull widget, which gets the
		// adapter and click listener.
		lv_guanli = mPullListView.getRefreshableView();
		lv_guanli.setOnItemClickListener(this);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				GetYangShengList("" + flag, "" + page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Until the first page has arrived, beans is null and the request stays on page 1.
				if (beans != null) {
					page++;
				}
				GetYangShengList("" + flag, "" + page);
			}
		});
		// Sent last so the callback finds lv_guanli and mPullListView already assigned.
		GetYangShengList("" + flag, "" + page);
	}

	// 列表点击事件监听
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		KeChengBean bean = (KeChengBean) adapter.getItem(arg2);
		String id = bean.getID();
		String ProductKind = bean.getProductKind();
		String productType = bean.getProductType();
		Log.i("xiaoqiang", "id====" + id);
		// Product type "3" opens the live-course screen with only the id. Any other type is routed
		// by ProductKind.
		if (bean.getProductType().equals("3")) {
			Intent intent = new Intent(this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
			// Kind "1" sends tag "mianfei", and kinds "2" and "3" both send "huiyuan". A tap on
			// any other kind does nothing.
			if (ProductKind.equals("1")) {
				Intent intent = new Intent(this, KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", productType);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (ProductKind.equals("2")) {
				Intent intent = new Intent(this, KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", productType);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (ProductKind.equals("3")) {
				Intent intent = new Intent(this, KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", productType);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}
	}

	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject jsonObject = new JSONObject(succ);
				// A missing or non-array data field throws JSONException, which is logged, and the
				// list stays unchanged.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Page 1 builds a new list and adapter, which discards earlier pages after a
				// pull-down.
				if (page == 1) {
					beans = JsonUtil.json2Bean(jsonArray.toString(), new TypeToken<List<KeChengBean>>() {
					});
					adapter = new FenLeiAdapter(YangShengActivity.this, beans);
					lv_guanli.setAdapter(adapter);
				} else {
					List<KeChengBean> beanList = JsonUtil.json2Bean(jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					// Appends with no empty-page check, so an empty later page leaves the list as
					// it was and shows no message.
					for (int i = 0; i < beanList.size(); i++) {
						beans.add(beanList.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// Scroll loading is re-enabled after every successful reply.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}
		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}
		private String formatDateTime(long time) {
			// A zero timestamp gives an empty label.
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}
		@Override
		public void Error(String error) {
			// Rolls back the pull-up increment so the failed page is requested again. For example,
			// a failed page 3 sets page to 2, and the next scroll asks for 3.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};

	/**
	 * The page parameter shadows the field. Any exception while building or sending the request is
	 * caught and logged here.
	 */
	public void GetYangShengList(String category, String page) {
		try {
			new KeChengHttpUtils(YangShengActivity.this,
					HttpUrls.myUrl + "api/Product/GetProducts?key=&Category=" + category + "&isHot=&PageIndex=" + page
							+ "&PageSize=5",
					results, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.guanli_search:
			// Opens the search screen on top of this one without finishing it.
			startActivity(new Intent(this, SouSuoActivity.class));
			break;
		default:
			break;
		}
	}
}
