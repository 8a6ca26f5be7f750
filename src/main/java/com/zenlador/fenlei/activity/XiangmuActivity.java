/*
 * Shows a paged list of roadshow products of type 2 and opens a detail screen for a tapped item,
 * in the same way as MuziActivity. onCreate sets up the views, then requests page 1. A pull-down
 * resets to page 1 and scrolling to the end fetches the next page. The loginreResults callback
 * replaces or extends the shared beans list and adapter according to the page field, so these
 * three must move together.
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
 *项目
 */
public class XiangmuActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	 /**
	  * Recreated with each page-1 response; later pages only notify it of appended rows.
	  */
	 LuYanAdapter adapter;
	 private TextView tv_title;
	 private ImageView im_back;
	 ListView lv_fenlei_luyan;
	 List<KeChengBean> beans;
	 PullToRefreshListView mPullListView;
	 /**
	  * The 1-based page being fetched. It is incremented for a next-page load and rolled back in
	  * Error when that load fails.
	  */
	 int page=1;
	 /**
	  * Month-day hour:minute pattern for the pull header's last-updated text.
	  */
	 private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fenlei_luyan);
		ExampleApplication.addActivity(this);
		initview();
		// Comes after initview because the response handler uses the list view and pull widget
		// that initview assigns.
		GetXiangmuZhiBoList(""+page);
	}

	private void initview() {
		 tv_title=(TextView) findViewById(R.id.tv_title);
		 tv_title.setText("项目");
		 im_back=(ImageView) findViewById(R.id.im_back);
		 im_back.setOnClickListener(this);
		 lv_fenlei_luyan=(ListView) findViewById(R.id.lv_fenlei_luyan);
		 mPullListView = (PullToRefreshListView) this.findViewById(R.id.pl_today);
		 mPullListView.setPullLoadEnabled(false);
		 mPullListView.setScrollLoadEnabled(true);
		 // The list taken from the pull widget replaces the one found by id, and all later list
		 // calls use it.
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
					// While beans is still null no page has arrived yet, so page 1 is requested
					// again rather than page 2.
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
				// A missing or non-array data field throws JSONException, which is logged. The
				// rows stay as they were, but the indicators below still close.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				if(page==1){
					beans = JsonUtil.json2Bean(jsonArray.toString(), new TypeToken<List<KeChengBean>>() {});
					adapter = new LuYanAdapter(XiangmuActivity.this, beans);
					lv_fenlei_luyan.setAdapter(adapter);
				}else{
					List<KeChengBean> beanList = JsonUtil.json2Bean(jsonArray.toString(), new TypeToken<List<KeChengBean>>() {});
					// A later page with no items leaves the list alone and shows a toast.
					if(beanList.size()!=0){
						for(int i=0;i<beanList.size();i++){
							beans.add(beanList.get(i));
						}
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(XiangmuActivity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPullListView.onPullDownRefreshComplete();  
			mPullListView.onPullUpRefreshComplete();  
			// Scroll loading is re-enabled after every successful reply, whatever the page held.
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}
		@Override  
		public void Error(String error) {  
			// Reverses the pull-up increment so a failed page is retried. For example, a failed
			// page 4 sets page back to 3, and the next scroll asks for 4.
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
			if (0 == time) {  
				return "";  
			}  
			
			return mDateFormat.format(new Date(time));  
		}  
		
	};
	public void GetXiangmuZhiBoList(String page){
		// The local page shadows the field. The request asks for roadshow type 2, ten items per
		// page, and loginreResults handles the reply.
		new KeChengHttpUtils(XiangmuActivity.this, HttpUrls.myUrl+"api/Product/GetRoadShowProduct?roadshowtype=2&key=&Category=&isHot=0&PageIndex="+page+"&PageSize=10", loginreResults, "").postZsyHttp(null); 
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		KeChengBean bean = (KeChengBean) adapter.getItem(arg2);
		String id = bean.getID();
		String productType = bean.getProductType(); 
		// Type "5" goes to the roadshow detail screen with RecordTime "0", while every other type
		// goes to the course screen along with its type.
		if(productType.equals("5")){
			Intent intent = new Intent(XiangmuActivity.this, LuyanKeChengDetatilsActivity.class);
			intent.putExtra("RecordTime", "0");
			intent.putExtra("id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	
		}else{
			Intent intent = new Intent(XiangmuActivity.this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", id);
			intent.putExtra("productType", productType);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
