/*
 * Builds the home screen. On creation it reads the installed version, wires every view and click
 * handler, then sends network requests for the slideshow, the version check, the privilege info
 * and the combined index data. Each request hands its JSON reply to a Results callback field,
 * which parses it and fills the grids, the list and the live-course card through adapters, hiding
 * a section when its array comes back empty. A refresh swipe and a "shuaxinshouye" broadcast both
 * run RequestAllClass again, so that method is the one path that reloads the page sections. Taps
 * on sections or items open other activities, and the title bar changes its look once the page
 * scrolls past a fixed offset.
 */
package com.zenlador.main.bottom.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.HomeKeChengAdapter;
import com.zenlador.adapter.HomeWeiKeAdapter;
import com.zenlador.adapter.LuYanAdapter;
import com.zenlador.adapter.MingShiAdapter;
import com.zenlador.adapter.ZhongChouAdapter;
import com.zenlador.bean.KeChengBean;
import com.zenlador.bean.MingShiBean;
import com.zenlador.bean.YinPinBean;
import com.zenlador.bean.ZhongChouBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.LogInActivity;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.HuiYuanActivity;
import com.zenlador.other.activity.JiangShiKeChengActivity;
import com.zenlador.other.activity.KeChengDetatilsActivity;
import com.zenlador.other.activity.LuYanActivity;
import com.zenlador.other.activity.LuyanKeChengDetatilsActivity;
import com.zenlador.other.activity.MessageCenterActivity;
import com.zenlador.other.activity.MingShiGengDuoActivity;
import com.zenlador.other.activity.ShengJiActivity;
import com.zenlador.other.activity.SouSuoActivity;
import com.zenlador.other.activity.TuiJianActivity;
import com.zenlador.other.activity.YinPinListActivity;
import com.zenlador.other.activity.YinPinMainActivity;
import com.zenlador.other.activity.ZhiBoKeChengActicvity;
import com.zenlador.other.activity.ZhongchouDetatileActivity;
import com.zenlador.qiye.activity.QiYeModuleActivity;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.JsonUtil;
import com.zenlador.utils.ScrollViewListener;
import com.zenlador.utils.Util;
import com.zenlador.view.MyGridView;
import com.zenlador.view.MyListView;
import com.zenlador.view.ObservableScrollView;
import com.zenlador.view.SlideShowView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click and scroll listener. onClick routes by view id, and
 * onItemClick routes by comparing the parent view against each grid or list field.
 */
