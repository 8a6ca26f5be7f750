/*
 * Lists roadshow products in a pull-to-refresh list that loads ten items per page. GetZhiBoList
 * requests a page number, and the shared loginreResults callback either replaces the list and
 * adapter when page is 1 or appends to beans for later pages. Pulling down resets page to 1,
 * loading more increments it, and a failed request steps page back so the same page is retried.
 * Tapping an item opens a detail screen chosen by its product type.
 */
package com.zenlador.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.LuYanAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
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
 * 路演列表界面
 *
 */
public class LuYanActivity extends BaseAvtivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ListView luyan_list;
	private ImageView im_back;
	//上拉刷新
	private PullToRefreshListView mPullListView;
	 /**
	  * Formats the last-update label; a refresh at 14:05 on 3 March shows "03-03 14:05".
	  */
	 private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Page being requested; the callback reads it to choose replace or append, so it must be set
	 * before GetZhiBoList is called.
	 */
	int page=1;
	List<KeChengBean> beans;
	LuYanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.luyan_main);
		ExampleApplication.addActivity(this);

		initview();
		GetZhiBoList(""+page);
	}
	/**
	 *  获取路演列表
	 */
	public void GetZhiBoList(String pager){
		try {
			// The roadshow filters and PageSize=10 are fixed, only PageIndex varies, and no
			// progress text is passed.
			new KeChengHttpUtils(this,
					HttpUrls.myUrl+"api/Product/GetRoadShowProduct?roadshowtype=0&key=&Category=&isHot=0&PageIndex="+pager+"&PageSize=10",
					loginreResults,
					"")
			.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	Results loginreResults=new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				Log.i("tag", succ);
				JSONArray data=object.getJSONArray("data");
				// Page 1 builds a new list and adapter, so a pull-down refresh discards earlier
				// pages.
				if(page==1){
					beans=JsonUtil.json2Bean(data.toString(), new TypeToken<List<KeChengBean>>() {});
					adapter = new LuYanAdapter(LuYanActivity.this, beans);
					luyan_list.setAdapter(adapter);
				}else{
					
					List<KeChengBean> beans2=JsonUtil.json2Bean(data.toString(), new TypeToken<List<KeChengBean>>() {});
					// An empty later page means the end was reached; page is not stepped back
					// here, so the next load asks for the page after it.
					if(beans2.size()==0){
						Toast.makeText(LuYanActivity.this, "已全部加载！", Toast.LENGTH_SHORT).show();
					}else{
						for(int i=0;i<beans2.size();i++){
							beans.add(beans2.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both refresh indicators are stopped whichever gesture started the load, also after a
			// JSONException; setHasMoreData(true) keeps further loading possible even after an
			// empty page.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(true);
			setLastUpdateTime();
		}
		
		@Override
		public void Error(String error) {
			// Stepping back keeps page at the last loaded page: if loading page 3 fails, page
			// returns to 2 and the next load asks for 3 again.
			if(page>1){
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};
	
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
	@Override
	public void initview() {
		luyan_list=(ListView) findViewById(R.id.luyan_list);
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		//上拉刷新
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_luyan);
		// The pull-up gesture is off and scroll loading is on; onPullUpToRefresh below fetches the
		// next page.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		// From here on the list is the one inside the refresh view, replacing the one found by id.
		luyan_list=mPullListView.getRefreshableView();
		luyan_list.setDividerHeight(15);
		luyan_list.setVerticalScrollBarEnabled(false);
		luyan_list.setOnItemClickListener(this);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page=1;
				GetZhiBoList(""+page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// page advances only once the first page has produced beans, so loading more
				// before the first reply requests page 1 again, which replaces the list.
				if(beans!=null){
					page++;
				}
				GetZhiBoList(""+page);
			}
		});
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
		
		KeChengBean item = (KeChengBean)adapter.getItem(arg2);
		String _id=item.getID();
		String productType=item.getProductType();
		// Product type "5" opens the roadshow course detail with RecordTime "0"; every other type
		// opens the live course screen, which also receives the type.
		if(productType.equals("5")){
			Intent intent=new Intent(this, LuyanKeChengDetatilsActivity.class);
			intent.putExtra("RecordTime", "0");
			intent.putExtra("id", _id);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}else{
			Intent intent=new Intent(this, ZhiBoKeChengActicvity.class);
			intent.putExtra("id", _id);
			intent.putExtra("productType", productType);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
		
	}

}
