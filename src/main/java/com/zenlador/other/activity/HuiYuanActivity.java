/*
 * Shows a paged list of VIP-free courses with pull-to-refresh. onCreate loads page 1, pulling down
 * reloads page 1 and replaces the list, and scrolling to the bottom requests the next page and
 * appends it. pageIndex and isfirstPage are shared between the refresh listener and the results2
 * callback, so the flag set before a request tells the callback whether to rebuild the adapter or
 * to append and notify. Tapping a row opens ZhiBoKeChengActicvity for product types "3" and "4"
 * and KeChengDetatilsActivity for every other type.
 */
package com.zenlador.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshBase.OnRefreshListener;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuiYuanActivity extends BaseAvtivity implements
		OnClickListener, OnItemClickListener {
	private ImageView im_left;
	private ListView grid_kecheng;
	KechengAdapter adapter_mianfei;
	ImageView kecheng_search;
	List<KeChengBean> keChengBeans;
	private PullToRefreshListView mPullListView;
	/**
	 * Month-day and 24-hour time with no year, used for the pull header's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * One-based page number sent as PageIndex; the page size is fixed at 10 in the request URL.
	 */
	int pageIndex = 1;
	/**
	 * True when the next response should replace the list and build a new adapter, and false when
	 * it should be appended to the existing list.
	 */
	boolean isfirstPage = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.huiyuan_main);
		ExampleApplication.addActivity(this);
		isfirstPage = true;
		initview();
		
		RequestAllFreeClass(pageIndex + "");
	}

	@Override
	public void initview() {
		kecheng_search = (ImageView) findViewById(R.id.kecheng_search);
		kecheng_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(HuiYuanActivity.this,
						SouSuoActivity.class));
			}
		});
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		grid_kecheng = (ListView) findViewById(R.id.grid_kecheng);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// More items load when the list is scrolled to its end, not through a pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// The list used for clicks and for the adapter is the one inside mPullListView, which
		// replaces the plain ListView found above.
		grid_kecheng = mPullListView.getRefreshableView();
		grid_kecheng.setOnItemClickListener(this);
		mPullListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						isfirstPage = true;
						pageIndex = 1;
						RequestAllFreeClass("" + pageIndex);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The next page number is set before the response arrives, once a list
						// exists; Error steps it back on a failure.
						if (keChengBeans != null) {
							pageIndex++;
							isfirstPage = false;
						}
						RequestAllFreeClass("" + pageIndex);
					}
				});
		setLastUpdateTime();
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		// A time of 0 yields an empty label instead of the epoch date.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.im_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes keChengBeans directly, so the adapter must be backed by this same list; the
		// callback ensures this by passing the field in.
		KeChengBean keChengBean = keChengBeans.get(arg2);
		String id = keChengBean.getID();
		String type = keChengBean.getProductType();
		if (keChengBean.getProductType().equals("3")
				|| keChengBean.getProductType().equals("4")) {
			Intent intent = new Intent(HuiYuanActivity.this,
					ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
		} else {

			Intent intent = new Intent(HuiYuanActivity.this,
					KeChengDetatilsActivity.class);
			intent.putExtra("tag", "huiyuan");
			intent.putExtra("id", id);
			intent.putExtra("RecordTime", "0");
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}

	private void RequestAllFreeClass(String page) {
		// Only PageIndex varies between calls. key, Category and isHot are always sent empty, and
		// the loading text passed as the last argument is empty.
		new KeChengHttpUtils(
				HuiYuanActivity.this,
				HttpUrls.myUrl
						+ "api/Product/GetVIPFreeProduct?key=&Category=&isHot=&PageIndex="
						+ page + "&PageSize=10", results2, "").postZsyHttp(null);
	}

	Results results2 = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				JSONArray jsonArray = object.getJSONArray("data");
				if (isfirstPage) {
					keChengBeans = JsonUtil.json2Bean(jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
				} else {
					// This local keChengBeans shadows the field. The loop copies each new item
					// into the field, and the adapter holds the field's list, so it shows them
					// after notifyDataSetChanged. For example, a second page of 10 items grows a
					// 10-item list to 20.
					List<KeChengBean> keChengBeans = JsonUtil.json2Bean(
							jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					for (int i = 0; i < keChengBeans.size(); i++) {
						HuiYuanActivity.this.keChengBeans.add(keChengBeans.get(i));
					}
				}
				if (isfirstPage) {
					adapter_mianfei = new KechengAdapter(HuiYuanActivity.this, HuiYuanActivity.this.keChengBeans);
					grid_kecheng.setAdapter(adapter_mianfei);
				} else {
					adapter_mianfei.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both completions are called whichever kind of refresh started the request, and they
			// run even after a JSONException, so the spinner stops in either case.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// More data is always assumed, so an empty page still leaves scroll loading enabled.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		@Override
		public void Error(String error) {
			// Undoes the increment made in onPullUpToRefresh so the next scroll retries the same
			// page; a failed request for page 3 sets pageIndex back to 2, and page 1 is never
			// stepped below.
			if (pageIndex > 1) {
				pageIndex--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};
}
