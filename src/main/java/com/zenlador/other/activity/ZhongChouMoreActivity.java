/*
 * Shows a paged list of products from the GetChipsProduct endpoint, ten items per request.
 * initview sets up the pull-to-refresh list and requests page 1. Pulling down clears the list and
 * reloads page 1, and loading at the end of the scroll asks for the next page. The shared results
 * callback either replaces the list or appends to it depending on isfirstPage. It rolls the page
 * counter back on failure. Tapping a row opens ZhongchouDetatileActivity with that row's product
 * ID.
 */
package com.zenlador.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.ZhongChouAdapter;
import com.zenlador.bean.ZhongChouBean;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhongChouMoreActivity extends BaseAvtivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView im_left, zhongchou_search;
	private ListView list_zhongchou;;
	ZhongChouAdapter adapter;
	List<ZhongChouBean> zhongchouBeans = new ArrayList<ZhongChouBean>();
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * A 1-based index sent as PageIndex. It rises only in onPullUpToRefresh and falls only in
	 * Error.
	 */
	int page = 1;
	boolean isfirstPage = true;
	Results results = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject jsonObject = new JSONObject(succ);
				JSONArray array = jsonObject.getJSONArray("data");
				// A first page replaces zhongchouBeans with a new list object. That is why a new
				// adapter is built below: the old adapter still holds the old list.
				if (isfirstPage) {
					zhongchouBeans = JsonUtil.json2Bean(
							array.toString(),
							new TypeToken<List<ZhongChouBean>>() {
							});
				} else {
					List<ZhongChouBean> beans = JsonUtil
							.json2Bean(array.toString(),
									new TypeToken<List<ZhongChouBean>>() {
									});
					// Later pages are appended to the existing list, so notifyDataSetChanged is
					// enough.
					for (int i = 0; i < beans.size(); i++) {
						zhongchouBeans.add(beans.get(i));
					}
				}

				if (isfirstPage) {
					adapter = new ZhongChouAdapter(ZhongChouMoreActivity.this,
							zhongchouBeans);
					list_zhongchou.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Both refresh indicators are ended whichever direction started the request, and more
			// data is reported even when the page came back empty.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();

		}

		@Override
		public void Error(String error) {
			// Undoes the page++ from a failed scroll load but never goes below 1, so the same page
			// is asked for again next time.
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
		setContentView(R.layout.zhongchou_more);
		ExampleApplication.addActivity(this);
		initview();
	}

	@Override
	public void initview() {
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);

		zhongchou_search = (ImageView) findViewById(R.id.zhongchou_search);
		zhongchou_search.setOnClickListener(this);

		list_zhongchou = (ListView) findViewById(R.id.list_zhongchou);

		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// The ListView found by id is replaced by the pull view's own list, which is the one that
		// gets the adapter and click listener.
		list_zhongchou = mPullListView.getRefreshableView();
		adapter = new ZhongChouAdapter(ZhongChouMoreActivity.this,
				zhongchouBeans);
		list_zhongchou.setAdapter(adapter);
		list_zhongchou.setOnItemClickListener(this);
		// The first request uses Category "0" and page 1.
		RequestAllZhongChouList("0", page + "");
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and notifying first empties the screen before the new page 1
				// arrives.
				isfirstPage=true;
				zhongchouBeans.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				RequestAllZhongChouList("0", page + "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Once a list exists, the page number rises before the request; Error rolls it
				// back on a failure.
				if (!zhongchouBeans.isEmpty()) {
					isfirstPage=false;
					page++;
				}
				// With an empty list this asks again for the current page, and isfirstPage is left
				// unchanged.
				RequestAllZhongChouList("0", page + "");
			}
		});
		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label. Otherwise the time is formatted as month-day
		// hour:minute.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		ZhongChouBean zhongChouBean = (ZhongChouBean) adapter.getItem(position);
		// The ID passed to the detail screen comes from the bean's HX_Product_Chips part, not from
		// the bean itself.
		String id = zhongChouBean.getHX_Product_Chips().getProductID();
		Intent intent = new Intent(ZhongChouMoreActivity.this,
				ZhongchouDetatileActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		}
	}

	private void RequestAllZhongChouList(String Category, String PageIndex) {
		// Category and PageIndex are put straight into the query string, and PageSize is fixed at
		// 10. Page 3 therefore asks for PageIndex=3&PageSize=10.
		new KeChengHttpUtils(ZhongChouMoreActivity.this, HttpUrls.myUrl
				+ "api/Product/GetChipsProduct?key=&Category=" + Category
				+ "&PageIndex=" + PageIndex + "&PageSize=10", results, "")
				.postZsyHttp(null);
	}
}
