/*
 * Displays a pageable list of course items in category "3" titled 励志, fetched five per request
 * from the GetProducts endpoint. initview connects the back and search buttons, item clicks and
 * the pull-to-refresh listener, then makes the first request. Every reply lands in one results
 * callback, which replaces the list on page 1 and appends on later pages before ending the
 * refresh. The page field is shared between the listener and the callback: pull-down sets it to 1,
 * pull-up increments it once data exists, and Error decrements it after a failed later page.
 */
package com.zenlador.fenlei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.zenlador.view.PullToRefreshBase.OnRefreshListener;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiZhiActivity extends BaseAvtivity implements OnClickListener,
		OnItemClickListener {

	private ImageView im_left;
	private ListView lv_guanli;
	private TextView bar;
	private ImageView lizhi_search;
	/**
	 * Used for the "last updated" label, as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	FenLeiAdapter adapter;
	private PullToRefreshListView mPullListView;
	private List<KeChengBean> beans;

	/**
	 * Category query value for every request of this screen.
	 */
	String flag = "3";
	/**
	 * Index of the last requested page; Successful compares it with 1 to decide whether to rebuild
	 * or extend the list.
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
		bar.setText("励志");

		lizhi_search = (ImageView) findViewById(R.id.guanli_search);
		lizhi_search.setOnClickListener(this);
		lv_guanli = (ListView) findViewById(R.id.lv_guanli);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		// The wrapper's inner list takes the place of the one found by id; clicks and the adapter
		// are attached to it.
		lv_guanli = mPullListView.getRefreshableView();
		lv_guanli.setOnItemClickListener(this);

		mPullListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Restarting at 1 makes the next reply rebuild the list from scratch.
						page = 1;
						GetLiZhiList("" + flag, "" + page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: after two pull-ups page is 3, and the list holds up to 15
						// items. With no list loaded yet, page 1 is requested instead.
						if (beans != null) {
							page++;
						}
						GetLiZhiList("" + flag, "" + page);
					}
				});
		// First request, for page 1, whose reply creates beans and the adapter.
		GetLiZhiList("" + flag, "" + page);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		KeChengBean bean = (KeChengBean) adapter.getItem(position);
		String ids = bean.getID();
		String kind = bean.getProductKind();
		String type = bean.getProductType();
		Log.i("appdebug", "id====" + ids);
		
		// Type "3" is tested before kind, sending the item to the live-course screen with only its
		// id. Kind "1" opens details with tag "mianfei", kinds "2" and "3" with "huiyuan", and any
		// other kind opens nothing.
		if (bean.getProductType().equals("3")) {
			Intent in = new Intent(this, ZhiBoKeChengActicvity.class);
			in.putExtra("id", ids);
			
			startActivity(in);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if (kind.equals("1")) {
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("id", ids);
			// Along with the tag, the details screen gets RecordTime "0" and the item's type.
			intent.putExtra("tag", "mianfei");
			intent.putExtra("RecordTime", "0");
			intent.putExtra("type",type);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if (kind.equals("2")) {
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("id", ids);
			intent.putExtra("tag", "huiyuan");
			intent.putExtra("RecordTime", "0");
			intent.putExtra("type",type);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if (kind.equals("3")) {
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("id", ids);
			intent.putExtra("tag", "huiyuan");
			intent.putExtra("RecordTime", "0");
			intent.putExtra("type",type);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	/**
	 * Handles the reply to every request; because it reads the page field on arrival, the
	 * replace-or-append choice follows the latest pull.
	 */
	Results results = new Results() {

		@Override
		public void Successful(String info) {
			try {
				JSONObject json = new JSONObject(info);
				JSONArray jsonArray = json.getJSONArray("data");
				if (page == 1) {
					beans = JsonUtil.json2Bean(jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					adapter = new FenLeiAdapter(LiZhiActivity.this, beans);
					lv_guanli.setAdapter(adapter);
				} else {
					List<KeChengBean> moreBeans = JsonUtil.json2Bean(
							jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					// Each parsed item is appended to the list the adapter already holds: 5 items
					// plus a page of 5 gives 10, then notifyDataSetChanged shows them.
					for (int i = 0; i < moreBeans.size(); i++) {
						beans.add(moreBeans.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				// A bad reply leaves the list unchanged, and the refresh still ends below.
				e.printStackTrace();
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// More data is reported after every successful reply, including an empty page.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		@Override
		public void Error(String info) {
			// Step back from a failed later page so the next pull-up retries it: page 3 fails,
			// page becomes 2, and the next request is for 3 again.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}

		private String formatDateTime(long time) {
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}
	};

	public void GetLiZhiList(String flag, String page) {
		try {
			// Query parameters: empty key and isHot, the given Category and PageIndex, and a fixed
			// PageSize of 5. The reply goes to results. An exception here is only printed, and the
			// refresh indicators are left running.
			KeChengHttpUtils http = new KeChengHttpUtils(this, HttpUrls.myUrl
					+ "api/Product/GetProducts?key=" + "&Category=" + flag
					+ "&isHot=&PageIndex=" + page + "&PageSize=5", results, "");
			http.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Back arrow closes the screen; the search icon opens SouSuoActivity.
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.guanli_search:// 搜索
			Intent intent = new Intent(LiZhiActivity.this,
					SouSuoActivity.class);
			startActivity(intent);
			break;
		}
	}

}
