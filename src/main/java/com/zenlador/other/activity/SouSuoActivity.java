/*
 * Shows a course search screen. A keyword typed into the edit box is sent through KeChengHttpUtils
 * to the products request, ten rows per page, and the JSON reply handled by the GetProducts
 * callback field is appended to the list behind the pull-to-refresh list. A fresh search, a
 * pull-down or a picked suggestion clears that list and restarts at page 1, while a pull-up asks
 * for the next page. Submitted keywords are stored through DBOhelpe and shown again, without
 * duplicates, in a popup under the search bar when the empty box is tapped. Tapping a result opens
 * a screen chosen by its product type and kind.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.KechengAdapter;
import com.zenlador.adapter.SouSuoTiShiAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.db.DBOhelpe;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc:搜索页面
 */
public class SouSuoActivity extends Activity implements OnClickListener {

	ListView gv_title;
	private PopupWindow popupWindow;
	
	/**
	 * Suggestion rows for the popup; replaced on each showPopuwindow call and read by index when a
	 * suggestion is tapped, so it must be the same list the popup adapter was given.
	 */
	List<String> tishilist = new ArrayList<String>();
	ImageView search_delete,im_back;
	TextView tv_title,tv_sousuo;
	EditText et_sousuo;
	RelativeLayout re_sousuo;
	/** 下拉刷新时间 适配器*/
	private PullToRefreshListView mPullListView;
	/**
	 * Formats the last-refresh label as month-day hour:minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Shares the list field with the result callback: the callback appends to it and calls
	 * notifyDataSetChanged, and every new search clears it first.
	 */
	KechengAdapter adapter_huiyuan;
	// 课程的实体类
	List<KeChengBean> list = new ArrayList<KeChengBean>();
	
	
	/**
	 * 1-based page number sent with each request. It is reset to 1 on new searches and raised by a
	 * pull-up only when results exist. A network error lowers it again, so a failed page is
	 * retried instead of skipped: if page 2 fails it goes back to 1, and the next pull-up asks for
	 * 2 again.
	 */
	int pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sousuo_main);
		ExampleApplication.addActivity(this);
		init();
	}

	public void init(){
		/** 返回*/
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);


		/** 搜索框后面的叉*/
		search_delete=(ImageView) findViewById(R.id.search_delete);
		search_delete.setOnClickListener(this);
		gv_title=(ListView) findViewById(R.id.gv_title);

        mPullListView = (PullToRefreshListView) findViewById(R.id.pl_today);
        mPullListView.setPullLoadEnabled(false);    //上拉加载不需要了
        mPullListView.setScrollLoadEnabled(true);   //开始自动加载
        // Replaces the earlier lookup with the list inside the pull-to-refresh view, so the
        // adapter and the item click listener below go on the list that shows results.
        gv_title = mPullListView.getRefreshableView();
        adapter_huiyuan = new KechengAdapter(SouSuoActivity.this, list);
        gv_title.setAdapter(adapter_huiyuan);

        mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						list.clear();
						adapter_huiyuan.notifyDataSetChanged();
						pageIndex = 1;
						// et_sousuo is assigned later in init, but this only runs on a user pull,
						// after init has finished.
						GetProducts(et_sousuo.getText().toString(),"", "0",""+pageIndex,"10");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With an empty list the same page is asked for again rather than moving
						// past a page that returned nothing.
						if (!list.isEmpty()) {
							pageIndex++;
						}
						GetProducts(et_sousuo.getText().toString(),"", "0",""+pageIndex,"10");
					}
				});

		setLastUpdateTime();

		/** 搜索框*/
		et_sousuo=(EditText) findViewById(R.id.et_sousuo);
		et_sousuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an empty box toggles the history popup; istrue records whether the next tap
				// should open it (true) or close it.
				if(et_sousuo.getText().toString().equals("")){
					if(istrue){
						istrue=false;
						showPopuwindow(re_sousuo); //搜索提示框
					}else{
						istrue = true;
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
					}
				}
			}
		});

		/**搜索按钮*/
		tv_sousuo=(TextView) findViewById(R.id.tv_sousuo);
		tv_sousuo.setOnClickListener(this);
		re_sousuo = (RelativeLayout) findViewById(R.id.re_sousuo);

		gv_title.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// arg2 indexes list directly, so the adapter must show list in the same order.
				KeChengBean item = list.get(arg2);
				String id=item.getID();
				String kind=item.getProductKind();
				String type=item.getProductType();
				// Product types 3 and 4 go to the live/recorded screen with only the id; all other
				// types are routed by kind, and a kind other than 1 to 4 opens nothing.
				if(item.getProductType().equals("3")||item.getProductType().equals("4")){
					//直播 录播
					Intent intent = new Intent(SouSuoActivity.this,
							ZhiBoKeChengActicvity.class);
					intent.putExtra("id",id );
					startActivity(intent);
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

				}else{
					// Kinds 1, 2 and 3 all open the detail screen with RecordTime "0" and the
					// type; kind 1 sends tag "mianfei", kinds 2 and 3 send "huiyuan".
					if(kind.equals("1")){
						//免费课程
						Intent intent = new Intent(SouSuoActivity.this,
								KeChengDetatilsActivity.class);
						intent.putExtra("RecordTime", "0");
						intent.putExtra("id", id);
						intent.putExtra("tag", "mianfei");
						intent.putExtra("type", type);
						startActivity(intent);
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}else if(kind.equals("2")){
						//会员课程
						Intent intent = new Intent(SouSuoActivity.this,
								KeChengDetatilsActivity.class);
						intent.putExtra("RecordTime", "0");
						intent.putExtra("tag", "huiyuan");
						intent.putExtra("id", id);
						intent.putExtra("type", type);
						startActivity(intent);
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}else if(kind.equals("3")){
						Intent intent = new Intent(SouSuoActivity.this,
								KeChengDetatilsActivity.class);
						intent.putExtra("RecordTime", "0");
						intent.putExtra("tag", "huiyuan");
						intent.putExtra("id", id);
						intent.putExtra("type", type);
						startActivity(intent);
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}else if(kind.equals("4")){
						Intent intent = new Intent(SouSuoActivity.this,
								ZhongChouMainActicvity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					}
				}
			}
		});
	}

	/** 获取最后刷新的时间*/
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
	private String formatDateTime(long time) {
		// Zero gives an empty label rather than the formatted epoch.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.im_back:  /** 返回*/
			finish();
			break;
		case R.id.search_delete:  /**叉*/
			// Clearing the text leaves the current results in place; only a new search replaces
			// them.
			et_sousuo.setText(null);
			break;
		case R.id.tv_sousuo:  /**搜索按钮*/
			if(et_sousuo.getText().toString().equals("")){
				Toast.makeText(SouSuoActivity.this, "请输入搜索关键字", 300).show();
			}else{

				// Saving the keyword before the request means it shows up in the suggestion popup
				// next time, even if the request fails.
				DBOhelpe.addsearch(this,et_sousuo.getText().toString());
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
				list.clear();
				adapter_huiyuan.notifyDataSetChanged();
				pageIndex = 1;
				GetProducts(et_sousuo.getText().toString(),"", "0",""+pageIndex,"10");
			}
			break;

		default:
			break;
		}
	}


	public void  GetProducts(String key, String Category, String isHot, String PageIndex,String PageSize){
		try {
			// The field GetProducts, the Results callback, receives the reply, not this method.
			// The arguments are keyword, empty category, isHot "0", page and page size. An
			// exception while building the request is only printed, so no callback and no refresh
			// completion follow.
			new KeChengHttpUtils (SouSuoActivity.this, HttpUrls.GetProducts(key, Category, isHot, PageIndex, PageSize),
					GetProducts, "正在获取搜索,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the first occurrence of each string in its original order, e.g. [a, b, a, c] becomes
	 * [a, b, c]; the passed list itself is emptied and refilled, and that same object is returned.
	 */
	public static List<String> removeDuplicate(List<String> list) {
		Set set = new LinkedHashSet<String>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	boolean istrue = true;
	public void showPopuwindow(View v) {
		tishilist=DBOhelpe.selectallsearch(SouSuoActivity.this);
		tishilist=removeDuplicate(tishilist);
		// With no stored searches no popup is created and popupWindow keeps its previous value.
		if(tishilist.size()!=0){
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popuwindow_ronghui, null);
			ListView lv_ronghuidetails_pop = (ListView) view
					.findViewById(R.id.lv_ronghuidetails_pop);
			lv_ronghuidetails_pop.setAdapter(new SouSuoTiShiAdapter(SouSuoActivity.this, tishilist));
			lv_ronghuidetails_pop.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					list.clear();
					adapter_huiyuan.notifyDataSetChanged();
					pageIndex = 1;
					et_sousuo.setText(tishilist.get(arg2));
					// Requests page 1 with size "10", like the other searches, and restarts
					// pageIndex.
					GetProducts(tishilist.get(arg2),"", "0",""+pageIndex,"10");
					popupWindow.dismiss();

				}
			});

			Button bt_del=(Button) view.findViewById(R.id.bt_del);
			bt_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Deletes the stored history only; tishilist and the popup adapter are rebuilt
					// on the next open.
					DBOhelpe.deleteallsearch(SouSuoActivity.this);
					popupWindow.dismiss();
				}
			});

			// The popup is 20 pixels wider than the anchor, fills the height, and showAsDropDown
			// places it directly below the anchor.
			popupWindow = new PopupWindow(view, v.getWidth() + 20,
					LayoutParams.MATCH_PARENT); // 创建PopupWindow窗口
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(dw);
			// Not focusable, so typing keeps going to the search box while the popup is open; with
			// outside touches enabled, a tap outside can dismiss it.
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.AnimationPopuwindow);
			popupWindow.showAsDropDown(v,0, 0); // 弹出PopupWindow窗口

		}
	}

	/*** 返回的方法**/
	Results GetProducts = new Results(){
		@Override
		public void Successful(String succ) {
			try {
				Log.i("tag", succ);
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				if(code==0){
					JSONArray array=object.getJSONArray("data");
					// Rows are appended, not replaced, so each page adds to the earlier ones;
					// callers clear the list before asking for page 1. A missing key throws a
					// JSONException, which is caught below, and rows parsed before it stay in the
					// list.
					for(int i=0;i<array.length();i++){
						JSONObject data=array.getJSONObject(i);
						KeChengBean bean=new KeChengBean();
						bean.setID(data.getString("ID"));
						bean.setProductTitle(data.getString("ProductTitle"));
						bean.setProductText(data.getString("ProductText"));
						bean.setProductPrice(data.getString("ProductPrice"));
						bean.setProductType(data.getString("ProductType"));
						bean.setDuration(data.getString("Duration"));
						bean.setProductImage(data.getString("ProductImage"));
						bean.setProductStartTime(data.getString("ProductStartTime"));
						bean.setTeacherID(data.getString("TeacherID"));
						bean.setTeachingAddress(data.getString("TeachingAddress"));
						bean.setClick(data.getString("Click"));
						bean.setBuy(data.getString("Buy"));
						bean.setFavorites(data.getString("Favorites"));
						bean.setTeacherName(data.getString("TeacherName"));
						bean.setProductKind(data.getString("ProductKind"));
						list.add(bean);
					}
					adapter_huiyuan.notifyDataSetChanged();
					// Counts the whole list, so the message appears only while no rows are shown
					// at all, not when a later page adds nothing to earlier rows.
					if (list.size()==0) {
						Toast.makeText(SouSuoActivity.this,"未搜索到任何课程", 300).show();
					}
				}else{
					// On a non-zero code the server's data field is shown as the message text.
					Toast.makeText(SouSuoActivity.this, object.getString("data"), 300).show();
				}
				/*---------------------刷新控制---------------------------*/
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				// The list is never marked as exhausted here, whatever the page returned.
				mPullListView.setHasMoreData(true);
				setLastUpdateTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
			Toast.makeText(SouSuoActivity.this, "网络连接失败", 300).show();
			// Undoes the increment made in onPullUpToRefresh; page 1 is never lowered further.
			if (pageIndex > 1) {
				pageIndex--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	};
}
