/*
 * Shows the signed-in user's points balance and a paged list of point records. init starts three
 * requests with the stored user id: the "IS" dictionary, the current balance, and page 1 of the
 * records through JiFen. The dictionary maps each record's IntegralSource code to a readable name
 * through getZiDian. The balance fills tv_jifen, and each page's rows are appended to list, which
 * adapter1 displays directly. Pulling down clears the list and restarts at page 1, scrolling to
 * the bottom asks for the next page, and page is rolled back when a request fails.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiFenActivity extends Activity implements View.OnClickListener {
	
	private PullToRefreshListView mPullListView;
	ListView lv_jifen;
	TextView tv_jifen,tv_title,tv_zongmoney,tv_xitong,tv_huodong,jifen_zhidu;
	RelativeLayout  re_xitong, re_chuxiao;
	View v_xitong, v_huodong;
	LinearLayout ln_shouyi_visi,linearLayout5;
	TextView tv_shouyi_name,tv_jifen_name;
	ImageView im_back;
	JiFenAdapter adapter1, adapter2;
	/**
	 * Backing list shared with adapter1. Reply handlers append to it and pull-down clears it, each
	 * followed by notifyDataSetChanged.
	 */
	List<JiFenBean> list=new ArrayList<JiFenBean>();
	/**
	 * Shown as "0" until the balance reply replaces it.
	 */
	String jifenIng="0";//默认积分量
	/**
	 * Filled by the GetDictList reply and only read by getZiDian.
	 */
	List<DictBean> dictList=new ArrayList<DictBean>();//用于存储获取到的字典值（即图标和描述对应的数据）
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	boolean isXiTong = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		this.setContentView(R.layout.jifen_main);
		ExampleApplication.addActivity(this);
		init();
	}
	/*
	 * 初始化
	 */
	public void init(){
		tv_jifen_name=(TextView) findViewById(R.id.tv_jifen_name);
		tv_jifen=(TextView) findViewById(R.id.tv_jifen);
		
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的积分");
		
		jifen_zhidu=(TextView) findViewById(R.id.jifen_zhidu);
		jifen_zhidu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		jifen_zhidu.getPaint().setAntiAlias(true);// 抗锯齿
		jifen_zhidu.setOnClickListener(this);
		
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		lv_jifen=(ListView) findViewById(R.id.lv_jifen);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		
		// The pull-up gesture is turned off; reaching the bottom of the list triggers
		// onPullUpToRefresh instead.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		
		// lv_jifen is replaced by the ListView inside the pull-to-refresh view, so JiFen's adapter
		// is attached to that list.
		lv_jifen=mPullListView.getRefreshableView();
		GetDictList("IS");//得到字典值
		CurIntegral(ExampleApplication.MySharedPreferences.readUSER_ID());//得到用户积分
		
		// JiFen creates adapter1 before the refresh listener is registered, so the listener never
		// sees a null adapter.
		JiFen();
		
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {//下拉刷新，滚动到底部自动加载
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				list.clear();
				adapter1.notifyDataSetChanged();
				// Resetting to 0 and then incrementing always requests page 1 after a pull-down.
				page=0;
				page++;
				IntegralList(ExampleApplication.MySharedPreferences.readUSER_ID(),page+"");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With an empty list, page is not advanced, so the same page is requested again.
				if(!list.isEmpty()){
					page++;
				}
				IntegralList(ExampleApplication.MySharedPreferences.readUSER_ID(),page+"");
			}
		});
		setLastUpdateTime();
	}
	/**
	 * 最后一次更新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label instead of a formatted "MM-dd HH:mm" string.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.jifen_zhidu:
			startActivity(new Intent(this,WebViewActivity.class).putExtra("flag", "1"));
		default:
			break;
		}
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so the first load from JiFen asks
	 * for page 1.
	 */
	int page=1;	
	/**
	 * 获取当前积分
	 * 
	 */
	public void CurIntegral(String id){
		try {
			KeChengHttpUtils httpUtils = new KeChengHttpUtils(
					this, HttpUrls.CurIntegral(id), CurIntegral,"正在获取当前积分,请稍后...");
			httpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Results CurIntegral=new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				if(code==0){
					// The balance is taken as a string and shown as received.
					jifenIng=object.getString("data");
					tv_jifen.setText(jifenIng);
				}else{
					// On a non-zero code, data holds a message, which is shown instead.
					Toast.makeText(JiFenActivity.this, object.getString("data"), 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void Error(String error) {
			Toast.makeText(JiFenActivity.this, "网络连接失败", 300).show();
		}
	};
	/**
	 * 获取积分列表
	 */
	public void IntegralList(String id,String PageIndex){
		try {
			KeChengHttpUtils httpUtils = new KeChengHttpUtils(
					this, HttpUrls.IntegralList(id,PageIndex), IntegralList,"正在获取当前积分,请稍后...");
			httpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Results IntegralList=new Results() {
		@Override
		public void Successful(String succ) {
			try {
				
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				if(code==0){
					JSONArray array=object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object3=array.getJSONObject(i);
						JiFenBean bean=new JiFenBean();
						bean.setId(object3.getString("ID"));//ID
						// If dictList has no matching entry yet, for example when the dictionary
						// reply has not arrived, the row gets an empty name.
						bean.setName(getZiDian(dictList, object3.getString("IntegralSource")));//积分来源
						bean.setTime(object3.getString("CreatedOn"));//添加时间
						bean.setContent(object3.getString("IntegralAmount"));//积分金额
						list.add(bean);
					}
					adapter1.notifyDataSetChanged();
				}else{
					Toast.makeText(JiFenActivity.this, object.getString("data"), 300).show();
					
				}
				// Both completion calls are made because this callback serves the first load,
				// pull-down and scroll loads alike.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// / 设置是否含有更多数据，不设置，则一直重复获取刷新
				mPullListView.setHasMoreData(true);
				setLastUpdateTime();
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		@Override
		public void Error(String error) {
			// Rolls back the page advanced by a scroll load. For example, at page 3 a scroll load
			// asks for 4, and a failure sets page back to 3. Page never drops below 1.
			if(page>1){
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			Toast.makeText(JiFenActivity.this, "网络连接失败", 300).show();
		}
	};
	/** 按字典值查找描述
	 * @param list
	 * @param id
	 * 
	 */
	public String getZiDian(List<DictBean> list,String id){
		// A linear scan with no break, so when several entries share a DictValue the last one
		// wins; "" is returned when none match. A null id throws at equals.
		String description="";
		for (int i = 0; i < list.size(); i++) {
			DictBean bean=list.get(i);
			if(id.equals(list.get(i).getDictValue())){
				description=bean.getDescription();
			}
		}
		return description;

	}
	public void GetDictList(String DictName){
		KeChengHttpUtils httpUtils=new KeChengHttpUtils(this, HttpUrls.GetDictList(DictName), GetDictList,"正在获取余额信息,请稍后...");
		httpUtils.postZsyHttp(null);
	}
	Results GetDictList=new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				// A non-zero code is ignored without a message. Each successful call appends to
				// dictList without clearing it.
				if(code==0){
					JSONArray array=object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object2=array.getJSONObject(i);
						DictBean bean=new DictBean();
						bean.setID(object2.getString("ID"));//ID
						bean.setDictID(object2.getString("DictID"));//DictID
						bean.setDictValue(object2.getString("DictValue"));//DictValue
						bean.setDescription(object2.getString("Description"));//Description
						bean.setIsDelete(object2.getString("IsDelete"));//IsDelete
						bean.setIsLock(object2.getString("IsLock"));//IsLock
						bean.setCreatedOn(object2.getString("CreatedOn"));//CreatedOn
						bean.setCreatedBy(object2.getString("CreatedBy"));//CreatedBy
						dictList.add(bean);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		@Override
		public void Error(String error) {
			Toast.makeText(JiFenActivity.this, "网络连接失败,请重试", 300).show();
		}
	};
	
	/**
	 * 显示积分
	 */
	public void JiFen() {
		// Clears the shared list before building a new adapter over it. tv_jifen then shows
		// whatever jifenIng holds at this moment.
		list.clear();
		adapter1 = new JiFenAdapter(this, list,true);
		lv_jifen.setAdapter(adapter1);
		
		IntegralList(ExampleApplication.MySharedPreferences.readUSER_ID(),page+"");//获取积分列表
		tv_jifen.setText(jifenIng);
	}
	
}
