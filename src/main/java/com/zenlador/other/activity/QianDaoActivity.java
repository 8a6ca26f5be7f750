/*
 * Shows a month calendar where the user signs in for today, or makes up a missed day of the
 * current month, and marks the days already signed. On creation it requests today's sign status,
 * whose reply sets isqiandao, and requests the shown month's sign records, whose dates are added
 * to list and drawn as marks. Each month change fetches that month's records again. A click on the
 * calendar either moves to the next or previous month, signs in for today, or opens a confirmation
 * dialog for a make-up sign-in. Each request goes through KeChengHttpUtils with a Results field as
 * its callback, and each callback branches on the reply's JSON code.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.bean.QianDaoBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.view.KCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoActivity extends Activity implements View.OnClickListener {
	
	private KCalendar calendar;
	private TextView popupwindow_calendar_month;
	TextView tv_title;
	ImageView im_back;
	/**
	 * Stays null until a click handler sets it, so on first creation init skips the block that
	 * reopens and highlights this date's month.
	 */
	private String date = null;//设置默认选中的日期 格式为 “2014-04-05” 标准DATE格式
	/**
	 * Holds "yyyy-MM-dd" strings handed to calendar.addMarks; month replies keep appending to it,
	 * and it is cleared only in the make-up confirm handler.
	 */
	private List<String> list = new ArrayList<String>(); //设置标记列表
	/**
	 * Receives the raw SignDate of every record from each month reply.
	 */
	List<QianDaoBean>  qiandaolist = new ArrayList<QianDaoBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qiandao_main);
		ExampleApplication.addActivity(this);
		init();
	}
	/**
	 * False until the status reply arrives; when true, tapping today shows a toast instead of
	 * sending another sign-in.
	 */
	boolean isqiandao = false;
	public void init(){
		// Sent before any view is bound; its reply drives the today branch of the calendar click
		// handler through isqiandao.
		GetSignStatus(ExampleApplication.MySharedPreferences.readUSER_ID());
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("签到");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		//获取日历中年月 ： 小日历
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth()  + "月");
		if(date!=null){
			// The year is the text before the first hyphen and the month is the text between the
			// first and last hyphen, so a month part of "07" parses to 7.
			int years  = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month= Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month  + "月");
			calendar.showCalendar(years,month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);	
		}
		//获取签到数据
		GetSignInfoByMonth(ExampleApplication.MySharedPreferences.readUSER_ID(), calendar.getCalendarYear()+"/"+calendar.getCalendarMonth());
		
		//设置日期点击： 小日历
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			
			// dateFormat is the clicked cell as "yyyy-MM-dd", since it is split on hyphens and
			// compared with today formatted the same way.
			public void onCalendarClick(int row, int col, String dateFormat) {
				Log.e("zsy", "row="+row);
				Log.e("zsy", "col="+col);
				Log.e("zsy", "dateFormat="+dateFormat);
				SimpleDateFormat   formatter   =   new   SimpleDateFormat( "yyyy-MM-dd" );     
				Date     curDate   =new   Date(System.currentTimeMillis());//获取当前时间       
				String str = formatter.format(curDate);
				String[] str1  = str.split("-");//今天
				String[] str2  = dateFormat.split("-");//点击后时间
				// Month of the clicked cell, which can belong to the previous or next month shown
				// at the grid's edges.
				int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1, dateFormat.lastIndexOf("-")));
				// A difference of 1 means the previous month; -11 covers the year wrap, e.g. shown
				// month 1 and clicked month 12 gives 1 - 12 = -11.
				if(calendar.getCalendarMonth()-month==1 || calendar.getCalendarMonth()-month==-11){//点击上月日期（含跨年）跳转上月
					calendar.lastMonth();
				}else if(month-calendar.getCalendarMonth()==1 || month-calendar.getCalendarMonth()==-11){
					// The mirror case: clicked 1 while showing 12 gives 1 - 12 = -11, otherwise
					// the clicked month is one more than the shown month.
					calendar.nextMonth();
				}else{
					// Matches on month and day only; the year fields are not compared.
					if(str1[1].equals(str2[1]) && str1[2].equals(str2[2])){//点击的是今天日期
						
						if(isqiandao){
							Toast.makeText(QianDaoActivity.this, "今日已签到", 300).show();
						}else{
							// The mark and highlight below are applied right away, without waiting
							// for the sign-in reply.
							SignIn(ExampleApplication.MySharedPreferences.readUSER_ID());
							list.add(dateFormat);//添加到list里面
							calendar.addMarks(list, 0);
							calendar.removeAllBgColor();
							calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);		
							date = dateFormat;//最后返回给全局 date
						}
					}else{//补签
						// Make-up is allowed only when the clicked month equals today's month; an
						// equal day never reaches here because the today branch catches it.
						if(str1[1].equals(str2[1])){//补签为当月
							// Day numbers are compared as integers, so "09" and "9" count as the
							// same day and a later day is refused.
							if(Integer.valueOf(str1[2])<Integer.valueOf(str2[2])){
								Toast.makeText(QianDaoActivity.this, "日期还没到", 300).show();
							}else{
								AlertDialog.Builder makeUpBuilder = new AlertDialog.Builder(QianDaoActivity.this);
								makeUpBuilder.setTitle("提示");
								makeUpBuilder.setMessage("补签将扣除1积分,确定要补签吗?"); 
								makeUpBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() { //添加<确定>按钮 
									   @Override   
									   public void onClick(DialogInterface dialog, int which) {   
											// Clearing first means addMarks receives only the
											// make-up date in this call.
											list.clear();
											BuQianSigndIn(ExampleApplication.MySharedPreferences.readUSER_ID(), dateFormat);
											list.add(dateFormat);//添加到list里面
											calendar.addMarks(list, 0);
											calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);		
											date = dateFormat;//最后返回给全局 date
								    } 
								});   
								makeUpBuilder.setNegativeButton("取消",null ); //添加<取消>按钮     
								makeUpBuilder.show(); //显示对话框
							}
							
						}else{
							Toast.makeText(QianDaoActivity.this, "只可以补签当月的", 300).show();
						}
					}
					
				}
				
			}
		});
		
		//月份切换监听
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			
			// Refetches the new month; list is not cleared, so its dates build up across months.
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month  + "月");
				GetSignInfoByMonth(ExampleApplication.MySharedPreferences.readUSER_ID(), year+"/"+month);
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * On code 0 the data array is read and each SignDate is cut at its first space, keeping the
	 * date part before any time as the mark. On any other code, the data text is shown as a toast.
	 * A JSONException is printed and leaves the marks unchanged.
	 */
	Results GetSignInfoByMonth= new Results(){

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if(code==0){
					JSONArray array = object.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						JSONObject data = array.getJSONObject(i);
						 QianDaoBean str = new QianDaoBean();
						 str.setData(data.getString("SignDate"));
						 qiandaolist.add(str);
						 String[] qiandaodate = data.getString("SignDate").split(" ");
						 list.add(qiandaodate[0]);
					}
					calendar.addMarks(list, 0);
				}else{
					Toast.makeText(QianDaoActivity.this, object.getString("data"), 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(QianDaoActivity.this, "网络连接失败", 300).show();
		}
		
	};
	/**
	 * Month arrives as "year/month" with no zero padding, e.g. year + "/4", as built by init and
	 * by the month-change listener.
	 */
	public void GetSignInfoByMonth(String id,String Month){
		try {
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(QianDaoActivity.this,
					HttpUrls.GetSignInfoByMonth(id,Month), GetSignInfoByMonth, "正在获取签到状态,请稍后...");
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only a non-zero code is acted on, by showing its data text; the mark already drawn for today
	 * stays either way.
	 */
	Results SignIn= new Results(){

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if(code!=0){
					Toast.makeText(QianDaoActivity.this, object.getString("data"), 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(QianDaoActivity.this, "网络连接失败", 300).show();
		}
		
	};
	public void SignIn(String id){
		try {
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(QianDaoActivity.this,
					HttpUrls.SignIn(id), SignIn, "正在签到,请稍后...");
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Code 0 sets isqiandao to true; any other code sets it to false and shows the data text.
	 */
	Results GetSignStatus= new Results(){

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if(code==0){
					isqiandao = true;
				}else{
					isqiandao = false;
					Toast.makeText(QianDaoActivity.this, object.getString("data"), 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(QianDaoActivity.this, "网络连接失败", 300).show();
		}
		
	};
	public void GetSignStatus(String id){
		try {
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(QianDaoActivity.this,
					HttpUrls.GetSignStatus(id), GetSignStatus, "正在签到,请稍后...");
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Both codes toast the data text; a non-zero code also clears every highlighted day, while the
	 * mark added in the confirm handler is left in place.
	 */
	Results BuQianSigndIn = new Results(){

		@Override
		public void Successful(String succ) {
		try {
			JSONObject object = new JSONObject(succ);
			int code = object.getInt("code");
			if(code==0){
				Toast.makeText(QianDaoActivity.this, object.getString("data"), 300).show();
			}else{
				calendar.removeAllBgColor();
				Toast.makeText(QianDaoActivity.this, object.getString("data"), 300).show();
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		@Override
		public void Error(String error) {
			Toast.makeText(QianDaoActivity.this, "网络连接失败", 300).show();
		}
		
	};
	public void BuQianSigndIn(String id,String date){
		try {
			KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(QianDaoActivity.this,
					HttpUrls.BuQianSigndIn(id,date), BuQianSigndIn, "正在签到,请稍后...");
			keChengHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	

}
