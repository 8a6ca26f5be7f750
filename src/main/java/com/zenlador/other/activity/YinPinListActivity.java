/*
 * Shows a pull-to-refresh list of audio items loaded page by page and opens YinPinMainActivity
 * with the tapped item's ID and subject. The page field drives both the requests and the reply
 * handling: pulling down resets it to 1, and pulling up advances it. The callback replaces the
 * list on page 1 and appends on later pages, stepping the counter back when a request fails.
 */
package com.zenlador.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.YinPinAdapter;
import com.zenlador.bean.YinPinBean;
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

/**
 * 音频列表
 */
public class YinPinListActivity extends BaseAvtivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView im_left;

	private ListView lv_yinpin;
	private List<YinPinBean> beans;
	YinPinAdapter adapter;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yinpinlist);

		ExampleApplication.addActivity(this);

		this.initview();
	}

	@Override
	public void initview() {
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		lv_yinpin = (ListView) findViewById(R.id.lv_yinpin);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// lv_yinpin is reassigned to the widget's inner list, and that list is the one the click
		// listener and adapter use.
		lv_yinpin = mPullListView.getRefreshableView();
		lv_yinpin.setOnItemClickListener(this);

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				GetYinPinList(page + "");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// beans stays null until the first reply succeeds, so before then an upward pull
				// requests the current page again instead of advancing.
				if (beans != null) {
					page++;
				}
				GetYinPinList(page + "");
			}
		});
		GetYinPinList(page + "");
	}

	/**
	 * Initialised at construction, so it is already 1 when initview sends the first request.
	 */
	int page = 1;

	@Override
	public void onClick(View v) {
		// 点击后关闭当前页面
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// adapter is assigned only by a page-1 reply, so items exist to tap only after that reply
		// is bound.
		YinPinBean bean = (YinPinBean) adapter.getItem(position);

		String id1 = bean.getID();
		String subject = bean.getSubject();

		Log.i("xiaoqiang", "id====" + id1);
		Intent intent = new Intent(YinPinListActivity.this,
				YinPinMainActivity.class);
		intent.putExtra("id", id1);
		intent.putExtra("subject", subject);
		startActivity(intent);
	}

	Results YinPinList = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject json = new JSONObject(succ);
				JSONArray data = json.getJSONArray("data");

				// page is read when the reply arrives. For example, after a pull down sets it to
				// 1, beans and the adapter are replaced; with page 3, the new items are appended
				// to beans and the adapter is notified.
				if (page == 1) {
					beans = JsonUtil.json2Bean(data.toString(),
							new TypeToken<List<YinPinBean>>() {
							});
					adapter = new YinPinAdapter(YinPinListActivity.this, beans);
					lv_yinpin.setAdapter(adapter);
				} else {
					List<YinPinBean> beansNext = JsonUtil.json2Bean(
							data.toString(), new TypeToken<List<YinPinBean>>() {
							});
					for (int i = 0; i < beansNext.size(); i++) {
						beans.add(beansNext.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both refresh states end whichever gesture started the request, and more data is
			// always reported as available, even when a page comes back empty.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		@Override
		public void Error(String error) {
			// Undoes the increment from the upward pull so the same page is requested next time;
			// page 1 is never decremented.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		private String formatDateTime(long time) {
			// A zero time gives an empty label; here it is always called with the current time.
			if (0 == time) {
				return "";
			}

			return mDateFormat.format(new Date(time));
		}
	};

	public void GetYinPinList(String page){
		try {
			// The page number is sent as a string, and exceptions thrown while building or
			// starting the request are only printed.
			new KeChengHttpUtils(this, HttpUrls.GetYinPinList(page),
					YinPinList, "正在获取数据,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
