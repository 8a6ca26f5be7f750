/*
 * Shows one teacher's products as a paged list under a profile header, and lets the user favorite
 * the teacher. initview reads teacherid and teacherimage from the launching Intent and sends the
 * first page request. Pull-down resets to page 1 and scrolling to the end asks for the next page,
 * both through RequestJiangShiKeCheng. Its callback results2 either replaces or appends to
 * kechengs, depending on isfirstPage, and refills the header from the same response. The favorite
 * button posts through RequestShoucang, and resultsdingyue sets the icon from the returned code.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.JiangShiKeChengAdapter;
import com.zenlador.adapter.MyOrderAdapter;
import com.zenlador.adapter.ZhongChouAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.bean.ZhongChouBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.PullToRefreshBase;
import com.zenlador.view.PullToRefreshListView;
import com.zenlador.view.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲师课程Activity
 */
public class JiangShiKeChengActivity extends BaseAvtivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView lv_jiangshikecheng;
	private PullToRefreshListView mPullListView;
	private ImageView im_left,iv_shang,iv_xia,select_shoucang,jiangshi_search,shoucang_select;
	private RoundedImageView teacher_img;
	private TextView teacher_name,teacher_info,teacher_kecheng,jiangshi_title;
	MyOrderAdapter adapter;
	JiangShiKeChengAdapter kechengAdapter;
	ZhongChouAdapter zhongChouAdapter;
	/**
	 * Rows behind the list: results2 replaces this list when isfirstPage is true and appends to it
	 * otherwise.
	 */
	List<KeChengBean> kechengs = new ArrayList<KeChengBean>();
	List<ZhongChouBean>chipInfos = new ArrayList<ZhongChouBean>();
	private JSONObject data;
	String teacherid,type,col;
	DownLoadImage downLoadImage = new DownLoadImage(JiangShiKeChengActivity.this);
	/**
	 * Formats the "last updated" label of the pull list as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * page is the 1-based PageIndex sent to the server. Pull-down sets it to 1, pull-up raises it,
	 * and Error lowers it again after a failed load.
	 */
	int page=1,tag,flag=0;
	String teacherimage;
	private int iscol;
	/**
	 * Read in results2: true builds a new list and adapter, false appends to the existing ones.
	 */
	boolean isfirstPage = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiangshikecheng_main);
		ExampleApplication.addActivity(this);
		isfirstPage = true;
		initview();
	}

	@Override
	public void initview(){
		Intent intent = getIntent();
		teacherid = intent.getStringExtra("teacherid");
		teacherimage = intent.getStringExtra("teacherimage");
		Log.i("xiaoqiang", "teacherid="+teacherid);
		lv_jiangshikecheng = (ListView)findViewById(R.id.lv_jiangshikecheng);
		iv_shang = (ImageView)findViewById(R.id.iv_shang);
		iv_shang.setOnClickListener(this);
		iv_xia = (ImageView)findViewById(R.id.iv_xia);
		iv_xia.setOnClickListener(this);
		mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
		// Pulling up from the bottom is off; reaching the end by scrolling calls onPullUpToRefresh
		// instead.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		
		// Replaces the ListView found by id with the one inside the pull list, so the click
		// listener and the adapter go to the list that is actually shown.
		lv_jiangshikecheng = mPullListView.getRefreshableView();
		lv_jiangshikecheng.setOnItemClickListener(this);
		
		teacher_name = (TextView)findViewById(R.id.teacher_name);
		teacher_info = (TextView)findViewById(R.id.teacher_info);
		jiangshi_title = (TextView)findViewById(R.id.jiangshi_title);
		// The callback writes teacher_img, teacher_kecheng and select_shoucang, which are looked
		// up only further down, so this depends on the response arriving after initview returns.
		RequestJiangShiKeCheng(ExampleApplication.MySharedPreferences.readUSER_ID(), teacherid, ""+tag, ""+page);
		im_left = (ImageView)findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		teacher_img = (RoundedImageView)findViewById(R.id.teacher_img);
		jiangshi_search = (ImageView)findViewById(R.id.jiangshi_search);
		jiangshi_search.setOnClickListener(this);
		teacher_kecheng = (TextView)findViewById(R.id.teacher_kecheng);
		select_shoucang = (ImageView)findViewById(R.id.select_shoucang);
		select_shoucang.setOnClickListener(this);
		
		 mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	        	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	            	// 下拉刷新
	            	page = 1;
	            	isfirstPage = true;
	            	// With isfirstPage true, the callback rebuilds the adapter from page 1 instead
	            	// of appending.
	            	RequestJiangShiKeCheng(ExampleApplication.MySharedPreferences.readUSER_ID(), teacherid, ""+tag, ""+page);
	            }
	            // Once a list exists, page is raised and isfirstPage cleared before the request, so
	            // the callback appends. For example, page goes from 1 to 2 and asks for items 11 to
	            // 20 at a page size of 10.
	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				    // 上拉加载更多	
	            	if(!kechengs.isEmpty()){
	            		page++;
	            		isfirstPage = false;
	            	}
	            	// If the list is still empty, page and isfirstPage are left as they are, so
	            	// the current page is requested again and replaces the list.
	            	RequestJiangShiKeCheng(ExampleApplication.MySharedPreferences.readUSER_ID(), teacherid, ""+tag, ""+page);
	            	
	            }
	        });
	        
	        // Sets the label once at startup; results2 updates it after each successful load.
	        setLastUpdateTime();
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label; any other time is formatted with mDateFormat.
		return (0 == time) ? "" : mDateFormat.format(new Date(time));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			
			break;
		case R.id.jiangshi_search:
			startActivity(new Intent(this, SouSuoActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.select_shoucang:
			// Stored in the field because resultsdingyue reads type to decide how to treat the
			// returned code.
			type = "3";
			RequestShoucang(teacherid, type);
			break;
		case R.id.iv_shang:
			teacher_info.setSingleLine(true);
			iv_shang.setVisibility(View.GONE);
			iv_xia.setVisibility(View.VISIBLE);
			
			break;
		case R.id.iv_xia:
			teacher_info.setSingleLine(false);
			iv_xia.setVisibility(View.GONE);
			iv_shang.setVisibility(View.VISIBLE);
			break;
		}
	}

	Results resultsdingyue = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				Log.i("tag",succ);
				JSONObject jsonObject = new JSONObject(succ);
				String code = jsonObject.getString("code");
				// With type "3", code "0" means the favorite was removed and code "1" means it was
				// added. Any other code leaves the icon as it is.
				if(type.equals("3") & code.equals("0")){
					Toast.makeText(JiangShiKeChengActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
					select_shoucang.setBackgroundResource(R.drawable.btn_collect_default);
				}else if(type.equals("3") & code.equals("1")){
					Toast.makeText(JiangShiKeChengActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					select_shoucang.setBackgroundResource(R.drawable.btn_collect_selected);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		// A failed favorite request shows nothing and keeps the current icon.
		@Override
		public void Error(String error) {
			
		}
		
	};
	private void RequestShoucang(String id,String type) {
		// Every parameter travels in the query string, and postZsyHttp is given no body.
		KeChengHttpUtils http = new KeChengHttpUtils(JiangShiKeChengActivity.this, HttpUrls.myUrl+"api/UserCenter/AddFavorites?"
		+"userid="+ExampleApplication.MySharedPreferences.readUSER_ID()+"&productid="+id+"&type="+type,resultsdingyue,"");
		http.postZsyHttp(null);	
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		// Looks up the tapped row through kechengAdapter at the position reported by the
		// refreshable list.
		KeChengBean bean = (KeChengBean)kechengAdapter.getItem(position);
		String kind = bean.getProductKind();		
		String type = bean.getProductType();
		String id = bean.getID();
		// Product types "3" and "4" open the live screen with only the id. Any other type opens
		// the detail screen chosen by kind: "1" is tagged mianfei, "2" and "3" are tagged huiyuan,
		// and other kinds open nothing.
		if(bean.getProductType().equals("3") || bean.getProductType().equals("4")){
			Intent intent1 = new Intent(JiangShiKeChengActivity.this,ZhiBoKeChengActicvity.class);
			intent1.putExtra("id", id);
			startActivity(intent1);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}else{
			if(kind.equals("1")){
				Intent intent = new Intent(JiangShiKeChengActivity.this,KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);	
				
			}else if(kind.equals("2")){
				Intent intent = new Intent(JiangShiKeChengActivity.this,KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);			
			}
			else if(kind.equals("3")){
				Intent intent = new Intent(JiangShiKeChengActivity.this,KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);			
			}
		}
	
		
	}
	Results results2 = new Results() {

		@Override
		public void Successful(String succ) {
			Log.i("tag", succ);
			try {
					// The response wraps all content in a "data" object that holds ProductList and
					// the teacher fields.
					JSONObject objectWhole = new JSONObject(succ);
					data = objectWhole.getJSONObject("data");
					JSONArray array_product = data.getJSONArray("ProductList");
					// On the first page the parsed list becomes kechengs; on later pages each
					// parsed item is added to the end, keeping the server's order.
					if(isfirstPage){
						kechengs = JsonUtil.json2Bean(array_product.toString(),
								new TypeToken<List<KeChengBean>>() {
								}); 
					}else{					 
					 List<KeChengBean> list = JsonUtil.json2Bean(array_product.toString(),
								new TypeToken<List<KeChengBean>>() {
								});
					 for(int i = 0;list.size()>i;i++){
						 kechengs.add(list.get(i));
					 }
					}
					// A new adapter is set only on the first page; appended pages just notify the
					// existing adapter.
					if(isfirstPage){
						kechengAdapter = new JiangShiKeChengAdapter(JiangShiKeChengActivity.this, kechengs);
						lv_jiangshikecheng.setAdapter(kechengAdapter);
					}else{
						kechengAdapter.notifyDataSetChanged();
					}
					
					// The header image is reloaded on every successful page. When there is no
					// network it falls back to the default user drawable.
					if (CommonUtils.isNetWorkConnected(getApplicationContext())) {
						downLoadImage.DisplayImage(ConstantValue.USER_HEARD+teacherimage, teacher_img);
					} else {
						teacher_img.setBackgroundResource(R.drawable.user);		
					}
					Log.i("tag","........"+data.getInt("IsCol"));
					col = data.getString("IsCol");
					// Only "1" marks the teacher as favorited. Other values do not reset an icon
					// that is already selected.
					if(data.getString("IsCol").equals("1")){
						select_shoucang.setBackgroundResource(R.drawable.btn_collect_selected);
					}

					// The teacher name fills both the header and the title bar.
					teacher_name.setText(data.getString("TeacherName"));
					jiangshi_title.setText(data.getString("TeacherName"));
					teacher_info.setText(data.getString("Synopsis"));
					// For example, a ProductCount of 12 shows as 课程(12).
					teacher_kecheng.setText("课程("+data.getString("ProductCount")+")"); 
			} catch (JSONException e) { 
					e.printStackTrace();
			}
			mPullListView.onPullDownRefreshComplete();
			  mPullListView.onPullUpRefreshComplete();
			  // Set after every success, whatever the page size, so scroll loading stays enabled.
			  mPullListView.setHasMoreData(true);
			  
			  setLastUpdateTime();
		}

		@Override
		public void Error(String error) {
			// Undoes the increment from onPullUpToRefresh. For example, a failed page 3 goes back
			// to 2, so the next pull-up asks for page 3 again; isfirstPage stays false.
			if(page > 1){
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			Toast.makeText(JiangShiKeChengActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			
		}
		
	};
	/**
	 * Page size is fixed at 10 and all arguments arrive as strings. The full query is also written
	 * to the log before the request is posted.
	 */
	private void RequestJiangShiKeCheng(String userid,String tid,String type,String page) {
		KeChengHttpUtils http = new KeChengHttpUtils(JiangShiKeChengActivity.this, HttpUrls.myUrl+"api/Product/GetProductsFromTeacherID?"
		+"userid="+userid+"&TeacherID="+tid+"&type="+type+"&PageIndex="+page+"&PageSize=10",results2,"");
		Log.e("zsy", "api/Product/GetProductsFromTeacherID?"
				+ "userid=" + userid + "&TeacherID=" + tid + "&type=" + type
				+ "&PageIndex=" + page + "&PageSize=10");
		http.postZsyHttp(null);	
	}

}
