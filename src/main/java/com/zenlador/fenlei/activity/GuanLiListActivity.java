/*
 * Presents category "1" products in a pull-to-refresh list that loads five rows per page and opens
 * a live or detail screen for a tapped row. initview wires the views and refresh listener, then
 * fetches page 1 through GetGuanLiList. The results callback uses the current page number alone to
 * decide whether to rebuild beans and the adapter or to append to them. The Error callback steps
 * page back after a failure so the next pull-up repeats that page.
 */
package com.zenlador.fenlei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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

public class GuanLiListActivity extends BaseAvtivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView im_left;
	private ListView lv_yinpin;
	private ImageView guanli_search;// 搜索
	/** 刷新的ListView */
	private PullToRefreshListView mPullListView;
	/** 用来设置刷新时，显示的时间 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	FenLeiAdapter adapter;

	/**
	 * Rows loaded so far; null until the first reply, and pull-up checks it before advancing the
	 * page.
	 */
	private List<KeChengBean> beans;
	/**
	 * Category sent with every request from this screen.
	 */
	String flag = "1";
	int page = 1; // 页数
	boolean isfirstPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fen_lei_guanli);
		ExampleApplication.addActivity(this);
		initview();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initview() {
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);

		guanli_search = (ImageView) findViewById(R.id.guanli_search);
		guanli_search.setOnClickListener(this);
		lv_yinpin = (ListView) findViewById(R.id.lv_guanli);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// Reaching the end of the list triggers the next page instead of a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		// Clicks and the adapter are bound to the list inside the pull-to-refresh widget.
		lv_yinpin = mPullListView.getRefreshableView();
		lv_yinpin.setOnItemClickListener(this);

		// 设置下拉刷新监听器
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 下拉刷新
						// Resetting page to 1 makes the next reply replace the whole list.
						page = 1;
						GetGuanLiList("" + flag, "" + page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 上拉加载
						// Without data yet, page stays put and the same page is fetched again.
						if (beans != null) {
							page++;
						}
						GetGuanLiList("" + flag, "" + page);
					}
				});
		GetGuanLiList("" + flag, "" + page);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		KeChengBean keChengBean = (KeChengBean) adapter.getItem(arg2);
		String id = keChengBean.getID();
		String kind = keChengBean.getProductKind();
		String type = keChengBean.getProductType();
		Log.i("appdev", "id====" + id);
		// Only product type "3" opens ZhiBoKeChengActicvity; any other type, "4" included, is
		// routed by kind below.
		if (keChengBean.getProductType().equals("3")) {
			Intent intent = new Intent(GuanLiListActivity.this,
					ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {

			// Kind "1" is tagged "mianfei", kinds "2" and "3" are tagged "huiyuan", and other
			// kinds open nothing; all launches pass RecordTime "0" and the type.
			if (kind.equals("1")) {
				Intent intent = new Intent(GuanLiListActivity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (kind.equals("2")) {
				Intent intent = new Intent(GuanLiListActivity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (kind.equals("3")) {
				Intent intent = new Intent(GuanLiListActivity.this,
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
	 * Callback shared by every GetGuanLiList request.
	 */
	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			JSONObject js;
			try {
				js = new JSONObject(succ);
				JSONArray jsonArray = js.getJSONArray("data");
				// Replace or append is chosen by page, not by isfirstPage. Page 1 rebuilds beans
				// and the adapter; page 2 or later adds the parsed rows to the existing list and
				// notifies the adapter.
				if (page==1) {
					beans = JsonUtil.json2Bean(jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					adapter = new FenLeiAdapter(GuanLiListActivity.this,
							beans);
					lv_yinpin.setAdapter(adapter);
				} else {
					// This local list shadows the field, so the field is reached through
					// GuanLiListActivity.this.
					List<KeChengBean> beans = JsonUtil.json2Bean(
							jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					for (int i = 0; i < beans.size(); i++) {
						GuanLiListActivity.this.beans.add(beans.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Run after the try block, so the indicators stop even if parsing fails.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// More data is always reported, so the next scroll to the end requests another page.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();

		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		private String formatDateTime(long time) {
			// A zero time returns an empty label.
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}

		@Override
		public void Error(String error) {
			// Takes back the page increment from pull-up so the failed page is tried again; page
			// stays at least 1.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};

	/**
	 * For example, category "1" and page "2" send Category=1&isHot=&PageIndex=2&PageSize=5 with an
	 * empty key.
	 */
	public void GetGuanLiList(String category, String page) {
		try {
			// Five items per page with an empty loading message; replies are delivered to results.
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(
					GuanLiListActivity.this, HttpUrls.myUrl
							+ "api/Product/GetProducts?"
							+ "key=&"
							+ "Category="
							+ category
							+ "&isHot="
							+ "&PageIndex="
							+ page
							+ "&PageSize=5", results, "");
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			// Any exception from building or sending the request is only printed.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		// The back arrow finishes the activity, and the search icon opens SouSuoActivity.
		int id = arg0.getId();
		switch (id) {
		case R.id.im_left:
			finish();
			break;
		case R.id.guanli_search:
			startActivity(new Intent(GuanLiListActivity.this,
					SouSuoActivity.class));
			break;

		default:
			break;
		}
	}
}
