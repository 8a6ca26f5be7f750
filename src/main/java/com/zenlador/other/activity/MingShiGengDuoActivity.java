/*
 * Shows teachers in a four-column grid, twenty per request, with the total count above it, and
 * opens a teacher's course screen on tap. RequestMoreTeacher builds the query from the stored user
 * ID and pageIndex. results2 then either replaces mingshiBeans and builds a new adapter
 * (isfirstPage) or appends to the same list and notifies. Pull down resets to page 1, scroll-load
 * advances the page once data exists, and failures step the page back. A broadcast with action
 * "bian", registered in onCreate and unregistered in onDestroy, reloads the current page.
 */
package com.zenlador.other.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.MingShiMoreAdapter;
import com.zenlador.bean.MingShiBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshBase.OnRefreshListener;
import com.zenlador.view.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingShiGengDuoActivity extends BaseAvtivity implements
		OnClickListener, OnItemClickListener {
	ImageView im_left, mingshi_search;
	GridView grid_mingshi_more;
	MingShiMoreAdapter adapter3;
	/**
	 * Replaced whole on a first page. adapter3 keeps the list it was built with, so appended pages
	 * must go into this same reference.
	 */
	List<MingShiBean> mingshiBeans = new ArrayList<MingShiBean>();
	private TextView teacher_count;

	private PullToRefreshGridView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	int pageIndex = 1;
	/**
	 * True means the next reply replaces the list and adapter; false means it appends.
	 */
	boolean isfirstPage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mingshi_more);
		ExampleApplication.addActivity(this);
		initview();
		registeredRadioReceiver();
	}

	/**
	 * Must run before onDestroy, because unregisterReceiver throws for a receiver that was never
	 * registered.
	 */
	private void registeredRadioReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bian");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-requests the current pageIndex; whether the reply replaces or appends depends on
			// isfirstPage at that moment.
			RequestMoreTeacher(pageIndex + "");
		};
	};

	@Override
	public void initview() {
		isfirstPage=true;
		mingshi_search = (ImageView) findViewById(R.id.mingshi_search);
		mingshi_search.setOnClickListener(this);
		grid_mingshi_more = (GridView) findViewById(R.id.grid_mingshi_more);
		mPullListView = (PullToRefreshGridView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		grid_mingshi_more = mPullListView.getRefreshableView();
		grid_mingshi_more.setNumColumns(4);
		grid_mingshi_more.setHorizontalSpacing(10);
		grid_mingshi_more.setVerticalSpacing(10);
		grid_mingshi_more.setOnItemClickListener(this);
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		teacher_count = (TextView) findViewById(R.id.teacher_count);
		// The first request goes out with pageIndex 1 and isfirstPage true, before the refresh
		// listener is attached.
		RequestMoreTeacher(pageIndex + "");
		mPullListView.setOnRefreshListener(new OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				isfirstPage = true;
				pageIndex = 1;
				RequestMoreTeacher(pageIndex + "");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// The page advances only when teachers are already loaded. On an empty list, page
				// 1 is requested again and isfirstPage is left unchanged.
				if (!mingshiBeans.isEmpty()) {
					isfirstPage = false;
					pageIndex++;
				}
				RequestMoreTeacher(pageIndex + "");
			}
		});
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

	Results results2 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// The reply must hold a data object with TeacherCount and TeacherList. A missing
				// key jumps to the catch and leaves the list and adapter untouched.
				JSONObject data = new JSONObject(succ).getJSONObject("data");
				teacher_count.setText(data.getString("TeacherCount"));
				JSONArray arr = data.getJSONArray("TeacherList");
				if (isfirstPage) {
					mingshiBeans = JsonUtil.json2Bean(
							arr.toString(),
							new TypeToken<List<MingShiBean>>() {
							});
				} else {
					List<MingShiBean> temp = JsonUtil
							.json2Bean(arr.toString(),
									new TypeToken<List<MingShiBean>>() {
									});
					for (int i = 0; i < temp.size(); i++) {
						mingshiBeans.add(temp.get(i));
					}
				}
				// A new adapter is built only on a first page. Appends reuse adapter3, which
				// already wraps mingshiBeans.
				if (isfirstPage) {
					adapter3 = new MingShiMoreAdapter(
							MingShiGengDuoActivity.this, mingshiBeans);
					grid_mingshi_more.setAdapter(adapter3);
				} else {
					adapter3.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// hasMoreData is always set to true, so scroll-load keeps asking for further pages.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		// Errors leave the list unchanged.
		@Override
		public void Error(String error) {
			// This undoes the pull-up's advance. If page 3 fails, pageIndex goes back to 2 and the
			// next scroll asks for 3 again; isfirstPage is not reset.
			if (pageIndex > 1) {
				pageIndex--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			MingShiGengDuoActivity.this.finish();
			break;
		case R.id.mingshi_search:
			Intent intent5 = new Intent(this, SouSuoActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		// The item is read through adapter3, which wraps mingshiBeans, so the position matches the
		// tapped cell.
		MingShiBean mbean = (MingShiBean) adapter3.getItem(position);
		String teacherID = mbean.getTeacherID();
		String teacherimage = mbean.getDrumbeatingImage();
		Intent intent = new Intent(MingShiGengDuoActivity.this,
				JiangShiKeChengActivity.class);
		intent.putExtra("teacherid", teacherID);
		intent.putExtra("teacherimage", teacherimage);
		startActivity(intent);
	}

	private void RequestMoreTeacher(String pageindex) {
		// With pageindex "2" the query ends in "&PageIndex=2&PageSize=20". The empty string is
		// passed as the progress message.
		new KeChengHttpUtils(this, HttpUrls.myUrl + "api/Product/GetTeachers?userid="
				+ ExampleApplication.MySharedPreferences.readUSER_ID() + "&PageIndex="
				+ pageindex
				+ "&PageSize="
				+ 20, results2, "").postZsyHttp(null);
	}
}
