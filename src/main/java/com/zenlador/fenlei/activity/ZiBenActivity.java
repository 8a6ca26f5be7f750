/*
 * Shows the capital course category (flag "7") as a pull-to-refresh list, five courses per
 * request. Scrolling to the bottom adds the next page and pulling down reloads from page one.
 * initview sets up the views and makes the first call to GetZiBenList. Replies go to the shared
 * results callback, which uses the page field to decide whether to rebuild the adapter or append
 * to its list. Row taps open a live-course or course-detail screen based on the bean's product
 * type and kind.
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

public class ZiBenActivity extends BaseAvtivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView im_left;
	private TextView bar;
	private ListView lv_guanli;
	private PullToRefreshListView mPullListView;
	/**
	 * Used only for the last-updated label, in a month-day hour:minute pattern.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private ImageView ziben_search;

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
		bar.setText("资本");
		ziben_search = (ImageView) findViewById(R.id.guanli_search);
		ziben_search.setOnClickListener(this);
		lv_guanli = (ListView) findViewById(R.id.lv_guanli);

		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);// 关闭上拉加载
		mPullListView.setScrollLoadEnabled(true);// 开启滚动到底部自动加载

		// Overwrites the list found by id. From here on, clicks and the adapter belong to the
		// pull-to-refresh view's inner list.
		lv_guanli = mPullListView.getRefreshableView();
		lv_guanli.setOnItemClickListener(this);

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Going back to page 1 makes the next reply rebuild the adapter with a fresh list.
				page = 1;
				GetZiBenList("" + flag, "" + page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A scroll before the first reply keeps page at 1, because beans is still null.
				if (beans != null) {
					page++;
				}
				GetZiBenList("" + flag, "" + page);
				
			}
		});
		GetZiBenList("" + flag, "" + page);

	}

	/**
	 * The list behind the adapter. A page-1 reply swaps in a new one and later pages are added to
	 * it in place.
	 */
	private List<KeChengBean> beans;
	FenLeiAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		KeChengBean bean = (KeChengBean) adapter.getItem(arg2);
		String id = bean.getID();
		String kind = bean.getProductKind();
		String type = bean.getProductType();
		Log.i("xiaoqiang", "id====" + id);
		// The type check comes before the kind checks, so a type "3" course always goes to the
		// live-course screen with just its id. Kind "1" gets tag "mianfei", kinds "2" and "3" get
		// "huiyuan", and other kinds are ignored.
		if (bean.getProductType().equals("3")) {
			Intent intent = new Intent(this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if(kind.equals("1")){
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("tag", "mianfei");
			intent.putExtra("RecordTime","0");
			intent.putExtra("type", type);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}else if(kind.equals("2")){
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("tag", "huiyuan");
			intent.putExtra("RecordTime","0");
			intent.putExtra("type", type);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}else if(kind.equals("3")){
			//类型3与会员课程一样跳转到详情
			Intent intent = new Intent(this, KeChengDetatilsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("tag", "huiyuan");
			intent.putExtra("RecordTime","0");
			intent.putExtra("type", type);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
	
	/**
	 * Passed as the Category parameter. page is shared between the request side and the reply
	 * side.
	 */
	String flag = "7";// 资本课程的分类标志
	int page = 1;
	boolean isfirstPage = true;

	/**
	 * Sends the query with PageSize 5 and the given Category and PageIndex, leaving key and isHot
	 * empty. Failures while starting the request are only printed.
	 */
	public void GetZiBenList(String category, String page) {
		try {
			new KeChengHttpUtils(
					this,
					HttpUrls.myUrl+ "api/Product/GetProducts?key=&Category="
							+ category + "&isHot=&PageIndex=" + page
							+ "&PageSize=5", results, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject json = new JSONObject(succ);
				JSONArray array = json.getJSONArray("data");
				// Checks the page field at reply time. A reply for page 1 builds a new adapter,
				// and anything else is appended.
				if (page == 1) {
					beans = JsonUtil.json2Bean(array.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					adapter = new FenLeiAdapter(ZiBenActivity.this, beans);
					lv_guanli.setAdapter(adapter);
				} else {
					List<KeChengBean> nextbeans = JsonUtil.json2Bean(
							array.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					// Adds to the list the adapter already holds, so notifyDataSetChanged is
					// enough to refresh the rows.
					for (int i = 0; i < nextbeans.size(); i++) {
						beans.add(nextbeans.get(i));
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached whether or not parsing succeeded, so both refresh indicators stop. Setting
			// more data to true every time keeps bottom-scroll loading on.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		private void setLastUpdateTime() {
			String text = formatDateTime(System.currentTimeMillis());
			mPullListView.setLastUpdatedLabel(text);
		}

		private String formatDateTime(long time) {
			// Returns an empty label for a zero time.
			if (0 == time) {
				return "";
			}
			return mDateFormat.format(new Date(time));
		}

		@Override
		public void Error(String error) {
			// Steps page back after a failed later page, so the next scroll retries the same
			// index. A failed page 2 returns page to 1, which then asks for 2 again. Page 1 itself
			// is never reduced.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};


	@Override
	public void onClick(View arg0) {
		// The back icon finishes this screen and the search icon starts the search screen.
		switch (arg0.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.guanli_search:
			startActivity(new Intent(ZiBenActivity.this,
					SouSuoActivity.class));
			break;
		default:
			break;
		}
	}
}
