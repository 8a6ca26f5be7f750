/*
 * Shows a user's earnings: the current balance, the total, yesterday's and today's figures, and a
 * paged list of income records. init binds the views and sends a dictionary request, the first
 * list page, and four amount requests. Each request gets its own Results callback, which parses
 * JSON and treats code 0 as success. Amounts arrive as numbers that are divided by 100 and shown
 * with two decimals. List rows take their type names from dictList through getZiDian, using
 * whatever entries it holds when the list response is parsed. The pull-to-refresh handlers and the
 * list callback share page, list and adapter2.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.JiFenAdapter;
import com.zenlador.bean.DictBean;
import com.zenlador.bean.JiFenBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyiActivity extends Activity implements View.OnClickListener {
	Button bt_ok;
	ImageView im_back;
	TextView tv_title, tv_zongmoney, tv_yestody, tv_today, tv_leiji, tv_shouyi,
			yongjin_guize;
	/**
	 * Filled by the GetDictList callback and read by getZiDian to turn a PayType code into its
	 * description.
	 */
	List<DictBean> dictList = new ArrayList<DictBean>();
	/**
	 * shoujiIng holds the raw balance string from GetCurInCome; productPrice holds its formatted
	 * value, which bt_ok passes to the withdrawal screen.
	 */
	String shoujiIng, productPrice;
	TextView tv_jifen, tv_jifen_name, tv_shouyi_name;
	RelativeLayout re_xitong, re_chuxiao;
	TextView tv_xitong, tv_huodong;
	View v_xitong, v_huodong;
	ListView lv_shouyi;
	String my_shouyi;
	/**
	 * Backing rows for adapter2; the adapter is built on this same list object, so adds and clears
	 * show after notifyDataSetChanged.
	 */
	List<JiFenBean> list = new ArrayList<JiFenBean>();
	JiFenAdapter adapter2;
	LinearLayout ln_shouyi_visi;
	LinearLayout linearLayout5;
	private PullToRefreshListView mPullListView;

	/**
	 * Produces month-day hour:minute text for the pull list's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up any view by id.
		setContentView(R.layout.shouyi);
		ExampleApplication.addActivity(this);
		init();

	}

	private void init() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的收益");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);

		tv_zongmoney = (TextView) findViewById(R.id.tv_zongmoney);

		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);

		yongjin_guize = (TextView) findViewById(R.id.yongjin_guize);
		// 下划线
		yongjin_guize.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 抗锯齿
		yongjin_guize.getPaint().setAntiAlias(true);
		yongjin_guize.setOnClickListener(this);

		tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);
		tv_yestody = (TextView) findViewById(R.id.tv_yestody);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_leiji = (TextView) findViewById(R.id.tv_leiji);
		tv_shouyi_name = (TextView) findViewById(R.id.tv_shouyi_name);
		ln_shouyi_visi = (LinearLayout) findViewById(R.id.ln_shouyi_visi);
		linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
		lv_shouyi = (ListView) findViewById(R.id.lv_shouyi);
		// 今日
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_shouyi_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Replaces the lv_shouyi found above with the list inside the pull-to-refresh view, so the
		// adapter set in Shouyi goes on this list.
		lv_shouyi = mPullListView.getRefreshableView();
		// The requests are sent in this order; the dictionary request goes first, ahead of the
		// list request made by Shouyi.
		GetDictList("IS");
		// Must run before any refresh handler fires, because the handlers call
		// adapter2.notifyDataSetChanged and adapter2 is created here.
		Shouyi();
		GetCurInCome(ExampleApplication.MySharedPreferences.readUSER_ID());
		TotalInCome(ExampleApplication.MySharedPreferences.readUSER_ID());
		YesterdayInCome(ExampleApplication.MySharedPreferences.readUSER_ID());
		TodayInCome(ExampleApplication.MySharedPreferences.readUSER_ID());

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down clears the rows and resets page to 1, so the first page
						// replaces everything shown instead of being appended.
						list.clear();
						adapter2.notifyDataSetChanged();
						page = 1;
						TotalInComeList(ExampleApplication.MySharedPreferences.readUSER_ID(), page
								+ "");

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Once rows exist, the page number is advanced before the request, and the
						// response appends its rows to the existing list.
						if (!list.isEmpty()) {
							page++;
						}
						TotalInComeList(ExampleApplication.MySharedPreferences.readUSER_ID(), page
								+ "");

					}
				});
		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time yields an empty label; the only caller passes the current clock, so this
		// branch is not reached there.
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
		case R.id.bt_ok:
			Intent intent = new Intent(this, TiquYongJinActivity.class);
			// productPrice stays null until GetCurInCome succeeds, so a tap before that sends a
			// null extra.
			intent.putExtra("my_shouyi", productPrice);
			startActivity(intent);
			break;
		case R.id.yongjin_guize:
			startActivity(new Intent(this, WebViewActivity.class).putExtra(
					"flag", "2"));
			break;

		default:
			break;
		}
	}

	// 当前请求的页码
	int page = 1;

	// 得到字典表
	public String getZiDian(List<DictBean> list, String id) {
		// Scans the whole list without stopping: with duplicate DictValue entries the last match
		// wins, and an empty list or no match returns "".
		String value = "";
		for (int i = 0; i < list.size(); i++) {
			if (id.equals(list.get(i).getDictValue())) {
				value = list.get(i).getDescription();
			}
		}
		return value;

	}

	Results GetDictList = new Results() {

		@Override
		public void Successful(String succ) {

			JSONObject object;
			try {
				object = new JSONObject(succ);
				int code = object.getInt("code");
				// When code is non-zero, nothing is added and no message is shown.
				if (code == 0) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataObject = array.getJSONObject(i);

						DictBean dict = new DictBean();
						// 根据key值得到value,然后set进去
						dict.setID(dataObject.getString("ID"));
						dict.setDictID(dataObject.getString("DictID"));
						dict.setDictValue(dataObject.getString("DictValue"));
						dict.setDescription(dataObject.getString("Description"));
						dict.setIsDelete(dataObject.getString("IsDelete"));
						dict.setIsLock(dataObject.getString("IsLock"));
						dict.setCreatedOn(dataObject.getString("CreatedOn"));
						dict.setCreatedBy(dataObject.getString("CreatedBy"));
						// Entries are appended without clearing, so a second dictionary response
						// would add duplicates; getZiDian then takes the later one.
						dictList.add(dict);

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShouyiActivity.this, "网络连接失败,请重试", 300).show();

		}
	};
	/**
	 * 我的收益
	 */
	Results GetCurInCome = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				Log.i("tag", succ);
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					shoujiIng = object.getString("data");
					DecimalFormat df2 = new DecimalFormat("##0.00");
					// The value is divided by 100 and formatted with "##0.00", which always keeps
					// one integer digit: "12345" becomes "123.45" and "5" becomes "0.05".
					productPrice = df2.format((Double.parseDouble(shoujiIng) / 100));
					tv_zongmoney.setText("￥" + productPrice);
					tv_shouyi.setText(productPrice);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShouyiActivity.this, "网络连接失败,请重试", 300).show();

		}
	};

	/**
	 * 总收益
	 */
	Results TotalInCome = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					DecimalFormat df2 = new DecimalFormat("##0.00");
					// This local productPrice shadows the field, so the total never changes the
					// value that bt_ok passes on.
					String productPrice = df2.format((Double.parseDouble(object
							.getString("data")) / 100));
					tv_leiji.setText(productPrice);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShouyiActivity.this, "网络连接失败,请重试", 300).show();

		}
	};

	/**
	 * 今日收益
	 */
	Results TodayInCome = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					DecimalFormat df2 = new DecimalFormat("##0.00");
					// Same cents-to-two-decimals conversion as the balance, written only to the
					// today view.
					String productPrice = df2.format((Double.parseDouble(object
							.getString("data")) / 100));
					tv_today.setText(productPrice);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShouyiActivity.this, "网络连接失败,请重试", 300).show();

		}
	};

	/**
	 * 昨日收益
	 */
	Results YesterdayInCome = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					DecimalFormat df2 = new DecimalFormat("##0.00");
					// Same conversion as the balance, written only to the yesterday view.
					String productPrice = df2.format((Double.parseDouble(object
							.getString("data")) / 100));
					tv_yestody.setText(productPrice);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShouyiActivity.this, "网络连接失败,请重试", 300).show();

		}
	};

	/**
	 * 用户总收益列表
	 */
	Results TotalInComeList = new Results() {

		@Override
		public void Successful(String succ) {
			JSONObject object;
			try {
				object = new JSONObject(succ);
				int code = object.getInt("code");
				// 请求成功
				if (code == 0) {

					// Each record becomes one JiFenBean: ID, a type name looked up from PayType,
					// CreatedOn as time and PayMoney as content, appended after any rows already
					// loaded.
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataObject = array.getJSONObject(i);

						JiFenBean jf = new JiFenBean();
						// 根据key值得到value,然后set进去
						jf.setId(dataObject.getString("ID"));
						// 根据字典表获取支付类型名称
						jf.setName(getZiDian(dictList,
								dataObject.getString("PayType")));
						jf.setTime(dataObject.getString("CreatedOn"));
						jf.setContent(dataObject.getString("PayMoney"));
						list.add(jf);

					}

					adapter2.notifyDataSetChanged();

				} else {
					// On a non-zero code, the server's data field is shown as the message text.
					Toast.makeText(ShouyiActivity.this,
							object.getString("data"), 300).show();
				}
				// Both refresh states are ended whichever gesture started the request, and more
				// data is always flagged as available, so scroll loading stays enabled even when a
				// page comes back empty.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				mPullListView.setHasMoreData(true);
				setLastUpdateTime();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShouyiActivity.this, "网络连接失败", 300).show();
			// Undoes the increment made by pull-up so a retry asks for the same page again; the
			// check keeps page from dropping below 1.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();

		}
	};

	// 获取字段表信息
	public void GetDictList(String DictName) {
		// Each helper passes the URL, the callback that will handle the reply, and a wait message,
		// then posts with a null argument.
		new KeChengHttpUtils(this, HttpUrls.GetDictList(DictName),
				GetDictList, "正在获取余额信息,请稍后...").postZsyHttp(null);
	}

	// 获取当前收入信息(余额)
	public void GetCurInCome(String id) {
		new KeChengHttpUtils(this, HttpUrls.GetCurInCome(id),
				GetCurInCome, "正在获取收益信息,请稍后...").postZsyHttp(null);
	}

	// 获取总收入信息
	public void TotalInCome(String id) {
		new KeChengHttpUtils(this, HttpUrls.TotalInCome(id),
				TotalInCome, "正在获取收益信息,请稍后...").postZsyHttp(null);
	}

	/**
	 * 链接网络获取今日收益
	 */
	public void TodayInCome(String id) {
		new KeChengHttpUtils(this, HttpUrls.TodayInCome(id),
				TodayInCome, "正在获取收益信息,请稍后...").postZsyHttp(null);
	}

	/**
	 * 链接网络获取昨日收益
	 */
	public void YesterdayInCome(String id) {
		new KeChengHttpUtils(this, HttpUrls.YesterdayInCome(id),
				YesterdayInCome, "正在获取收益信息,请稍后...").postZsyHttp(null);
	}

	/**
	 * 链接网络获取收益列表
	 */
	public void TotalInComeList(String id, String PageIndex) {
		// Any exception while building or posting the request is printed and dropped, so the pull
		// list is not told to stop refreshing on this path.
		try {
			new KeChengHttpUtils(this, HttpUrls.TotalInComeList(id,
					PageIndex), TotalInComeList, "正在获取当前积分,请稍后...")
					.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置收益列表的adapter
	 */
	public void Shouyi() {
		// Clears the rows, creates the adapter over the shared list, and requests the current
		// page, which is 1 at startup.
		list.clear();
		adapter2 = new JiFenAdapter(ShouyiActivity.this, list, false);
		lv_shouyi.setAdapter(adapter2);
		TotalInComeList(ExampleApplication.MySharedPreferences.readUSER_ID(), page + "");

	}

}
