/*
 * Loads the user's system messages page by page into a pull-to-refresh list. Each request goes
 * through GetSystemMsg with the stored user ID, flag and a page number. The shared system callback
 * parses the reply, appends rows to list, and either builds a new adapter or refreshes the
 * existing one. Pull down clears list and restarts at page 1, scroll-load asks for the next page,
 * and Error steps page back so the same page is retried. page, isFirst and list are shared by the
 * refresh listener and the callback.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.adapter.MessageCententAdapter;
import com.zenlador.adapter.MessageCenterChuXiaoAdapter;
import com.zenlador.bean.MeassageBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.Util;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshBase.OnRefreshListener;
import com.zenlador.view.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends Activity implements OnClickListener {

	ImageView im_back;
	// 初始化ui
	TextView tv_title;
	RelativeLayout re_xitong;
	TextView tv_xitong;
	View v_xitong;
	ListView lv_messagecenter;
	// 设置接口参数
	String flag = "1";
	/**
	 * 1-based index of the page last requested.
	 */
	int page=1;
	MessageCententAdapter adapter;
	MessageCenterChuXiaoAdapter adapter2;
	/**
	 * Both adapters are built on this same list, so rows appended here show up after
	 * notifyDataSetChanged.
	 */
	List<MeassageBean> list = new ArrayList<MeassageBean>();
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.messagecenter_main);
		ExampleApplication.addActivity(this);
		init();
	}

	public void init() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息中心");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		lv_messagecenter=(ListView) findViewById(R.id.lv_messagecenter);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// Replaced by the list inside the pull view, so adapters are set on the list that actually
		// scrolls.
		lv_messagecenter = mPullListView.getRefreshableView();
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is cleared and the adapter notified so old rows vanish before the reply
				// arrives. isFirst then makes Successful build a fresh adapter.
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				page = 1;
				isFirst = true;
				GetSystemMsg(ExampleApplication.MySharedPreferences.readUSER_ID(), flag, page+"");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page advances only once an adapter exists. Before the first page has been
				// shown, a pull-up asks for the current page again.
				if (adapter != null) {
					page = page + 1;
				}
				isFirst = false;
				GetSystemMsg(ExampleApplication.MySharedPreferences.readUSER_ID(), flag, page+"");
			}
		});
		setLastUpdateTime();
		XiTong();
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other value formats as month-day and hour:minute,
		// for example "03-07 14:05".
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

	public void XiTong() {// 系统消息

		// The first load passes the literal "1", which matches the page field's starting value.
		GetSystemMsg(ExampleApplication.MySharedPreferences.readUSER_ID(), flag, "1");

	}
	
	/**
	 * Posts the request with a progress message; the reply or the failure arrives in system.
	 */
	public void GetSystemMsg(String id, String MsgType,String PageIndex){
	new KeChengHttpUtils(this,
				HttpUrls.GetSystemMsg(id,MsgType,PageIndex), system,
				"正在获取系统消息,请稍后...").postZsyHttp(null);
	}
	/**
	 * Read by Successful: true builds a new adapter, false only notifies the current one.
	 */
	boolean isFirst = true;
	Results system = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				int code = obj.getInt("code");
				// data is read before the code check, so a reply without a data key goes straight
				// to the catch and leaves list as it was.
				String data = obj.getString("data");
				Log.i("asd", "-------------Successful: " + succ);
				if (code != 0) {
					Util.showToast(MessageCenterActivity.this, "获取系统消息失败");
				} else {
					JSONArray arr = new JSONArray(data);
					// Both branches parse the same fields, and Context fills both the name and the
					// content of each row.
					if (!flag.equals("2")) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj2 = arr.getJSONObject(i);
							MeassageBean mbean = new MeassageBean();
							mbean.setId(obj2.getString("ID"));
							mbean.setName(obj2.getString("Context"));
							mbean.setTime(obj2.getString("CreatedOn"));
							mbean.setContent(obj2.getString("Context"));
							mbean.setIma(obj2.getString("ImageUrl"));
							list.add(mbean);
						}
						// The adapter == null test covers a pull-up that arrives before any
						// adapter was built.
						if (isFirst || adapter == null) {
							adapter = new MessageCententAdapter(MessageCenterActivity.this,list);
							lv_messagecenter.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj2 = arr.getJSONObject(i);
							MeassageBean mbean = new MeassageBean();
							mbean.setId(obj2.getString("ID"));
							mbean.setName(obj2.getString("Context"));
							mbean.setTime(obj2.getString("CreatedOn"));
							mbean.setContent(obj2.getString("Context"));
							mbean.setIma(obj2.getString("ImageUrl"));
							list.add(mbean);
						}
						if (isFirst) {
							adapter2 = new MessageCenterChuXiaoAdapter(MessageCenterActivity.this,list);
							lv_messagecenter.setAdapter(adapter2);
						} else {
							adapter2.notifyDataSetChanged();
						}
					}

				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			
			// Runs after every success, including a failed code or bad JSON. hasMoreData is always
			// true, so scroll-load keeps asking for pages. Error also resets the indicators.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		@Override
		public void Error(String error) {
			Util.showToast(MessageCenterActivity.this, "网络连接失败,请重试");
			// This undoes the advance made by a pull-up. If the request for page 3 fails, page
			// goes back to 2, so the next pull-up asks for 3 again. Page 1 stays at 1.
			if (page > 1) {
				page = page - 1;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};
	

}
