/*
 * Shows a paged list of roadshow products of type 3 and opens a detail screen for a tapped item.
 * onCreate wires the views and asks for page 1. A pull-down resets to page 1, and scrolling to the
 * end asks for the next page. Every response arrives in the shared loginreResults callback, which
 * either replaces the list and adapter (page 1) or appends to the current list. The page field,
 * beans and adapter therefore have to stay in step across all requests.
 */
package com.zenlador.fenlei.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.LuYanAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.LuyanKeChengDetatilsActivity;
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

/**
 *募资
 */
public class MuziActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	 /**
	  * Built anew on every page-1 response; later pages only notify it, so it and beans always
	  * wrap the same list.
	  */
	 LuYanAdapter adapter;
	 private TextView tv_title;
	 private ImageView im_back;
	 ListView lv_fenlei_luyan;
	 List<KeChengBean> beans;
	 PullToRefreshListView mPullListView;
	 /**
	  * Page currently requested, counting from 1. It is raised before a next-page request and
	  * lowered again in Error, so a failed page is asked for anew.
	  */
	 int page=1;
	 /**
	  * Formats the "last updated" label in the pull-to-refresh header as month-day hour:minute.
	  */
	 private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fenlei_luyan);
		ExampleApplication.addActivity(this);
		initview();
		// Runs after initview because the response callback writes to the list view and pull
		// widget that initview looks up.
		GetXiangmuZhiBoList(""+page);
	}

	private void initview() {
		 tv_title=(TextView) findViewById(R.id.tv_title);
		 tv_title.setText("募资");
		 im_back=(ImageView) findViewById(R.id.im_back);
		 im_back.setOnClickListener(this);
		 lv_fenlei_luyan=(ListView) findViewById(R.id.lv_fenlei_luyan);
		 mPullListView = (PullToRefreshListView) this.findViewById(R.id.pl_today);
		 // New pages load by scrolling to the bottom rather than by a pull-up gesture.
		 mPullListView.setPullLoadEnabled(false);
		 mPullListView.setScrollLoadEnabled(true);
		 // Replaces the view found by id, so the adapter and click listener go on the list inside
		 // the pull widget.
		 lv_fenlei_luyan = mPullListView.getRefreshableView();
		 lv_fenlei_luyan.setDividerHeight(15);
		 lv_fenlei_luyan.setVerticalScrollBarEnabled(false);		
		 lv_fenlei_luyan.setOnItemClickListener(this);
		 mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					page=1;
					GetXiangmuZhiBoList(""+page);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Before any page has loaded, beans is null, so the request repeats page 1
					// instead of skipping ahead. For example, once page 2 has loaded, this asks
					// for page 3.
					if(beans!=null){
						page++;
					}
					GetXiangmuZhiBoList(""+page);
				}
			});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.im_back://返回
			finish();
			break;
		default:
			break;
		}
	}
	Results loginreResults = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject jsonObject = new JSONObject(succ);
				Log.i("tag", succ);
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Page 1 starts a new list and adapter, which drops earlier pages after a
				// pull-down.
				if(page==1){
					beans = JsonUtil.json2Bean(jsonArray.toString(), new TypeToken<List<KeChengBean>>() {});
					adapter = new LuYanAdapter(MuziActivity.this, beans);
					lv_fenlei_luyan.setAdapter(adapter);
				}else{
					List<KeChengBean> beanList = JsonUtil.json2Bean(jsonArray.toString(), new TypeToken<List<KeChengBean>>() {});
					// An empty later page shows a short toast instead of changing the list.
					if(beanList.size()!=0){
						for(int i=0;i<beanList.size();i++){
							beans.add(beanList.get(i));
						}
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(MuziActivity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPullListView.onPullDownRefreshComplete();  
			mPullListView.onPullUpRefreshComplete();  
			// Scroll loading stays enabled after each success, even when the page came back empty.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}
		@Override  
		public void Error(String error) {  
			// Undoes the increment from onPullUpToRefresh so the next scroll retries the same
			// page. A failed page 3 leaves page at 2, and the retry asks for 3 again. Page 1 is
			// never lowered.
			if(page>1){
				page--;
			}
			mPullListView.onPullDownRefreshComplete();  
			mPullListView.onPullUpRefreshComplete();  
		}
		
		private void setLastUpdateTime() {  
			String text = formatDateTime(System.currentTimeMillis());  
			mPullListView.setLastUpdatedLabel(text);  
		} 
		private String formatDateTime(long time) {  
			// A zero timestamp gives an empty label instead of a formatted one.
			if (0 == time) {  
				return "";  
			}  
			
			return mDateFormat.format(new Date(time));  
		}  
		
	};
	/**
	 * The page parameter shadows the field, and callers pass the field's value as text. The query
	 * asks for roadshow type 3 and non-hot items, ten per page, and the reply goes to
	 * loginreResults.
	 */
	public void GetXiangmuZhiBoList(String page){
		new KeChengHttpUtils(MuziActivity.this, HttpUrls.myUrl+"api/Product/GetRoadShowProduct?roadshowtype=3&key=&Category=&isHot=0&PageIndex="+page+"&PageSize=10", loginreResults, "").postZsyHttp(null); 
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, used as an index into the adapter's list.
		KeChengBean bean = (KeChengBean) adapter.getItem(arg2);
		String id = bean.getID();
		String productType = bean.getProductType(); 
		// Product type "5" opens the roadshow detail screen with RecordTime "0". Any other type
		// opens the course screen and passes the type along.
		if(productType.equals("5")){
			Intent intent = new Intent(MuziActivity.this, LuyanKeChengDetatilsActivity.class);
			intent.putExtra("RecordTime", "0");
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	
		}else{
			Intent intent = new Intent(MuziActivity.this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			intent.putExtra("productType", productType);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