public class HomeActivity extends BaseAvtivity implements OnClickListener,
		OnItemClickListener, ScrollViewListener {

	private MyGridView grid_mianfei, grid_huiyuan, grid_mingshi, grid_luyan,
			grid_weiketang;
	private MyListView list_remen;
	private TextView zhongchou_more, zhaoshang_more, weiketang_more,
			mingshi_more, mianfei_more, huiyuan_more;

	/**
	 * Reused for both the FreeList and the VIPFreeList parse. After a load it holds the VIP list,
	 * while each HomeKeChengAdapter keeps the list it was built with.
	 */
	List<KeChengBean> keChengBeans;
	HomeKeChengAdapter mianfeiadapter;
	HomeKeChengAdapter huiyuanadapter;

	ZhongChouAdapter zhongchouadapter;
	ImageView luyan_gang, wei_gang;
	List<ZhongChouBean> zhongchoubeans;

	LuYanAdapter luYanAdapter;
	List<KeChengBean> LuYanBeans;
	private RelativeLayout rl_zhongchou, rl_weiketang, rl_luyan,
			rl_mingshi_bt, rl_huiyuan_bt;
	MingShiAdapter mingshiadapter;
	List<MingShiBean> mingshiBeans;
	HomeWeiKeAdapter homeWeiKeAdapter;
	ImageView im_right, im_search;
	private TextView tv_search;
	ObservableScrollView scorll;
	private float scrollY;
	private float imageViewHeight;
	private float startHeight;
	private float titleBarHeight;

	private RelativeLayout rl_home_title, rl_qiye_bt;
	private RelativeLayout rl_zhibo_bt, rl_kecheng_bt, rl_weiketang_bt,
			rl_luyan_bt, rl_zhongchou_bt;
	private RelativeLayout ll_banner;
	SlideShowView bannerView;
	ImageView home_zhibo_img, home_zhibo_gang;
	/**
	 * Created on the first showProgressDialog call. Nothing sets it back to null, so later calls
	 * to showProgressDialog find it set and do not show it again.
	 */
	private ProgressDialog proDialog;
	private TextView home_zhibo_title, home_zhibo_place, home_zhibo_time;
	private LinearLayout home_zhibo;
	/**
	 * Parsed LiveList, of which only element 0 is used, for the live card and the home_zhibo
	 * click. It stays null until a reply with a non-empty LiveList arrives, and after that it
	 * keeps the last such list.
	 */
	List<KeChengBean> keChengBeanszhibo;

	/**
	 * Version name with every dot removed, for example "2.1.0" becomes "210". This is what the
	 * update check sends. It stays null if the package lookup throws.
	 */
	String code;
	String version;
	TextView zhibo_more;
	 private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Registered in onCreate and unregistered in onDestroy. Every matching broadcast reloads all
	 * index sections while the activity is alive.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("xiaoqiang", "shua");
			RequestAllClass();
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage_main);
		ExampleApplication.addActivity(this);
		// Reads this app's own package info. The replace is a plain string replace of every ".",
		// not a numeric conversion, so "1.10" becomes "110".
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			code = version.replace(".", "");

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// initview must run first, because it binds the views that every response callback writes
		// into. It also sends the privilege and index requests itself, before the slideshow and
		// version requests below.
		initview();
		registeredRadioReceiver();
		RequestLunBoTu();
		JianceNewcode();

	}

	/**
	 * The filter matches only the "shuaxinshouye" action. The registration must stay paired with
	 * unregisterReceiver in onDestroy, or the receiver outlives the activity.
	 */
	private void registeredRadioReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("shuaxinshouye");
		registerReceiver(receiver, intentFilter);

	}

	/**
	 * Posts the version check with the code derived in onCreate. The reply is handled by
	 * checkisneedupdate, and any exception while building or posting is only printed.
	 */
	private void JianceNewcode() {
		try {
			KeChengHttpUtils http = new KeChengHttpUtils(this,
					HttpUrls.CheckIsNeedUpdate(code), checkisneedupdate,
					"正在检查版本,请稍后...");
			Log.i("code", code);
			http.postZsyHttp(null);
		} catch (Exception e1) {

			e1.printStackTrace();
		}

	}

	/**
	 * Handles the version-check reply by its integer "code". 0 only dismisses the loading dialog.
	 * 1 shows an update prompt whose two buttons both just close it. 2 shows the same prompt in a
	 * blocking form. Any other value shows a toast.
	 */
	Results checkisneedupdate = new Results() {

		@Override
		public void Successful(String succ) {

			try {
				JSONObject object = new JSONObject(succ);
				// getInt throws JSONException when "code" is missing or not numeric. The catch
				// below then prints it and shows nothing.
				int code = object.getInt("code");
				if (code == 0) {
					LoadingDialog.dismiss(HomeActivity.this);
				} else if (code == 1) {
					// Optional-update branch. The dialog is shown before its views are looked up,
					// and the lookups use the inflated view1 rather than the activity.
					final AlertDialog builder = new AlertDialog.Builder(
							HomeActivity.this).create();
					View view1 = LayoutInflater.from(HomeActivity.this)
							.inflate(R.layout.qiye_tishi_popupwindow, null);
					builder.setView(view1);
					builder.show();
					TextView et_department_name = (TextView) view1
							.findViewById(R.id.et_department_name);
					et_department_name.setText("发现新版本是否更新");
					TextView tv_confirm = (TextView) view1
							.findViewById(R.id.tv_confirm);
					TextView tv_cancel = (TextView) view1
							.findViewById(R.id.tv_cancel);
					Window dialogWindow = builder.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					dialogWindow.setAttributes(lp);
					tv_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							builder.dismiss();
						}

					});
					tv_confirm.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							builder.dismiss();

						}

					});

				} else if (code == 2) {
					// Forced-update branch. It uses the same layout as code 1, but the dialog
					// cannot be dismissed without choosing a button, and both buttons end the
					// process.
					final AlertDialog builder = new AlertDialog.Builder(
							HomeActivity.this).create();
					View view1 = LayoutInflater.from(HomeActivity.this)
							.inflate(R.layout.qiye_tishi_popupwindow, null);
					builder.setView(view1);
					builder.show();
					TextView et_department_name = (TextView) view1
							.findViewById(R.id.et_department_name);
					et_department_name.setText("发现新版本是否更新");
					TextView tv_confirm = (TextView) view1
							.findViewById(R.id.tv_confirm);
					TextView tv_cancel = (TextView) view1
							.findViewById(R.id.tv_cancel);
					Window dialogWindow = builder.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					dialogWindow.setAttributes(lp);
					// Turns off back-button and outside-touch dismissal, so the only ways out are
					// the two buttons below.
					builder.setCancelable(false);
					tv_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							builder.dismiss();
							// Ends the whole process right after closing the dialog, so the app
							// cannot be used without updating.
							System.exit(0);
						}

					});
					tv_confirm.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Hands the download address to whatever app handles ACTION_VIEW for
							// that URI, then exits. startActivity runs before System.exit so the
							// viewer is launched first.
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");

							Uri content_url = Uri
									.parse("http://cdn.example/apk/app.apk");
							intent.setData(content_url);

							startActivity(intent);
							builder.dismiss();
							System.exit(0);
						}

					});

				} else {
					Util.showToast(HomeActivity.this, "网络错误");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}

	};

	@Override
	public void initview() {
		// Binds every view, sets the click, item-click and scroll listeners, and sets up the
		// pull-to-refresh layout. It ends by sending the privilege and index requests, so it must
		// be called after setContentView.
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id. swiprefresh_home );
		mRefreshLayout.setColorScheme( android .R.color.holo_blue_bright ,
				android.R. color.holo_green_light ,
				android.R. color.holo_orange_light ,
				android.R.color. holo_red_light );
		// The listener waits for the first layout pass, because the parent height it needs is zero
		// before layout.
		final ViewTreeObserver vto = mRefreshLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener( new ViewTreeObserver. OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// The trigger distance is the smaller of 60% of the parent height and 200 dp. For
				// example, a 1000 px parent at density 2 gives min(600, 400) = 400 px.
				Float mDistanceToTriggerSync = Math.min(
						((View) mRefreshLayout.getParent()).getHeight() * 0.6f,
						200 * metrics.density);
				try {
					// Writes the private SwipeRefreshLayout field by reflection, because there is
					// no setter for it here. If the field is absent or inaccessible, the exception
					// is only printed and the default distance stays.
					Field field = SwipeRefreshLayout.class
							.getDeclaredField("mDistanceToTriggerSync" );
					field.setAccessible( true );
					field.setFloat(mRefreshLayout, mDistanceToTriggerSync);
				} catch (Exception e) {
					e.printStackTrace();

				}
				ViewTreeObserver obs = mRefreshLayout. getViewTreeObserver();
				// Removes itself so the distance is set once, not on every later layout pass.
				obs.removeOnGlobalLayoutListener( this );
			}
		});
		mRefreshLayout.setOnRefreshListener( new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Waits 3000 ms before reloading. The spinner is then cleared right after the
				// request is posted, not when its reply arrives.
				new Handler().postDelayed( new Runnable() {
					@Override
					public void run() {
						RequestAllClass();
						mRefreshLayout.setRefreshing( false);
					}
				}, 3000);
			}
		});
		
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		scorll = (ObservableScrollView) findViewById(R.id.scorll);
		scorll.setScrollViewListener(this);
		rl_mingshi_bt = (RelativeLayout) findViewById(R.id.rl_mingshi_bt);
		rl_mingshi_bt.setOnClickListener(this);
		rl_huiyuan_bt = (RelativeLayout) findViewById(R.id.rl_huiyuan_bt);
		rl_huiyuan_bt.setOnClickListener(this);
		rl_qiye_bt = (RelativeLayout) findViewById(R.id.rl_qiye_bt);
		rl_qiye_bt.setOnClickListener(this);
		rl_home_title = (RelativeLayout) findViewById(R.id.rl_home_title);
		luyan_gang = (ImageView) findViewById(R.id.luyan_gang);
		wei_gang = (ImageView) findViewById(R.id.wei_gang);
		rl_weiketang = (RelativeLayout) findViewById(R.id.rl_weiketang);
		grid_weiketang = (MyGridView) findViewById(R.id.grid_weiketang);
		grid_weiketang.setOnItemClickListener(this);

		grid_luyan = (MyGridView) findViewById(R.id.grid_luyan);
		grid_luyan.setOnItemClickListener(this);

		rl_luyan = (RelativeLayout) findViewById(R.id.rl_luyan);
		home_zhibo_gang = (ImageView) findViewById(R.id.home_zhibo_gang);

		home_zhibo = (LinearLayout) findViewById(R.id.home_zhibo);
		home_zhibo.setOnClickListener(this);

		home_zhibo_img = (ImageView) findViewById(R.id.home_zhibo_img);
		home_zhibo_title = (TextView) findViewById(R.id.home_zhibo_title);
		home_zhibo_place = (TextView) findViewById(R.id.home_zhibo_place);
		home_zhibo_time = (TextView) findViewById(R.id.home_zhibo_time);
		zhibo_more = (TextView) findViewById(R.id.zhibo_more);
		zhibo_more.setOnClickListener(this);

		rl_luyan_bt = (RelativeLayout) findViewById(R.id.rl_luyan_bt);
		rl_luyan_bt.setOnClickListener(this);
		rl_zhongchou_bt = (RelativeLayout) findViewById(R.id.rl_zhongchou_bt);
		rl_zhongchou_bt.setOnClickListener(this);
		rl_zhibo_bt = (RelativeLayout) findViewById(R.id.rl_zhibo_bt);
		rl_zhibo_bt.setOnClickListener(this);
		rl_kecheng_bt = (RelativeLayout) findViewById(R.id.rl_kecheng_bt);
		rl_kecheng_bt.setOnClickListener(this);
		rl_weiketang_bt = (RelativeLayout) findViewById(R.id.rl_weiketang_bt);
		rl_weiketang_bt.setOnClickListener(this);

		ll_banner = (RelativeLayout) findViewById(R.id.ll_banner);

		grid_mianfei = (MyGridView) findViewById(R.id.grid_mianfei);
		grid_mianfei.setOnItemClickListener(this);
		grid_huiyuan = (MyGridView) findViewById(R.id.grid_huiyuan);
		grid_huiyuan.setOnItemClickListener(this);

		grid_mingshi = (MyGridView) findViewById(R.id.grid_mingshi);
		grid_mingshi.setOnItemClickListener(this);

		rl_zhongchou = (RelativeLayout) findViewById(R.id.rl_zhongchou);
		mianfei_more = (TextView) findViewById(R.id.mianfei_more);
		mianfei_more.setOnClickListener(this);
		huiyuan_more = (TextView) findViewById(R.id.huiyuan_more);
		huiyuan_more.setOnClickListener(this);
		mingshi_more = (TextView) findViewById(R.id.mingshi_more);
		mingshi_more.setOnClickListener(this);

		list_remen = (MyListView) findViewById(R.id.list_remen);
		list_remen.setOnItemClickListener(this);

		zhongchou_more = (TextView) findViewById(R.id.zhongchou_more);
		zhongchou_more.setOnClickListener(this);

		zhaoshang_more = (TextView) findViewById(R.id.zhaoshang_more);
		zhaoshang_more.setOnClickListener(this);
		weiketang_more = (TextView) findViewById(R.id.weiketang_more);
		weiketang_more.setOnClickListener(this);

		im_right = (ImageView) findViewById(R.id.im_right);
		im_right.setOnClickListener(this);
		im_search = (ImageView) findViewById(R.id.im_search);
		im_search.setOnClickListener(this);

		bannerView = (SlideShowView) findViewById(R.id.banner_img);
		// Asks for the privilege info of the user id stored in the app's preferences. The reply
		// goes to loginreResults.
		GetPrivilegeInfo(HttpUrls.GetPrivilegeInfo(ExampleApplication.MySharedPreferences.readUSER_ID()));
		
		// First load of the index sections. Later loads come from the refresh swipe or the
		// broadcast receiver.
		RequestAllClass();
	}

	/**
	 * Each case opens one screen and applies the same zoom-in/zoom-out transition. Several ids
	 * lead to the same screen, for example rl_zhibo_bt and zhibo_more both open ZhiBoActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_qiye_bt:
			intent = new Intent(this, QiYeModuleActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;

		case R.id.rl_mingshi_bt:
			Log.i("tag", "一点击");
			intent = new Intent(this, MingShiGengDuoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.rl_kecheng_bt:
			Log.i("tag", "一点击");
			intent = new Intent(this, KeChengActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.rl_zhibo_bt:
			Log.i("tag", "一点击");
			intent = new Intent(this, ZhiBoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.rl_zhongchou_bt:
			intent = new Intent(this, ZhongChouActivity.class);
			// Only this entry passes tag "tuijian". zhongchou_more opens the same screen without
			// any extra.
			intent.putExtra("tag", "tuijian");
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

			break;
		case R.id.rl_luyan_bt:
			Log.i("tag", "一点击");
			startActivity(new Intent(this, LuYanActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.rl_weiketang_bt:
			Log.i("tag", "一点击");
			intent = new Intent(this, YinPinListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.rl_huiyuan_bt:
			intent = new Intent(this, ShengJiActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;

		case R.id.home_zhibo:
			// Before the first non-empty LiveList the list is null and the tap does nothing. After
			// that it opens the live course of element 0.
			if (keChengBeanszhibo != null) {
				Intent intent1 = new Intent(this, ZhiBoKeChengActicvity.class);
				intent1.putExtra("id", keChengBeanszhibo.get(0).getID() + "");
				startActivity(intent1);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;

		case R.id.zhibo_more:
			zhibo_more.setFocusable(true);
			intent = new Intent(this, ZhiBoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.mianfei_more:
			intent = new Intent(this, TuiJianActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.huiyuan_more:
			intent = new Intent(HomeActivity.this, HuiYuanActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.weiketang_more:
			startActivity(new Intent(this, YinPinListActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.mingshi_more:
			intent = new Intent(this, MingShiGengDuoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.zhaoshang_more:
			intent = new Intent(this, LuYanActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.zhongchou_more:
			intent = new Intent(this, ZhongChouActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.im_search:
			startActivity(new Intent(this, SouSuoActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.tv_search:
			startActivity(new Intent(this, SouSuoActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;

		case R.id.im_right:
			startActivity(new Intent(this, MessageCenterActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;

		default:
			break;
		}
	}

	/**
	 * Looks up the tapped bean through the adapter that belongs to the parent view. That adapter
	 * is set in results2, so a grid tapped before it has an adapter has no items to tap.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		if (parent == grid_mingshi) {
			MingShiBean item = (MingShiBean) mingshiadapter.getItem(position);
			String teacherID = item.getTeacherID();
			String teacherimage = item.getDrumbeatingImage();
			Intent intent = new Intent(this, JiangShiKeChengActivity.class);
			intent.putExtra("teacherimage", teacherimage);
			intent.putExtra("teacherid", teacherID);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if (parent == grid_mianfei) {
			KeChengBean item = (KeChengBean) mianfeiadapter.getItem(position);
			String id = item.getID();
			// ProductType "3" opens the live-course screen with only the id. Any other type opens
			// the course detail screen with tag "mianfei", RecordTime "0" and the "noshow" extra.
			if (item.getProductType().equals("3")) {
				Intent intent21 = new Intent(HomeActivity.this,
						ZhiBoKeChengActicvity.class);
				intent21.putExtra("id", id);
				startActivity(intent21);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else {
				Intent intent = new Intent(this, KeChengDetatilsActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				intent.putExtra("RecordTime", "0");
				intent.putExtra("noshow", "noshow");
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}

		} else if (parent == grid_huiyuan) {
			KeChengBean item = (KeChengBean) huiyuanadapter.getItem(position);
			String id = item.getID();
			// Same split as the mianfei grid, except that the detail screen gets tag "huiyuan" and
			// no "noshow" extra.
			if (item.getProductType().equals("3")) {
				Intent intent21 = new Intent(HomeActivity.this,
						ZhiBoKeChengActicvity.class);
				intent21.putExtra("id", id);
				startActivity(intent21);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else {
				Intent intent = new Intent(this, KeChengDetatilsActivity.class);
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("id", id);
				intent.putExtra("RecordTime", "0");
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		} else if (parent == list_remen) {
			ZhongChouBean item = (ZhongChouBean) zhongchouadapter
					.getItem(position);
			// The id passed on is the nested HX_Product_Chips product id, not an id on the
			// ZhongChouBean itself.
			String productID = item.getHX_Product_Chips().getProductID();

			Intent intent = new Intent(this, ZhongchouDetatileActivity.class);
			intent.putExtra("id", productID);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if (parent == grid_weiketang) {
			YinPinBean yinPinBean = homeWeiKeAdapter
					.getItem(position);
			String id = yinPinBean.getID();
			String subject = yinPinBean.getSubject();

			Log.i("xiaoqiang", "id====" + id);
			Intent intent = new Intent(HomeActivity.this,
					YinPinMainActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("subject", subject);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

		} else if (parent == grid_luyan) {
			KeChengBean bean = (KeChengBean) luYanAdapter.getItem(position);
			String id = bean.getID();
			String productType = bean.getProductType();
			// ProductType "5" opens the luyan course detail. Any other type goes to the
			// live-course screen, with the type passed along as "productType".
			if (productType.equals("5")) {
				Intent intent2 = new Intent(this,
						LuyanKeChengDetatilsActivity.class);
				intent2.putExtra("id", id);
				startActivity(intent2);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			} else {
				Intent intent2 = new Intent(this, ZhiBoKeChengActicvity.class);
				intent2.putExtra("id", id);
				intent2.putExtra("productType", productType);
				startActivity(intent2);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		}

	}
	/**
	 * Posts to the given URL with a loading message and no body. The reply is handled by
	 * loginreResults.
	 */
	public void GetPrivilegeInfo(String url) {
		
		KeChengHttpUtils http = new KeChengHttpUtils(this,
				url, loginreResults, "正在获取会员信息,请稍后...");
		http.postZsyHttp(null);
	}
	/**
	 * On code 0 it keeps the whole raw response in ConstantValue.USERPrivilegeInfo for other
	 * screens. Any other code sends the user back to the login screen. A transport error only
	 * shows a toast and leaves the user here.
	 */
	Results loginreResults = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				// The result is unused, but getString throws when "data" is missing, so such a
				// reply goes to the catch and neither stores anything nor redirects.
				object.getString("data");
				if (code == 0) {
					ConstantValue.USERPrivilegeInfo = succ;
				} else {
					Util.showToast(HomeActivity.this, "获取个人信息失败,请重新登录");
					Intent intent = new Intent(HomeActivity.this,
							LogInActivity.class);
	
					// finish only marks this activity to close. The login activity still starts
					// from the call below.
					finish();
					startActivity(intent);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
			Util.showToast(HomeActivity.this, "获取个人信息失败,请重新登录");
		}
	};

	/**
	 * Requests the slideshow entries with no loading message. The reply fills bannerView in
	 * resultstu.
	 */
	private void RequestLunBoTu() {
		String URL = HttpUrls.myUrl + "api/Product/GetSlideshow";
		KeChengHttpUtils http = new KeChengHttpUtils(this, URL, resultstu, "");
		http.postZsyHttp(null);
	}

	/**
	 * Turns the "data" array into parallel lists, where index i of the image, title and link lists
	 * describes the same slide. list_id is passed along without being filled.
	 */
	Results resultstu = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				Log.i("tag", succ);
				JSONObject jsonObject = new JSONObject(succ);
				JSONArray jsonArray2 = jsonObject.getJSONArray("data");
				List<String> list = new ArrayList<String>();
				List<String> list_id = new ArrayList<String>();
				List<String> list_title = new ArrayList<String>();
				List<String> list_url = new ArrayList<String>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject jsonObject2 = jsonArray2.getJSONObject(i);
					// The image URL is built by prefixing ConstantValue.USER_HEARD to the relative
					// ImageURL from the reply.
					list.add(ConstantValue.USER_HEARD
							+ jsonObject2.getString("ImageURL"));
					list_url.add(jsonObject2.getString("URL"));
					list_title.add(jsonObject2.getString("Title"));
					Log.i("tag", list_url.toString());
				}
				// Any entry missing ImageURL, URL or Title throws partway through the loop, and in
				// that case initDat is never called.
				bannerView.initDat(HomeActivity.this, list, list_id, list_title,
						list_url, "1");// 轮播图

				bannerView.requestFocus();
				bannerView.requestFocusFromTouch();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {

		}

	};

	/**
	 * Shows the loading dialog, then posts a single request for every index section. results2
	 * fills the page from the reply.
	 */
	private void RequestAllClass() {
		showProgressDialog();
		try {
			// The query fixes how many items of each kind the server returns, for example four
			// free courses, four VIP courses, four teachers and two audio items. The layout is
			// filled from whatever the arrays actually contain.
			String goUrl = HttpUrls.myUrl
					+ "api/Product/GetIndexData?PageIndex=1&LiveCount=1&FreeCount=4&VIPFreeCount=4&ChipCount=1&TeacherCount=4&AudioList=2&RoadShowList=1";
			KeChengHttpUtils http = new KeChengHttpUtils(this, goUrl, results2,
					"");
			http.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses all seven arrays before touching any view. A missing key throws JSONException, which
	 * skips every update below, including closeProgressDialog.
	 */
	Results results2 = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				DownLoadImage downLoadImage = new DownLoadImage(HomeActivity.this);
				JSONObject object = new JSONObject(succ);
				JSONArray LiveList = object.getJSONArray("LiveList");

				JSONArray FreeList = object.getJSONArray("FreeList");

				JSONArray VIPFreeList = object.getJSONArray("VIPFreeList");

				JSONArray ChipsList = object.getJSONArray("ChipsList");

				JSONArray TeacherList = object.getJSONArray("TeacherList");
				JSONArray RoadShowList = object.getJSONArray("RoadShowList");

				JSONArray AudioList = object.getJSONArray("AudioList");

				// An empty LiveList hides the live card and its divider. A non-empty one shows the
				// card and fills it from element 0.
				if (LiveList.length() == 0) {

					home_zhibo.setVisibility(View.GONE);
					home_zhibo_gang.setVisibility(View.GONE);
				} else {
					home_zhibo.setVisibility(View.VISIBLE);
					keChengBeanszhibo = JsonUtil
							.json2Bean(
									LiveList.toString(),
									new TypeToken<List<KeChengBean>>() {
									});
					// The cover image is only fetched when a network connection is reported.
					// Otherwise a bundled placeholder is set as the background.
					if (CommonUtils.isNetWorkConnected(HomeActivity.this)) {
						 downLoadImage.DisplayImage(ConstantValue.USER_HEARD
								 + keChengBeanszhibo.get(0).getProductImage(),
						 home_zhibo_img);

					}else {
						home_zhibo_img.setBackgroundResource(R.drawable.moren_new);
					}
					
					home_zhibo_title.setText(keChengBeanszhibo.get(0)
							.getProductTitle());
					home_zhibo_place.setText(keChengBeanszhibo.get(0)
							.getTeachingAddress());
					String productStartTime = keChengBeanszhibo.get(0)
							.getProductStartTime();
					// Keeps the text before the first space of the start time, for example
					// "YYYY-MM-DD hh:mm" becomes "YYYY-MM-DD". A value with no space makes indexOf
					// return -1, and substring then throws an exception that the JSONException
					// catch does not handle.
					home_zhibo_time.setText(productStartTime.substring(0,
							productStartTime.indexOf(" ")));
				}

				// The free and VIP grids are always rebuilt, even when their arrays are empty,
				// because they have no hide branch.
				keChengBeans = JsonUtil.json2Bean(FreeList.toString(),
						new TypeToken<List<KeChengBean>>() {
						});

				mianfeiadapter = new HomeKeChengAdapter(HomeActivity.this,
						keChengBeans);
				grid_mianfei.setAdapter(mianfeiadapter);
				// The field is reassigned only after mianfeiadapter has taken the FreeList, so
				// each grid keeps its own data.
				keChengBeans = JsonUtil.json2Bean(VIPFreeList.toString(),
						new TypeToken<List<KeChengBean>>() {
						});

				huiyuanadapter = new HomeKeChengAdapter(HomeActivity.this,
						keChengBeans);

				grid_huiyuan.setAdapter(huiyuanadapter);
				// An empty ChipsList hides the section header and its list. Nothing in this
				// callback makes them visible again on a later load.
				if (ChipsList.length() == 0) {

					rl_zhongchou.setVisibility(View.GONE);
					list_remen.setVisibility(View.GONE);

				} else {
					zhongchoubeans = JsonUtil.json2Bean(ChipsList.toString(),
							new TypeToken<List<ZhongChouBean>>() {
							});
					zhongchouadapter = new ZhongChouAdapter(HomeActivity.this,
							zhongchoubeans);

					list_remen.setAdapter(zhongchouadapter);

				}

				// An empty RoadShowList hides the luyan section and its divider. Otherwise a new
				// LuYanAdapter replaces the previous one.
				if (RoadShowList.length() == 0) {

					rl_luyan.setVisibility(View.GONE);
					
				
					luyan_gang.setVisibility(View.GONE);
					
				} else {
					LuYanBeans = JsonUtil.json2Bean(RoadShowList.toString(),
							new TypeToken<List<KeChengBean>>() {
							});
					luYanAdapter = new LuYanAdapter(HomeActivity.this,
							LuYanBeans);
					grid_luyan.setAdapter(luYanAdapter);

				}

				// An empty AudioList hides the audio header, the grid and its divider. Otherwise
				// the grid gets a fresh HomeWeiKeAdapter that onItemClick reads from.
				if (AudioList.length() == 0) {

					rl_weiketang.setVisibility(View.GONE);
					grid_weiketang.setVisibility(View.GONE);
				
					
					wei_gang.setVisibility(View.GONE);
				} else {

					List<YinPinBean> weietangBeans = JsonUtil.json2Bean(AudioList.toString(),
							new TypeToken<List<YinPinBean>>() {
							});
					weietangBeans.get(0);
					homeWeiKeAdapter = new HomeWeiKeAdapter(HomeActivity.this, weietangBeans);
					grid_weiketang.setAdapter(homeWeiKeAdapter);
				}
				mingshiBeans = JsonUtil.json2Bean(TeacherList.toString(),
						new TypeToken<List<MingShiBean>>() {
						});
				mingshiadapter = new MingShiAdapter(HomeActivity.this,
						mingshiBeans);
				grid_mingshi.setAdapter(mingshiadapter);
				// Reached only when every step above succeeded. A JSON failure leaves the dialog
				// to the error path or leaves it open.
				closeProgressDialog();
				
				// Gives focus to the banner again after the grids are filled.
				bannerView.requestFocus();
				bannerView.requestFocusFromTouch();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A failed request closes the loading dialog and asks the user to check the network. The
		// sections keep whatever they showed before.
		@Override
		public void Error(String error) {
			closeProgressDialog();
			Util.showToast(HomeActivity.this, "请检查网络设置");
		}
	};

	/**
	 * Creates, sets up and shows the dialog only while proDialog is null. Once it exists, this
	 * method does nothing.
	 */
	private void showProgressDialog() {
		if (proDialog == null) {
			proDialog = new ProgressDialog(this);
			proDialog.setMessage("数据加载中，请稍候....");
			if (!proDialog.isShowing()) {
				proDialog.show();
			}
		}
	}

	/**
	 * Safe to call when the dialog was never created or is already hidden, because both cases are
	 * checked first.
	 */
	private void closeProgressDialog() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	/**
	 * Unregisters the receiver registered in onCreate before the base class tears the activity
	 * down.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Switches the title bar, the search field and both icons between two looks, based on the
	 * previous vertical scroll offset.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The threshold is checked against oldy, so the change shows one scroll event late. For
		// example, a move from 349 to 360 keeps the transparent look, and the next event, with
		// oldy 360, switches to the solid look.
		if (oldy >= 350) {
			rl_home_title.setBackgroundResource(R.color.suosou);
			im_search.setBackgroundResource(R.drawable.sousuo_hui2);
			im_right.setBackgroundResource(R.drawable.xiaoxi_hui2);
			tv_search.setBackgroundResource(R.drawable.sousuo_huise);
		} else {
			im_search.setBackgroundResource(R.drawable.nav_search);
			rl_home_title.setBackgroundResource(android.R.color.transparent);
			tv_search.setBackgroundResource(R.drawable.home_sousuokuang);
			im_right.setBackgroundResource(R.drawable.xiaoxi2);

		}
	};

}
