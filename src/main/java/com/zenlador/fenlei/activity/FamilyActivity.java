/*
 * Lists products of category "5" page by page in a pull-to-refresh list and routes a tapped row to
 * a live or detail screen. initview sets up the views and listener and requests page 1. The
 * refresh callbacks adjust page and isfirstPage before calling GetFamilyList. The shared results
 * callback reads those same fields to choose between rebuilding the list and adapter or appending
 * to beans. On failure, page is stepped back so a later pull-up repeats the failed page.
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

public class FamilyActivity extends BaseAvtivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private ImageView im_left;
	private TextView bar;
	private ImageView family_search;//搜索;
	private ListView lv_guanli;
	FenLeiAdapter adapter;
	
	/** 刷新的ListView */
	private PullToRefreshListView mPullListView;
	/** 用来设置刷新时，显示的时间 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * All rows shown so far; null before the first reply, which keeps pull-up from advancing the
	 * page.
	 */
	private List<KeChengBean> beans;
	/**
	 * Category code placed in each request URL.
	 */
	String flag = "5";
	
	int page = 1; // 页数
	/**
	 * Tells the results callback whether to replace the list (true) or append to it (false).
	 */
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
	public void initview(){
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		bar = (TextView) findViewById(R.id.tv_fenlei_bar);
		bar.setText("家庭");
		family_search = (ImageView) findViewById(R.id.guanli_search);
		family_search.setOnClickListener(this);
		

		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// Loading on reaching the end of the list replaces the pull-up gesture.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		lv_guanli = (ListView) findViewById(R.id.lv_guanli);
		// The list that is clicked and given the adapter is the refreshable view inside
		// mPullListView.
		lv_guanli = mPullListView.getRefreshableView();
		lv_guanli.setOnItemClickListener(this);
		// 设置下拉刷新监听器
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 下拉刷新
						// A pull-down always starts again from the first page and replaces the
						// list.
						page = 1;
						isfirstPage = true;
						GetFamilyList(""+flag, ""+page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 上拉加载
						// Only once data exists does pull-up move to the next page and switch to
						// append mode; otherwise the same page is requested again.
						if (beans != null) {
							page++;
							isfirstPage = false;
						}
						GetFamilyList("" + flag, "" + page);
					}
				});
		// 设置数据
		GetFamilyList("" + flag, "" + page);
	
	}
	@Override
	public void onClick(View arg0) {
		// Back closes the screen; search opens SouSuoActivity.
		int id = arg0.getId();
		switch (id) {
		case R.id.im_left:
			finish();
			break;
		case R.id.guanli_search:
			startActivity(new Intent(FamilyActivity.this,SouSuoActivity.class));
			break;
		default:
			break;
		}
		
	}

	/**
	 * Handles the replies to every GetFamilyList request.
	 */
	Results results = new Results() {
		@Override
		public void Successful(String succ) {
		
			JSONObject js;
			try {
				js = new JSONObject(succ);
				JSONArray jsonArray = js.getJSONArray("data");
				// A first page replaces the field; otherwise the reply is parsed into a local list
				// and copied onto the end of the field.
				if (isfirstPage) {
					beans = JsonUtil.json2Bean(jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
				} else {
					// This local list has the same name as the field, so the loop below names the
					// field through FamilyActivity.this.
					List<KeChengBean> beans = JsonUtil.json2Bean(
							jsonArray.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					for (int i = 0; i < beans.size(); i++) {
						FamilyActivity.this.beans.add(beans.get(i));
					}
				}
				// The adapter is created only for a first page; appended pages just notify the
				// adapter that already exists.
				if (isfirstPage) {
					adapter = new FenLeiAdapter(FamilyActivity.this,
							beans);
					lv_guanli.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both indicators are stopped whether or not parsing succeeded.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// Left true after every reply, so scrolling to the end keeps asking for the next page.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();

		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		// Zero maps to an empty string; any other time is formatted with mDateFormat.
		private String formatDateTime(long time) {
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}

		@Override
		public void Error(String error) {
			// Rolls back the pull-up increment so the failed page is fetched again; page stays at
			// least 1.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Product types "3" and "4" go to ZhiBoKeChengActicvity with the id; other rows are routed
		// by kind.
		KeChengBean keChengBean = (KeChengBean) adapter.getItem(arg2);
		String id = keChengBean.getID();
		String kind = keChengBean.getProductKind();
		String type = keChengBean.getProductType();
		Log.i("appdev", "id====" + id);
		if (keChengBean.getProductType().equals("3") || type.equals("4")) {
			Intent intent = new Intent(FamilyActivity.this,
					ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else {
		
			// Kind "1" opens details tagged "mianfei"; kinds "2" and "3" are tagged "huiyuan";
			// other kinds do nothing. Every launch carries RecordTime "0" and the type.
			if (kind.equals("1")) {
				Intent intent = new Intent(FamilyActivity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type",type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (kind.equals("2")) {
				Intent intent = new Intent(FamilyActivity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type",type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else if (kind.equals("3")) {
				 Intent intent = new Intent(FamilyActivity.this,
				 KeChengDetatilsActivity.class);
				 intent.putExtra("id", id);
				 intent.putExtra("tag", "huiyuan");
				 intent.putExtra("RecordTime", "0");
				 intent.putExtra("type",type);
				 startActivity(intent);
				 overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} 
		}

	}
	/**
	 * For example, category "5" and page "3" request Category=5&isHot=&PageIndex=3&PageSize=5.
	 */
	public void GetFamilyList(String category, String page) {
		try {
			// Pages of five items with an empty loading message; the reply goes to results.
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(
					FamilyActivity.this, HttpUrls.myUrl + "api/Product/GetProducts?"
							+ "key=&"
							+ "Category="+ category
							+ "&isHot="
							+ "&PageIndex=" + page
							+ "&PageSize=5", results,
					"");
			// Exceptions are printed and swallowed.
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
