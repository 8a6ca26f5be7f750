/*
 * Shows the signed-in user's favorites as a pull-to-refresh list with two tabs, courses (request
 * type "1") and teachers (type "3"), chosen by the kecheng flag. Tab changes, pull-down and the
 * first load reset the shared page counter and empty the shared list. FavoritesList then posts a
 * request whose answer arrives in the FavoritesList callback. That callback appends parsed rows to
 * the same list and attaches or notifies an adapter. Pull-up asks for the next page, and a failed
 * request steps page back; item clicks open course details or a teacher's courses depending on the
 * current tab.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.ShouCangDingYueAdapter;
import com.zenlador.bean.SCDYBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShouCangActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView im_back;
	private TextView tv_title;
	private RadioButton check_kecheng;
	private RadioButton check_mingshi;
	/**
	 * True while the course tab is shown; it picks both the request type and the keys each
	 * response row is parsed with, so it must match the tab whose data is in the list.
	 */
	boolean kecheng = true;
	/**
	 * Set here and not changed in this class; every load path checks it before requesting.
	 */
	boolean isShouCang = true;
	private ShouCangDingYueAdapter jiangshiAdapter;
	private ShouCangDingYueAdapter kechengAdapter;
	private PullToRefreshListView mPullListView;
	private ListView lv_scdy;
	/**
	 * Shared by both adapters and the response callback, which only appends; each reload path
	 * empties it first.
	 */
	private List<SCDYBean> list = new ArrayList<SCDYBean>();
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shoucang_main);
		ExampleApplication.addActivity(this);

		initView();
	}

	public void initView() {

		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的收藏");
		check_kecheng = (RadioButton) findViewById(R.id.check_kecheng);
		check_mingshi = (RadioButton) findViewById(R.id.check_mingshi);
		check_kecheng.setOnCheckedChangeListener(this);
		check_mingshi.setOnCheckedChangeListener(this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		lv_scdy = (ListView) findViewById(R.id.lv_scdy);
		// Replaces the view found just above with the pull-to-refresh's inner ListView, which is
		// the one that gets adapters and item clicks.
		lv_scdy = mPullListView.getRefreshableView();
		lv_scdy.setOnItemClickListener(this);
		// Created before the first load because clearList and the success callback call
		// notifyDataSetChanged on it without a null check.
		kechengAdapter = new ShouCangDingYueAdapter(this, list, kecheng);
		XiTong();

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing before page is reset keeps rows from old pages from mixing with
						// the new first page.
						clearList();
						page = 1;
						if (isShouCang) {
							if (kecheng) {
								FavoritesList(
										ExampleApplication.MySharedPreferences
												.readUSER_ID(), "1", page + "",
										"");
							} else {
								FavoritesList(
										ExampleApplication.MySharedPreferences
												.readUSER_ID(), "3", page + "",
										"");
							}
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is not rolled back when a request returns nothing, so the
						// next pull-up asks for the page after that.
						if (!list.isEmpty()) {
							// Example: after page 1 brought rows, a pull-up sends PageIndex "2";
							// while the list is empty, page stays and the same page is asked for
							// again.
							page++;
						}
						if (isShouCang) {
							if (kecheng) {
								FavoritesList(
										ExampleApplication.MySharedPreferences
												.readUSER_ID(), "1", page + "",
										"");
							} else {
								FavoritesList(
										ExampleApplication.MySharedPreferences
												.readUSER_ID(), "3", page + "",
										"");
							}
						}
					}
				});
		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// Zero yields an empty label; setLastUpdateTime always passes the current time.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.e("zsy", "123");
		if (kecheng) {
			Intent intent = new Intent(MyShouCangActivity.this,
					KeChengDetatilsActivity.class);
			intent.putExtra("RecordTime", "0");
			// In the course tab the detail screen is keyed by ProductID, not by the favorite
			// record ID logged below.
			intent.putExtra("id", list.get(arg2).getProductID());
			Log.e("zsy", "list.get(arg2).getId()=" + list.get(arg2).getId());
			intent.putExtra("tag", "mianfei");
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyShouCangActivity.this,
					JiangShiKeChengActivity.class);
			// In the teacher tab the bean id holds TeacherID, as set by the response parser.
			intent.putExtra("teacherid", list.get(arg2).getId());
			startActivity(intent);
		}
	}

	/**
	 * Initial load: empties the list without notifying an adapter, resets to page 1 and requests
	 * the tab kecheng selects.
	 */
	public void XiTong() {
		list.clear();
		page = 1;
		if (isShouCang) {
			if (kecheng) {
				FavoritesList(ExampleApplication.MySharedPreferences
						.readUSER_ID(), "1", page + "", "");
			} else {
				FavoritesList(ExampleApplication.MySharedPreferences
						.readUSER_ID(), "3", page + "", "");
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		clearList();
		switch (buttonView.getId()) {
		case R.id.check_kecheng:
			page = 1;
			if (isChecked) {
				// Unchecking the sibling re-enters this method with isChecked false, and that call
				// only clears the list and resets page.
				check_mingshi.setChecked(false);
				check_kecheng.setClickable(true);
				if (isShouCang) {
					if (kecheng) {

					} else {
						// The flag flips before the request so the callback parses the answer with
						// this tab's keys.
						kecheng = true;
						Log.i("tag", "000000000");

						FavoritesList(ExampleApplication.MySharedPreferences
								.readUSER_ID(), "1", page + "", "");
					}
				}
			}
			break;
		case R.id.check_mingshi:
			page = 1;
			if (isChecked) {
				check_mingshi.setClickable(true);
				check_kecheng.setChecked(false);
				if (isShouCang) {
					if (kecheng) {
						kecheng = false;
						Log.i("tag", "11111111");
						FavoritesList(ExampleApplication.MySharedPreferences
								.readUSER_ID(), "3", page + "", "");

					} else {

					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 用户收藏
	public void FavoritesList(String USERID, String Type, String PageIndex,
			String Keyword) {
		// 正在获取信息,请稍后...
		Log.e("zsy", "page=" + page);
		new KeChengHttpUtils(MyShouCangActivity.this, HttpUrls.FavoritesList(
				USERID, Type, PageIndex, Keyword), FavoritesList, "正在获取信息,请稍后...")
				.postZsyHttp(null);
	}

	int page = 1;
	/**
	 * Handler shared by every FavoritesList call; it reads kecheng and page when the answer
	 * arrives, not when the request was sent.
	 */
	Results FavoritesList = new Results() {

		String error = "";
		JSONObject object;

		@Override
		public void Successful(String succ) {
			try {
				Log.i("tag", succ);
				object = new JSONObject(succ);
				int code = object.getInt("code");

				if (code == 0) {
					JSONArray array = object.getJSONArray("data");
					if (array.length() != 0) {

						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							SCDYBean bean = new SCDYBean();
							// Course rows keep the favorite record ID plus product fields and
							// ProductID; teacher rows store TeacherID as the id.
							if (kecheng) {

								bean.setId(object2.getString("ID"));
								bean.setName(object2.getString("ProductTitle"));
								bean.setTime(object2
										.getString("ProductStartTime"));
								bean.setMoney(object2.getString("ProductPrice"));
								bean.setIma(object2
										.getString("ProductImage"));
								bean.setPeople(object2.getString("TeacherName"));
								bean.setShoucangTime(object2
										.getString("CreatedOn"));
								bean.setProductKind(object2
										.getString("ProductKind"));
								bean.setProductID(object2
										.getString("ProductID"));
								bean.setDuration(object2
										.getString("Duration"));
								list.add(bean);
							} else {
								Log.i("tag", "2222222222");
								bean.setId(object2.getString("TeacherID"));
								bean.setName(object2.getString("TeacherName"));
								bean.setJishu(object2
										.getString("ProductCount"));
								bean.setIma(object2.getString("TeacherImg"));
								bean.setContent(object2
										.getString("TeacherDes"));
								list.add(bean);
							}
						}
						kechengAdapter.notifyDataSetChanged();
						// The first page of a load sets a fresh adapter over the whole list; later
						// pages only notify it while it is the one shown.
						if (page == 1 || lv_scdy.getAdapter() != kechengAdapter) {
							kechengAdapter = new ShouCangDingYueAdapter(
									MyShouCangActivity.this, list, kecheng);
							lv_scdy.setAdapter(kechengAdapter);
						}
					} else {
						// An empty data array is taken as the end of the favorites.
						Toast.makeText(MyShouCangActivity.this, "已全部加载",
								300).show();
						// not created before the first empty page
						if (jiangshiAdapter != null) {
							jiangshiAdapter.notifyDataSetChanged();
						}
						// The new adapter wraps the whole list, so rows from earlier pages stay
						// visible.
						jiangshiAdapter = new ShouCangDingYueAdapter(
								MyShouCangActivity.this, list, kecheng);
						lv_scdy.setAdapter(jiangshiAdapter);
					}
				} else {
					Toast.makeText(MyShouCangActivity.this,
							object.getString("data"), 300).show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// Set after every answered request, empty or not, so scroll loading stays enabled.
				mPullListView.setHasMoreData(true);
				setLastUpdateTime();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(MyShouCangActivity.this, "网络连接失败,请重试",
					300).show();
			// Keeps page at the last page that loaded: a failed request for page 3 leaves page 2,
			// and the next pull-up asks for 3 again. Page 1 is the floor.
			if (page > 1) {
				page--;
			}
			// Both completions run because the callback cannot tell whether a pull-down or a
			// pull-up started the request.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};

	/** Empties the list and tells both adapters, so no row outlives its data. */
	private void clearList() {
		list.clear();
		kechengAdapter.notifyDataSetChanged();
		if (jiangshiAdapter != null) {
			jiangshiAdapter.notifyDataSetChanged();
		}
	}
}
