/*
 * A screen titled "产品" that lists road-show products in a pull-to-refresh list, fetched from the
 * product API ten at a time. onCreate requests page 1. Pulling down resets the shared page field
 * to 1, and loading more increments it; the callback loginreResults reads that field to decide
 * whether a response replaces the list and adapter or is appended to them. On failure the callback
 * steps page back. Tapping an item opens one of two detail screens, chosen by the product's
 * productType.
 */
package com.zenlador.fenlei.activity;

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

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.LuYanAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.LuyanKeChengDetatilsActivity;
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

public class ChanpinActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView im_back;
	private TextView tv_title;

	ListView lv_fenlei_luyan;
	List<KeChengBean> beans;
	LuYanAdapter adapter;

	PullToRefreshListView mPullListView;
	/**
	 * Formats the list's "last updated" label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * The 1-based page number, shared by the refresh listener, the request and the callback; 1
	 * means the next response replaces the list.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fenlei_luyan);
		ExampleApplication.addActivity(this);
		initview();
		GetXiangmuZhiBoList(page + "");
	}

	private void initview() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("产品");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);

		lv_fenlei_luyan = (ListView) findViewById(R.id.lv_fenlei_luyan);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// Loading more is triggered by scrolling to the end; the pull-up gesture is turned off.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Replaces the view found above with the list inside the pull-to-refresh view, which is
		// the one that gets the adapter and the item listener.
		lv_fenlei_luyan = mPullListView.getRefreshableView();
		lv_fenlei_luyan.setDividerHeight(15);
		lv_fenlei_luyan.setVerticalScrollBarEnabled(false);
		lv_fenlei_luyan.setOnItemClickListener(this);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						GetXiangmuZhiBoList(page + "");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page only advances once a first page has loaded. If page 1 failed, beans
						// stays null and page 1 is requested again, which the callback then
						// handles as a replacement.
						if (beans != null) {
							page++;
						}
						GetXiangmuZhiBoList(page + "");
					}
				});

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

	/**
	 * The String parameter shadows the int field of the same name. The road-show type, hot flag
	 * and page size of 10 are fixed in the URL.
	 */
	public void GetXiangmuZhiBoList(String page) {
		new KeChengHttpUtils(this, HttpUrls.myUrl
				+ "api/Product/GetRoadShowProduct?roadshowtype=1&key=&Category=&isHot=0&PageIndex="
				+ page + "&PageSize=10", loginreResults, "")
				.postZsyHttp(null);
	}

	Results loginreResults = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				Log.i("tag", succ);
				JSONArray data = object.getJSONArray("data");
				// Page 1 replaces beans and builds a new adapter, so a pull-down discards earlier
				// pages; later pages are appended to the same list.
				if (page == 1) {
					beans = JsonUtil.json2Bean(data.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					adapter = new LuYanAdapter(ChanpinActivity.this, beans);
					lv_fenlei_luyan.setAdapter(adapter);

				} else {
					List<KeChengBean> beans2;
					beans2 = JsonUtil.json2Bean(data.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					// An empty page is treated as the end of the data: the toast is shown and the
					// list is unchanged. page stays advanced, so after an empty page 4 the next
					// request asks for page 5.
					if (beans2.size() == 0) {
						Toast.makeText(ChanpinActivity.this, "已全部加载！",
								Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < beans2.size(); i++) {
							beans.add(beans2.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// These calls run after the parse even when a JSONException was caught, so the refresh
			// indicators stop in both cases. The list is marked as having more data even after an
			// empty page.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			setLastUpdateTime(text);
		}

		private String formatDateTime(long time) {
			// A time of zero produces an empty label instead of a formatted date.
			if (0 == time) {
				return "";
			}

			return mDateFormat.format(new Date(time));
		}

		@Override
		public void Error(String error) {
			// Undoes the increment made before a failed load-more, so after page 3 fails, page
			// returns to 2 and the next request asks for 3 again; page 1 is never decremented.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}

		private void setLastUpdateTime(String text) {
			mPullListView.setLastUpdatedLabel(text);
		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
		KeChengBean bean = (KeChengBean) adapter.getItem(position);
		String id = bean.getID();
		String productType = bean.getProductType();
		// Type "5" opens LuyanKeChengDetatilsActivity with RecordTime "0". Any other type opens
		// ZhiBoKeChengActicvity and passes productType along with the id.
		if (productType.equals("5")) {
			Intent intent = new Intent(this, LuyanKeChengDetatilsActivity.class);
			intent.putExtra("RecordTime","0");
			intent.putExtra("id", id);
			this.startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
			Intent intent = new Intent(this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			intent.putExtra("productType", productType);
			this.startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
