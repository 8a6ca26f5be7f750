/*
 * Lists the people the current user has invited, with their total, fetched once from the server
 * when the screen is created. The request covers the fixed start date up to tomorrow. The Results
 * callback parses the reply into YaoQingBean items and binds them to the list through
 * YaoQingJiLuAdapter.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlador.adapter.YaoQingJiLuAdapter;
import com.zenlador.bean.YaoQingBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoQingJiLuActivity extends Activity implements View.OnClickListener {
	ListView lv_yaoqing;
	//标题
	TextView tv_title;
	//返回按钮
	ImageView im_back;
	//邀请总数
	TextView tv_yaoqing_num;
	List<YaoQingBean> list = new ArrayList<YaoQingBean>();
	/**
	 * Fixed lower bound of the query range, sent as the start time.
	 */
	String starttime = "2000-01-01";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yaoqingjilu_main);
		ExampleApplication.addActivity(this);
		//获取一天以后的日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		// The end date is the day after now, formatted as yyyy-MM-dd, and is computed before the
		// request is sent.
		Date nextDay = getNextDay(curDate);
		String riqi = sdf.format(nextDay);
		Log.i("tag", riqi);
		// init must run before the request, because the callback writes to tv_yaoqing_num and
		// lv_yaoqing.
		init();
		InviteHistory(ExampleApplication.MySharedPreferences.readUSER_ID(), starttime, riqi);
	}

	public void init(){
		lv_yaoqing = (ListView) findViewById(R.id.lv_yaoqing);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("邀请记录");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		tv_yaoqing_num = (TextView) findViewById(R.id.tv_yaoqing_num);
	}
	/**
	 * 获得后一天日期
	 */
	public static Date getNextDay(Date date) {
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	// Adding to DAY_OF_MONTH rolls over months and years, so the last day of a month yields the
	// first day of the next.
	calendar.add(Calendar.DAY_OF_MONTH, +1);
	date = calendar.getTime();
	return date;
	}
	
	Results results = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object =new JSONObject(succ);
				int code = object.getInt("code");
				// Only code 0 fills the screen; any other code, or a failed request, whose Error
				// handler does nothing, leaves the count and the list blank.
				if (code == 0) {
					JSONObject obj = object.getJSONObject("data");
					tv_yaoqing_num.setText(obj.getString("Count"));
					// Each item must have all five fields. A missing one throws JSONException and
					// abandons the loop before setAdapter, so no rows appear although the count is
					// already set.
					JSONArray array = obj.getJSONArray("InviteList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject dataoObject = array.getJSONObject(i);
						YaoQingBean bean = new YaoQingBean();
						bean.setId(dataoObject.getString("ID"));
						bean.setPhone(dataoObject.getString("Mobile"));
						bean.setTime(dataoObject.getString("CreatedOn"));
						bean.setNickname(dataoObject.getString("NickName"));
						bean.setRealName(dataoObject.getString("RealName"));
						// list is an instance field that is never cleared, so items would
						// accumulate across replies; this screen sends only one request.
						list.add(bean);
					}
					lv_yaoqing.setAdapter(new YaoQingJiLuAdapter(YaoQingJiLuActivity.this, list));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			
		}
		
	};
	
	public void InviteHistory(String id,String starttime,String endtime){
		new KeChengHttpUtils(this, HttpUrls.InviteHistory(id, starttime, endtime), results, "正在获取邀请记录,请稍后...").postZsyHttp(null);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.im_back:
			finish();
			break;

		default:
			break;
		}
	}
}
