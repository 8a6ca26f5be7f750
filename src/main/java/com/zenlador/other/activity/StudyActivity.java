/*
 * Shows the user's learning records in a pull-to-refresh list and lets them delete selected ones.
 * Pages are fetched from the server through KeChengHttpUtils, and the LearnRecord callback turns
 * each JSON row into a StudyBean appended to the shared list that StudyAdapter renders. Tapping
 * tv_bianji toggles an edit mode that shows select-all and delete controls. In that mode the
 * adapter reports row taps through the handler, which flips the row's chosen flag. Delete sends
 * the chosen IDs to the server and removes those rows locally only after a success reply, while
 * the page counter is shared by the refresh listener and both load callbacks.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.StudyAdapter;
import com.zenlador.bean.StudyBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyActivity extends Activity implements View.OnClickListener {

	ListView lv_today;
	/**
	 * One-based page index sent to the server: reset to 1 on pull-down, advanced on pull-up once
	 * rows exist, and stepped back by the error callback when above 1.
	 */
	int page = 1;
	/**
	 * The same list object is handed to StudyAdapter, and every change made here (append, clear,
	 * remove, chosen-flag flips) is followed by notifyDataSetChanged so the rows stay in step.
	 */
	List<StudyBean> list = new ArrayList<StudyBean>();
	StudyAdapter adapter;
	private TextView tv_quanxuan, tv_bianji;
	RelativeLayout rl;
	private ImageView im_back;
	Button bt_bianji_delete;
	private PullToRefreshListView mPullListView;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * StudyAdapter posts here with arg1 0 and arg2 the row position; that row's chosen flag is
	 * inverted. An out-of-range position throws IndexOutOfBoundsException, which the catch only
	 * prints.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				try {
					if (list.get(msg.arg2).isIschoose()) {
						list.get(msg.arg2).setIschoose(false);
					} else {
						list.get(msg.arg2).setIschoose(true);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 去掉标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_main);
		ExampleApplication.addActivity(this);
		init();
	}

	public void init() {
		tv_quanxuan = (TextView) findViewById(R.id.tv_quanxuan);
		tv_quanxuan.setOnClickListener(this);
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		lv_today = (ListView) findViewById(R.id.lv_today);
		rl = (RelativeLayout) findViewById(R.id.rl);
		mPullListView = (PullToRefreshListView)findViewById(R.id.pl_today);
		// 设置是否可以上下拉
		mPullListView.setPullLoadEnabled(false);
		// 设置滚动到底自动加载
		mPullListView.setScrollLoadEnabled(true);

		// Replaces the earlier findViewById result with the list inside the pull-to-refresh view,
		// so the adapter and the item listener attach to the list actually displayed.
		lv_today = mPullListView.getRefreshableView();
		tv_bianji = (TextView) findViewById(R.id.tv_bianji);
		tv_bianji.setOnClickListener(this);
		bt_bianji_delete = (Button) findViewById(R.id.bt_bianji_delete);
		bt_bianji_delete.setOnClickListener(this);

		adapter = new StudyAdapter(this, list, handler);
		lv_today.setAdapter(adapter);
		// Loads page 1 at start-up for the user ID kept in shared preferences.
		LearnRecord(ExampleApplication.MySharedPreferences.readUSER_ID(), page + "");

		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the rows before asking for page 1 again, since the load callback only
				// appends and would otherwise put the fresh page after the old rows.
				list.clear();
				adapter.notifyDataSetChanged();
				page = 1;
				LearnRecord(ExampleApplication.MySharedPreferences.readUSER_ID(), page + "");

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Once rows exist, the page is advanced before the request. Its rows are appended
				// to what is already shown.
				if (!list.isEmpty()) {
					page++;
				}
				LearnRecord(ExampleApplication.MySharedPreferences.readUSER_ID(), page + "");
			}
		});

		// 设置更新时间
		setLastUpdateTime();

		lv_today.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				
				// Type "5" rows open LuyanKeChengDetatilsActivity with RecordTime 0 as an int
				// extra; every other type opens KeChengDetatilsActivity with the row's formatted
				// record time as a String extra.
				StudyBean bean=(StudyBean) adapter.getItem(position);
				String id=bean.getProductiid();
				
				if(bean.getProductType().equals("5")){
					
					Intent intent5=new Intent(StudyActivity.this,
							LuyanKeChengDetatilsActivity.class);
					intent5.putExtra("RecordTime", 0);
					intent5.putExtra("id", id);
					startActivity(intent5);
					
				}else{
					
					Intent intent=new Intent(StudyActivity.this,
							KeChengDetatilsActivity.class);
					intent.putExtra("id", list.get(position).getProductiid());
					intent.putExtra("tag", "");
					intent.putExtra("RecordTime", list.get(position).getRecondtime());
					startActivity(intent);
				}
			}
		});
	}

	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	/**
	 * A time of 0 yields an empty label; the current time is formatted with the "MM-dd HH:mm"
	 * pattern held in mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	Results LearnRecord = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				// A code of 0 means success, and each element of "data" becomes one unchosen bean.
				// A missing key makes getString throw JSONException, which ends the loop; rows
				// already added stay, and the completion steps below still run.
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						StudyBean bean = new StudyBean();
						
						bean.setId(data.getString("ID"));
						bean.setName(data.getString("Title"));
						bean.setPeople(data.getString("TeacherName"));
						bean.setContent(data.getString("ProductText"));
						bean.setIma(data.getString("ProductImage"));
						bean.setProductiid(data.getString("ProductID"));
						bean.setProductType(data.getString("ProductType"));
						
						// A RecordTime of "0" is kept as is. Any other value is read as
						// milliseconds and formatted as minutes:seconds, so 125000 gives "02:05".
						// A non-numeric value leaves the record time unset.
						if(data.getString("RecordTime").equals("0")){
							bean.setRecondtime(data.getString("RecordTime"));
						}else{
							try {

								String recordTime = data.getString("RecordTime");
								long millis = Long.parseLong(recordTime);
								SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
								String hms = formatter.format(millis);
								bean.setRecondtime(hms);

							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
						}
						
						// Dates arrive as "yyyy-MM-dd HH:mm:ss" and are stored as "yyyy/MM/dd". A
						// parse failure leaves that field unset and the row is still added.
						SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat time1 = new SimpleDateFormat("yyyy/MM/dd");
						
						try {
							bean.setRecordStart(time1.format(time.parse(data.getString("RecordStart"))));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						try {
							bean.setRecordOver(time1.format(time.parse(data.getString("RecordOver"))));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						bean.setIschoose(false);
						list.add(bean);
					}
				} else {
					Toast.makeText(StudyActivity.this, "获取订单失败", 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs after a success code, an error code or a JSON failure alike. Both refresh
			// indicators are closed because either a pull-down or a pull-up may have started the
			// request.
			adapter.notifyDataSetChanged();
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}

		@Override
		public void Error(String error) {
			// Undoes the page advance made by pull-up, so the next scroll asks for the same page
			// again; page never drops below 1.
			if (page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			Toast.makeText(StudyActivity.this, "网络连接失败", 300).show();
		}
	};

	/**
	 * The field LearnRecord is the callback and this method of the same name posts the request
	 * with a progress message. Exceptions thrown while building or posting the request are only
	 * printed.
	 */
	public void LearnRecord(String id, String PageIndex) {
		try {
			new KeChengHttpUtils(StudyActivity.this, HttpUrls.LearnRecord(id, PageIndex),
					LearnRecord, "正在获取学习记录,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.tv_bianji:
			// getBianJi reports whether edit mode is on. Leaving it hides the selection bar,
			// select-all and delete controls and restores the back icon; entering it does the
			// reverse and shows a cancel label.
			if (adapter.getBianJi()) {
				rl.setVisibility(View.GONE);
				tv_quanxuan.setVisibility(View.GONE);
				im_back.setVisibility(View.VISIBLE);
				tv_bianji.setBackgroundResource(R.drawable.bianji2);
				tv_bianji.setText("");
				adapter.setBianJi(false);
				bt_bianji_delete.setVisibility(View.GONE);
			} else {
				rl.setVisibility(View.VISIBLE);
				tv_quanxuan.setVisibility(View.VISIBLE);
				im_back.setVisibility(View.GONE);
				tv_bianji.setText("取消");
				tv_bianji.setBackgroundDrawable(null);
				adapter.setBianJi(true);
				bt_bianji_delete.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_quanxuan:
			// isall becomes true when at least one row is unchosen, and then every row is chosen.
			// Only when all rows are already chosen does the tap clear them all. An empty list
			// leaves isall false and changes nothing.
			boolean isall = false;
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).isIschoose()) {
					isall = true;
				}
			}
			if (isall) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIschoose(true);
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setIschoose(false);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_bianji_delete:
			// Chosen IDs are joined with a trailing comma, so chosen rows with IDs 7 and 9 give
			// "7,9,". With nothing chosen the string stays empty, a toast asks for a selection,
			// and no request is sent.
			String recordids = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isIschoose()) {
					recordids = recordids + list.get(i).getId() + ",";
				}
			}
			Log.i("recordids", recordids);
			if (!recordids.equals("")) {
				DeleteLearnRecord(recordids);
			} else {
				Toast.makeText(StudyActivity.this, "请选择要删除的记录", 300).show();
			}
			break;

		}
	}

	/**
	 * Removes every chosen row. After each removal it recurses and rescans from index 0, so the
	 * element shifted into the removed slot is not skipped. Recursion depth equals the number of
	 * chosen rows.
	 */
	private void removeList(List<StudyBean> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isIschoose()) {
				list.remove(list.get(i));
				removeList(list);
			}
		}
	}

	public void DeleteLearnRecord(String recordids) {
		try {
			new KeChengHttpUtils(StudyActivity.this, HttpUrls.DeleteLearnRecord(recordids),
					DeleteLearnRecord, "正在删除学习记录,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Results DeleteLearnRecord = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					// Local rows are removed only after the server returns code 0, using the
					// chosen flags as they stand when the reply arrives.
					removeList(list);
					adapter.notifyDataSetChanged();
					Toast.makeText(StudyActivity.this, "删除成功", 300).show();
				} else {
					Toast.makeText(StudyActivity.this, "删除失败", 300).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(StudyActivity.this, "网络连接失败", 300).show();
		}
	};

}
