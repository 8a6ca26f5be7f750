/*
 * Shows one course, identified by the "id" intent extra, as a video player above three tabs:
 * description, catalogue and discussion. The page also offers favourite, comment, rating, download
 * and share actions. initview wires the views and sends several requests through KeChengHttpUtils,
 * and each request reports to its own Results field, which fills views and shared fields. The
 * details callback sets kind and IsVideo. The tab, fullscreen and catalogue-click handlers read
 * both fields, so the tab buttons stay disabled until that callback enables them. The MyQrCode
 * callback fills the share fields Title, Desc, ImgUrl and LinkUrl, and the share paths read them
 * later. Fullscreen state lives in isheng and is undone either by the fullscreen button or by the
 * back key.
 */
package com.zenlador.other.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler.Response;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.zenlador.adapter.KeChengMuLuAdapter;
import com.zenlador.adapter.KeChengTaoLunAdapter;
import com.zenlador.adapter.KeChengTuiJianAdapter;
import com.zenlador.adapter.PopHuancunItem;
import com.zenlador.bean.CaCheIngBean;
import com.zenlador.bean.KeChengBean;
import com.zenlador.bean.KeChengMuLuBean;
import com.zenlador.bean.KeChengTaoLunBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.JsonUtil;
import com.zenlador.view.CustomVideoView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情页面
 */
public class LuyanKeChengDetatilsActivity extends BaseAvtivity implements
		OnClickListener, OnItemClickListener, OnErrorListener,
		MediaPlayer.OnCompletionListener, Response {
	/**
	 * Toggles fullscreen, but only while the video is playing; see the kecheng_full case in
	 * onClick.
	 */
	ImageView kecheng_full;// 全屏
	private ImageView im_left;// 返回键
	RelativeLayout re_myconsumptionvolume_ksy;// 课程描述按钮
	RelativeLayout re_myconsumptionvolume_kzz;// 课程目录
	RelativeLayout re_myconsumptionvolume_ysy;// 课程讨论
	View view_1;// 课程详情滑动图标
	View view_2;// 课程目录滑动图标
	View view_3;// 课程讨论
	TextView tv_consum_ksy;// 课程描述字体
	TextView tv_consum_kzz;// 课程目录字体
	TextView tv_consum_ysy;// 课程讨论字体
	private TextView kcheng_name;
	private TextView kcheng_teacher;
	private TextView kecheng_jieshao;// 课程内容内容
	private ListView lv_mulu;// 课程目录列表
	private ListView lv_taolun;// 课程讨论列表
	private FrameLayout fl_mulu;// 课程目录
	private FrameLayout fl_taolun;// 课程讨论
	private LinearLayout ll_shoucang;
	private LinearLayout ll_fenxiang_huiyuan;// 分享按钮
	/**
	 * Comment input bar; ysy shows it, and the other tabs and the fullscreen code hide it.
	 */
	LinearLayout ll_03;// 控制评论显示
	private LinearLayout line1;// 底部分割线
	/**
	 * Stays hidden until VideoStart finds the course is not playable and shows the purchase notice
	 * here.
	 */
	TextView isstart;
	TextView pingfen;// 课程评分按钮
	private EditText ed_pinglun;
	private TextView send;
	private ImageView shoucang_huiyuan_img;// 底部收藏按钮
	private PopupWindow popupWindow;// 弹出窗体
	PopupWindow popupwindow_rank;
	RatingBar ratingbar_pinglun_pop;
	LinearLayout download_video;// 下载视频
	private TextView te_bofang_size;// 播放次数
	/**
	 * Overwritten for each item in the GetProductItems loop, so it ends up holding the URL of the
	 * last catalogue item.
	 */
	String url;// 视频url
	private TextView kcheng_time;// 课程时间
	/**
	 * Set to "1" just before every favourite request; resultsdingyue compares it with the server
	 * code.
	 */
	String type;// 用户点击状态
	String id;
	/**
	 * Built by results2; onItemClick reads catalogue rows from it by position.
	 */
	KeChengMuLuAdapter muluadapter;
	KeChengTuiJianAdapter tuiJianAdapter;
	List<KeChengBean> tuijianbeans;
	List<KeChengMuLuBean> kechengmulubeans;
	List<KeChengTaoLunBean> keChengTaoLunBeans;
	CustomVideoView videoView;
	private MediaController mController;
	private TextView video_time;// 视频播放时长
	KeChengBean kechengbean;
	/**
	 * Product kind from the details response; the visibility rules below branch on "1", "2" and
	 * "3".
	 */
	String kind;// 课程类型
	/**
	 * Score sent with each comment; starts at 5 and changes only through the rating popup
	 * listener.
	 */
	int rank = 5;
	private IWXAPI api;
	private IWeiboShareAPI mWeiboShareSDK;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	/**
	 * Playback permission from the details response; "1" allows playing, and other values lead to
	 * the purchase notice.
	 */
	String IsVideo;
	/**
	 * Download entries built by the GetProductItems callback, one per catalogue item, and shown by
	 * showPopuwindow; the callback appends and nothing here clears them.
	 */
	List<CaCheIngBean> list = new ArrayList<CaCheIngBean>();
	/**
	 * Playback position saved by onPause; -1 means there is nothing to restore in onResume.
	 */
	private int mPositionWhenPaused = -1;
	/**
	 * Timestamps in the formatter pattern with the space between date and time replaced by 't';
	 * starttime is set in initview and endtime in onPause.
	 */
	String starttime = "0";
	String endtime = "0";
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set to true by the completion listener registered in initview.
	 */
	boolean isFingsh = false;
	
	/**
	 * Share text and link, empty until the MyQrCode callback replaces them with the server values.
	 */
	String Title = "", Desc = "", ImgUrl = "", LinkUrl = "";
	String bendiImage = "";
	/**
	 * True while the portrait layout is active and false after the fullscreen button switches to
	 * landscape; dispatchKeyEvent intercepts back only while it is false.
	 */
	Boolean isheng = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luyankechengdetail);
		// Registers the activity with ExampleApplication before initview sends any request.
		ExampleApplication.addActivity(this);
		initview();
	}

	@SuppressLint("NewApi")
	@Override
	public void initview() {
		
		kecheng_full =  (ImageView) findViewById(R.id.kecheng_full);
		kecheng_full.setOnClickListener(this);
		// Records when the page opened, as the counterpart of endtime, which onPause records.
		Date curDate = new Date(System.currentTimeMillis());
		starttime = formatter.format(curDate).replace(" ", "t");
		mController = new MediaController(this);
		fl_mulu = (FrameLayout) findViewById(R.id.fl_mulu);
		fl_taolun = (FrameLayout) findViewById(R.id.fl_taolun);
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);
		re_myconsumptionvolume_ksy = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ksy);
		re_myconsumptionvolume_ksy.setOnClickListener(this);
		re_myconsumptionvolume_kzz = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_kzz);
		re_myconsumptionvolume_kzz.setOnClickListener(this);
		re_myconsumptionvolume_ysy = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ysy);
		re_myconsumptionvolume_ysy.setOnClickListener(this);
		// Tabs start disabled because their handlers read kind and IsVideo, which only the details
		// callback sets; that callback enables them once parsing succeeds.
		re_myconsumptionvolume_ksy.setEnabled(false);
		re_myconsumptionvolume_kzz.setEnabled(false);
		re_myconsumptionvolume_ysy.setEnabled(false);
		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		tv_consum_ksy = (TextView) findViewById(R.id.tv_consum_ksy);
		tv_consum_kzz = (TextView) findViewById(R.id.tv_consum_kzz);
		tv_consum_ysy = (TextView) findViewById(R.id.tv_consum_ysy);
		kcheng_name = (TextView) findViewById(R.id.kecheng_title);
		kcheng_teacher = (TextView) findViewById(R.id.teacher_name);
		kcheng_time = (TextView) findViewById(R.id.kecheng_time);// 时间
		te_bofang_size = (TextView) findViewById(R.id.te_bofang_size);// 播放次数
		kecheng_jieshao = (TextView) findViewById(R.id.kecheng_jieshao);
		ll_03 = (LinearLayout) findViewById(R.id.ll_03);// 控制评论显示
		line1 = (LinearLayout) findViewById(R.id.line1);// 底部分割线
		isstart = (TextView) findViewById(R.id.isstart);
		ll_fenxiang_huiyuan = (LinearLayout) findViewById(R.id.share_video);// 分享按钮
		ll_fenxiang_huiyuan.setOnClickListener(this);
		ed_pinglun = (EditText) findViewById(R.id.ed_pinglun);
		pingfen = (TextView) findViewById(R.id.pingfen);
		pingfen.setOnClickListener(this);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		shoucang_huiyuan_img = (ImageView) findViewById(R.id.shoucang_huiyuan_img);
		shoucang_huiyuan_img.setOnClickListener(this);
		lv_mulu = (ListView) findViewById(R.id.lv_mulu);
		lv_mulu.setOnItemClickListener(this);
		lv_taolun = (ListView) findViewById(R.id.lv_taolun);
		video_time = (TextView) findViewById(R.id.video_time);

		videoView = (CustomVideoView) findViewById(R.id.videoView);
		// Course id from the launching intent; every course request below is built from it.
		id = getIntent().getStringExtra("id");// 课程ID获取
		Log.i("dali", id);

		// Fetches the share title, description, image and link for the stored user id; the
		// MyQrCode callback receives the result.
		MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());

		// Returning false leaves the player's default handling of info events in place.
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {

				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					if (mp.isPlaying()) {

					}
				}

				return false;
			}
		});
		// On prepare, the view background is set to a colour with alpha 0, so the video frames
		// show through.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.setBackgroundColor(Color.argb(0, 0, 255, 0));
			}
		});
		// 增加播放完成时的监听器
		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						isFingsh = true;
					}
				});

		// ksy selects the description tab and requests details, and the receiver is registered
		// next. The two video requests then hit the same HttpUrls.GetProductItems endpoint: one
		// callback builds the download list and applies the resume seek, and the other sets the
		// video source and view count.
		ksy(id);// 课程详情
		registeredRadioReceiver();// 注册广播
		GetProductItems(id);// 获取视频当前时间
		GetProductvideo(id);// 获取视频地址
	}

	/**
	 * 视频播放准备
	 */
	private void VideoStart() {
		// Called from the details callback once IsVideo is known. The media controller is attached
		// only when playback is allowed; otherwise isstart shows the purchase notice.
		if (IsVideo.equals("1")) {// 判断是否可以播放视频
			videoView.start();
			videoView.setMediaController(mController);
		} else {
			isstart.setVisibility(View.VISIBLE);
			isstart.setText("您需要购买课程");
		}

	}

	@Override
	protected void onDestroy() {// 注销广播
		// Unregisters the receiver registered in initview before the superclass tears the activity
		// down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Listens for two app-wide actions; receiver decides what each one does.
	 */
	private void registeredRadioReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("change");
		intentFilter.addAction("baomingchenggong");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * On "change" it shows the comment bar and reloads the discussion list. Any other action, here
	 * "baomingchenggong", selects the description tab and reloads the details, which refreshes
	 * IsVideo and runs VideoStart again.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("change")) {
				ll_03.setVisibility(View.VISIBLE);
				RequestKeChengTaoLun(id);
			} else {
				ksy(id);
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.im_left:
			LuyanKeChengDetatilsActivity.this.finish();
			break;
		// The first tap hides the comment bar and back button, requests landscape fullscreen and
		// sizes the video to the display. The next tap restores portrait. Neither tap does
		// anything while the video is not playing.
		case R.id.kecheng_full://点击全屏播放
			if (videoView.isPlaying()) {
				if (isheng) {
					isheng = false;
					
					ll_03.setVisibility(View.GONE);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
					
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			        Display display = wm.getDefaultDisplay();  
			        int height_01 = display.getHeight();  
			        int width_01 = display.getWidth(); 
					
					RelativeLayout.LayoutParams videoPager = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
					videoPager.height = height_01;
					videoPager.width = width_01;
					videoView.setLayoutParams(videoPager);
					
					im_left.setVisibility(View.GONE);
					
				}else {
					// Portrait video height is picked from the display height, and 720 itself
					// takes the first branch. In landscape the display height is the short side
					// and is reused as the portrait width; for example, a 1920x1080 landscape
					// display gives a video 1080 wide and 700 tall.
					LayoutParams videoPager_heng = videoView.getLayoutParams();
					
					//判断分辨率
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			        Display display = wm.getDefaultDisplay();  
			        int height_heng = display.getHeight();  
			        int width_heng = display.getWidth();
			        
					Log.i("dali", "height_heng="+height_heng);
			        if (height_heng<=720) {
				        videoPager_heng.height = 460;
				        videoPager_heng.width = height_heng;
				        videoView.setLayoutParams(videoPager_heng);
				        
			        }else if(height_heng>=720&&height_heng<=1000){
			        	videoPager_heng.height = 500;
				        videoPager_heng.width = height_heng;
				        videoView.setLayoutParams(videoPager_heng);
				        
			        }else if (height_heng>=1080) {
			        	Log.i("dali", "1080==");
			        	videoPager_heng.height = 700;
				        videoPager_heng.width = height_heng;
				        videoView.setLayoutParams(videoPager_heng);
			        }
			        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			        
			        // The comment bar comes back only when the discussion tab is selected.
			        // Otherwise, each listed kind and IsVideo combination keeps it hidden.
			        if (view_3.getVisibility()==View.VISIBLE) {
						ll_03.setVisibility(View.VISIBLE);
					}else {
						if (kind.equals("1")) {
							ll_03.setVisibility(View.GONE);
						} else if (kind.equals("2")) {
							if (IsVideo.equals("1")) {
								ll_03.setVisibility(View.GONE);
							} else if (IsVideo.equals("0")) {
								ll_03.setVisibility(View.GONE);
							}
						} else if (kind.equals("3")) {
							if (IsVideo.equals("1")) {
								ll_03.setVisibility(View.GONE);
							} else if (IsVideo.equals("0")) {
								ll_03.setVisibility(View.GONE);
							}
						}
					}
			        im_left.setVisibility(View.VISIBLE);
			        isheng = true;
				}
			}
			break;
		case R.id.share_video:// 分享
			Log.e("hmq", "showFenXiang");
			showFenXiang(ll_fenxiang_huiyuan);
			break;
		// The server's code decides whether the course was added to or removed from favourites;
		// resultsdingyue updates the icon.
		case R.id.shoucang_huiyuan_img:// 收藏
			type = "1";
			RequestDingYue(id, type);
			break;
		// Same tab state as ksy but without fetching the details again.
		case R.id.re_myconsumptionvolume_ksy:// 课程描述按钮
			showDetailTabWithoutRequest();
			break;
		case R.id.re_myconsumptionvolume_kzz:// 课程目录
			kzz();

			break;
		case R.id.re_myconsumptionvolume_ysy:// 课程讨论

			ysy();
			break;
		case R.id.pingfen:

			showPopImg();

			break;

		// Only the exact empty string is rejected; whitespace-only text passes here and is trimmed
		// in RequestPingLun.
		case R.id.send:// 课程评论

			pinnglunString = ed_pinglun.getText().toString();
			if (pinnglunString.equals("")) {
				Toast.makeText(LuyanKeChengDetatilsActivity.this, "评论不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 提示软键盘管理类
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard ends up hidden before the comment request is sent.
				imm.showSoftInput(ed_pinglun, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(ed_pinglun.getWindowToken(), 0);
				RequestPingLun(id, pinnglunString);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only catalogue rows react. When IsVideo is "1", the tapped row's URL replaces the current
	 * video source and playback starts. The long id parameter shadows the course id field and is
	 * not used here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == lv_mulu) {

			if (IsVideo.equals("1")) {
				KeChengMuLuBean keChengMuLuBean = muluadapter
						.getItem(position);
				String url = keChengMuLuBean.getURL();
				Log.i("dali", "url=" + url);
				Uri uri = Uri.parse(url);
				Log.i("dali", "mulu" + url + "..." + uri);

				videoView.setVideoURI(uri);
				videoView.start();
				
			} else {

				Toast.makeText(LuyanKeChengDetatilsActivity.this, "您需要购买课程", 300)
						.show();
			}

		}

	}

	/**
	 * Comment text taken from the input when send is tapped, then passed to RequestPingLun.
	 */
	String pinnglunString;

	/**
	 * Builds a fresh rating popup on every call with the bar at 5 stars. Offsets from the bottom
	 * of ll_03 depend on display height: up to 1280 gives x 120 and y 90, 1281 to 1699 gives 150
	 * and 110, and 1700 and above gives 175 and 130. For example, a 1920-high display gives 175
	 * and 130.
	 */
	public void showPopImg() {

		View View1 = this.getLayoutInflater().inflate(R.layout.pinglun_rating,
				null, false);
		popupwindow_rank = new PopupWindow(View1, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ratingbar_pinglun_pop = (RatingBar) View1
				.findViewById(R.id.ratingbar_pinglun_pop);
		// The rating is set before the listener is attached, so this initial 5 does not reach the
		// listener and rank keeps its current value.
		ratingbar_pinglun_pop.setRating(5);
		ratingbar_pinglun_pop.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// rank changes only when the rating bar value changes. Otherwise the default or
				// previous value is sent.
				rank = (int) rating;
				Log.i("dali","rank==="+rank);
			}
		});
		popupwindow_rank.setOutsideTouchable(false);
		popupwindow_rank.setFocusable(true);
		popupwindow_rank.setBackgroundDrawable(new BitmapDrawable());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height_gao = display.getHeight();
		int height_kuan = 175;
		Log.i("dali", height_gao + "");
		if (height_gao <= 1280) {
			height_gao = 90;
			height_kuan = 120;
		} else if (height_gao >= 1700) {
			height_gao = 130;
			height_kuan = 175;
		} else if (height_gao > 1280 && height_gao < 1700) {
			height_gao = 110;
			height_kuan = 150;
		}

		popupwindow_rank.showAtLocation(ll_03, Gravity.BOTTOM, height_kuan,
				height_gao);

	}

	/**
	 * Download chooser: a grid over list, where tapping an entry hands that CaCheIngBean to
	 * CommonUtils.downLoadVedio and closes the popup. The popup is 20 px wider than the anchor
	 * view.
	 */
	public void showPopuwindow(View v) {

		View view = ((LayoutInflater) LuyanKeChengDetatilsActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_huncun, null);
		GridView gv_kecheng = (GridView) view.findViewById(R.id.gv_kecheng);
		gv_kecheng.setAdapter(new PopHuancunItem(this, list));
		gv_kecheng
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						CommonUtils.downLoadVedio(list.get(position),
								LuyanKeChengDetatilsActivity.this);
						popupWindow.dismiss();
					}
				});

		// 显示窗口
		popupWindow = new PopupWindow(view, v.getWidth() + 20,
				LayoutParams.WRAP_CONTENT); // 创建PopupWindow对象
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindow.setAnimationStyle(R.style.AnimationPopuwindow); // 设置动画
		int location[] = new int[2];
		// 得到按钮id,获取当前点击按钮的坐标
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]
				- popupWindow.getHeight());

	}

	// 课程详情
	public void ksy(String id) {
		view_1.setVisibility(View.VISIBLE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		line1.setVisibility(View.VISIBLE);
		fl_mulu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.GONE);
		tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));

		RequestKeChengDetatils(id);
	}

	// 隐藏课程评论
	private void showDetailTabWithoutRequest() {
		view_1.setVisibility(View.VISIBLE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		line1.setVisibility(View.VISIBLE);
		fl_mulu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.GONE);
		tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		// For kinds "1", "2" and "3" with IsVideo "1" or "0", the comment bar is hidden; any other
		// value leaves it as it was.
		if (kind.equals("1")) {
			ll_03.setVisibility(View.GONE);
		} else if (kind.equals("2")) {
			if (IsVideo.equals("1")) {
				ll_03.setVisibility(View.GONE);
			} else if (IsVideo.equals("0")) {
				ll_03.setVisibility(View.GONE);
			}
		} else if (kind.equals("3")) {
			if (IsVideo.equals("1")) {
				ll_03.setVisibility(View.GONE);
			} else if (IsVideo.equals("0")) {
				ll_03.setVisibility(View.GONE);
			}
		}
	}

	// 课程目录
	public void kzz() {
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.VISIBLE);
		view_3.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		fl_mulu.setVisibility(View.VISIBLE);
		fl_taolun.setVisibility(View.GONE);
		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#e61019"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));

		if (kind.equals("1")) {
			ll_03.setVisibility(View.GONE);
		} else if (kind.equals("2")) {
			if (IsVideo.equals("1")) {
				ll_03.setVisibility(View.GONE);
			} else if (IsVideo.equals("0")) {
				ll_03.setVisibility(View.GONE);
			}
		} else if (kind.equals("3")) {
			if (IsVideo.equals("1")) {
				ll_03.setVisibility(View.GONE);
			} else if (IsVideo.equals("0")) {
				ll_03.setVisibility(View.GONE);
			}
		}

		RequestKeChengMuLu(id);
	}

	// 课程评论
	public void ysy() {
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.VISIBLE);
		line1.setVisibility(View.GONE);
		fl_mulu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.VISIBLE);
		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#e61019"));
		ll_03.setVisibility(View.VISIBLE);
		RequestKeChengTaoLun(id);
	}

	/*
	 * 联网 获取课程详情
	 */
	Results results = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);

				JSONObject data = obj.getJSONObject("data");
				JSONObject ProductInfo = data.getJSONObject("ProductInfo");
				kechengbean = JsonUtil.json2Bean(ProductInfo.toString(),
						new TypeToken<KeChengBean>() {
						});
				kcheng_name.setText(kechengbean.getProductTitle());
				kcheng_teacher.setText(kechengbean.getTeacherName());
				String time = kechengbean.getProductStartTime();
				// Keeps only the text before the first space, so a "date time" value shows just
				// the date.
				kcheng_time.setText(time.substring(0, time.indexOf(" ")));
				try {
					// A null duration throws inside equals; the inner catch stops that from
					// interrupting the rest of the fill.
					if (kechengbean.getDuration().equals("")) {
						video_time.setText("时长:      ");
					} else {
						video_time.setText("时长:" + kechengbean.getDuration());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				DecimalFormat df2 = new DecimalFormat("##0.00");
				df2.format(Double.parseDouble(kechengbean.getProductPrice()) / 100.00);
				// fromHtml parses the markup and toString drops its styling, so the description
				// appears as plain text.
				kecheng_jieshao.setText(Html.fromHtml(
						kechengbean.getProductText()).toString());// 课程描述
				// IsCollect "1" means the course is already a favourite and selects the
				// highlighted icon.
				String IsCollect = data.getString("IsCollect");

				kind = kechengbean.getProductKind();
				// IsVideo is read from data rather than ProductInfo.
				IsVideo = data.getString("IsVideo");// 判断是否有播放权限
				Log.i("dali", "IsVideo==" + IsVideo);
				// Every kind and IsVideo branch below hides the comment bar and sets the favourite
				// icon from IsCollect.
				if (kind.equals("1")) {

					ll_03.setVisibility(View.GONE);
					if (IsCollect.equals("1")) {
						shoucang_huiyuan_img
								.setBackgroundResource(R.drawable.tab_collect_selected);
					} else {
						shoucang_huiyuan_img
								.setBackgroundResource(R.drawable.tab_collect_default);
					}

				} else if (kind.equals("2")) {

					try {
						JSONObject object = new JSONObject(
								ConstantValue.USERPrivilegeInfo);
						JSONObject ooo = new JSONObject(
								object.getString("data"));
						String Rank = ooo.getString("Rank");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (IsVideo.equals("1")) {
						ll_03.setVisibility(View.GONE);
						if (IsCollect.equals("1")) {
							Log.i("dali", "collect----111");
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_selected);
						} else {
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_default);
						}
					} else if (IsVideo.equals("0")) {
						ll_03.setVisibility(View.GONE);
						if (IsCollect.equals("1")) {
							Log.i("dali", "collect----111");
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_selected);
						} else {
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_default);
						}
					}

				} else if (kind.equals("3")) {

					if (IsVideo.equals("1")) {
						ll_03.setVisibility(View.GONE);
						if (IsCollect.equals("1")) {
							Log.i("dali", "collect----111");
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_selected);
						} else {
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_default);
						}
					} else if (IsVideo.equals("0")) {
						ll_03.setVisibility(View.GONE);
						if (IsCollect.equals("1")) {
							Log.i("dali", "collect----111");
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_selected);
						} else {
							shoucang_huiyuan_img
									.setBackgroundResource(R.drawable.tab_collect_default);
						}
					}
				}
				VideoStart();

				re_myconsumptionvolume_ksy.setEnabled(true);// 课程详情按钮可点击
				re_myconsumptionvolume_kzz.setEnabled(true);// 课程目录按钮可点击
				re_myconsumptionvolume_ysy.setEnabled(true);// 课程评论按钮可点击

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};
	/**
	 * Catalogue callback: maps data.ProductItem to KeChengMuLuBean objects and installs a new
	 * adapter, which onItemClick reads by position.
	 */
	Results results2 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				JSONObject data = obj.getJSONObject("data");
				JSONArray array = data.getJSONArray("ProductItem");

				kechengmulubeans = JsonUtil.json2Bean(array.toString(),
						new TypeToken<List<KeChengMuLuBean>>() {
						});
				muluadapter = new KeChengMuLuAdapter(
						LuyanKeChengDetatilsActivity.this, kechengmulubeans);
				lv_mulu.setAdapter(muluadapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};
	/**
	 * Discussion callback: here data is an array rather than an object, and each response installs
	 * a new adapter over the list.
	 */
	Results results3 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);

				JSONArray data = obj.getJSONArray("data");

				keChengTaoLunBeans = JsonUtil.json2Bean(data.toString(),
						new TypeToken<List<KeChengTaoLunBean>>() {
						});
				KeChengTaoLunAdapter adapter2 = new KeChengTaoLunAdapter(
						LuyanKeChengDetatilsActivity.this, keChengTaoLunBeans);
				lv_taolun.setAdapter(adapter2);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	/**
	 * Favourite callback. When type is "1", server code "0" means removed (default icon and toast)
	 * and "1" means added (selected icon and toast). Kind "1" and kinds "2" or "3" behave
	 * identically, and any other kind or code changes nothing.
	 */
	Results resultsdingyue = new Results() {

		@Override
		public void Successful(String succ) {

			try {
				JSONObject obj = new JSONObject(succ);
				String code = obj.getString("code");
				if ("1".equals(kind)) {
					// Both sides of the non-short-circuit & are evaluated; type is set to "1"
					// before every favourite request, so it is not null here.
					if (type.equals("1") & code.equals("0")) {// 取消收藏
						Toast.makeText(LuyanKeChengDetatilsActivity.this,
								"取消收藏", Toast.LENGTH_SHORT).show();
						shoucang_huiyuan_img
								.setBackgroundResource(R.drawable.tab_collect_default);
					} else if (type.equals("1") & code.equals("1")) {
						shoucang_huiyuan_img
								.setBackgroundResource(R.drawable.tab_collect_selected);
						Toast.makeText(LuyanKeChengDetatilsActivity.this,
								"收藏成功", Toast.LENGTH_SHORT).show();
					}
				} else if ("2".equals(kind) || "3".equals(kind)) {
					if (type.equals("1") & code.equals("0")) {// 取消收藏
						Toast.makeText(LuyanKeChengDetatilsActivity.this,
								"取消收藏", Toast.LENGTH_SHORT).show();
						shoucang_huiyuan_img
								.setBackgroundResource(R.drawable.tab_collect_default);
					} else if (type.equals("1") & code.equals("1")) {
						shoucang_huiyuan_img
								.setBackgroundResource(R.drawable.tab_collect_selected);
						Toast.makeText(LuyanKeChengDetatilsActivity.this,
								"收藏成功", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	/*
	 * 联网 获取视频地址
	 */
	Results GetProduct = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONObject dataobject = new JSONObject(
							object.getString("data"));
					JSONArray jsonArray = dataobject.getJSONArray("ProductItem");
					// An empty ProductItem array makes getJSONObject(0) throw a JSONException,
					// which the catch below absorbs, so no source is set.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					Uri uri = Uri.parse(jsonObject.getString("URL"));

					// 获取视频长度
					jsonObject.getString("Duration");
					String lookcount = jsonObject.getString("LookNum") + "次";
					te_bofang_size.setText(lookcount);// 显示播放次数

					videoView.setVideoURI(uri);
					// Setting the source clears any earlier seek, so the resume position is applied again.
					if (getIntent().getStringExtra("RecordTime") != null
							&& !"".equals(getIntent().getStringExtra("RecordTime"))) {
						// RecordTime arrives as a string extra and is parsed into the millisecond
						// position that seekTo expects.
						videoView.seekTo(Integer.valueOf(getIntent()
								.getStringExtra("RecordTime")));
					}
					mController.hide();

				} else {
					Toast.makeText(LuyanKeChengDetatilsActivity.this, "",
							300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "网络连接失败",
					300).show();

		}
	};

	/*
	 * 联网 获取视频地址带续播
	 */
	Results GetProductItems = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONObject dataobject = new JSONObject(
							object.getString("data"));
					String name = dataobject
							.getString("TeacherName");
					JSONArray jsonArray = dataobject.getJSONArray("ProductItem");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						CaCheIngBean bean = new CaCheIngBean();
						bean.setId(jsonObject.getString("ID"));
						bean.setIma("");
						bean.setDownWangLuo(bendiImage);
						bean.setBendiadress("");
						bean.setWangluoadress(jsonObject.getString("URL"));
						url = jsonObject.getString("URL");
						bean.setTitle(jsonObject.getString("Title"));
						bean.setName(name);
						bean.setTime(jsonObject.getString("CreatedOn"));
						bean.setIsFinish("0");
						list.add(bean);

					}

					// An empty array and a blank first URL both lead to the same "cannot play"
					// toast.
					if (jsonArray.length() != 0) {
						if (list.get(0).getWangluoadress() != null
								&& !"".equals(list.get(0).getWangluoadress())) {
							// 续播到上次的位置
							if (getIntent().getStringExtra("RecordTime") != null
									&& !"".equals(getIntent().getStringExtra(
											"RecordTime"))) {

								videoView.seekTo(Integer.valueOf(getIntent()
										.getStringExtra("RecordTime")));

							}
							mController.hide();
						} else {
							Toast.makeText(LuyanKeChengDetatilsActivity.this,
									"视频播放地址获取失败,无法播放", 300).show();
						}

					} else {
						Toast.makeText(LuyanKeChengDetatilsActivity.this,
								"视频播放地址获取失败,无法播放", 300).show();
					}

				} else {
					Toast.makeText(LuyanKeChengDetatilsActivity.this, "",
							300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "网络连接失败",
					300).show();

		}
	};
	/*
	 * 课程评论结果
	 */
	Results pinglunresult = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				String code = object.getString("code");
				if (code.equals("0")) {
					Toast.makeText(LuyanKeChengDetatilsActivity.this,
							"评论成功，请耐心等待审核", Toast.LENGTH_SHORT).show();
				} else if (code.equals("1")) {
					Toast.makeText(LuyanKeChengDetatilsActivity.this, "评论失败",
							Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {

		}

	};

	/*
	 * 课程详情
	 */
	private void RequestKeChengDetatils(String id) {
		Log.i("dali", "id=" + id);
		// The stored user id and the course id go into the query string as they are, without
		// encoding.
		new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this,
				HttpUrls.myUrl + "api/Product/GetProductDetails?userid="
						+ ExampleApplication.MySharedPreferences.readUSER_ID()
						+ "&productid=" + id, results, "").postZsyHttp(null);
	}

	/*
	 * 课程目录
	 */
	private void RequestKeChengMuLu(String id) {
		new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this, HttpUrls.myUrl
				+ "api/Product/GetProductItems?productid=" + id, results2, "")
				.postZsyHttp(null);
	}

	/*
	 * 课程讨论
	 */
	private void RequestKeChengTaoLun(String id) {
		// Fetches only the first page of comments.
		new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this, HttpUrls.myUrl
				+ "api/Product/GetProductCommentByID?productid=" + id
				+ "&PageIndex=1", results3, "").postZsyHttp(null);
	}

	/*
	 * 收藏
	 */
	private void RequestDingYue(String id, String type) {
		// Always sent with type "1" from onClick; resultsdingyue interprets the reply.
		new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this, HttpUrls.myUrl
				+ "api/UserCenter/AddFavorites?userid="
				+ ExampleApplication.MySharedPreferences.readUSER_ID()
				+ "&productid=" + id + "&type=" + type, resultsdingyue, "")
				.postZsyHttp(null);
	}

	/*
	 * 获取视频地址
	 */
	private void GetProductvideo(String id2) {
		try {
			new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this,
					HttpUrls.GetProductItems(id), GetProduct, "获取缓冲课程,请稍后...")
					.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 获取视频播放地址
	 */
	public void GetProductItems(String id) {
		// Routed to the GetProductItems callback, which fills the download list and applies the
		// resume seek.
		try {
			new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this,
					HttpUrls.GetProductItems(id), GetProductItems, "获取缓冲课程,请稍后...")
					.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 评论
	 */
	private void RequestPingLun(String id, String context) {
		// The text is trimmed, then URL-encoded with the platform default charset overload. rank
		// is the last rating-bar value, or 5 if the bar was never changed.
		Log.i("dali", "context==" + context.trim());
		new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this, HttpUrls.myUrl
				+ "api/Product/AddProductComment?userid="
				+ ExampleApplication.MySharedPreferences.readUSER_ID()
				+ "&productid=" + id + "&context="
				+ URLEncoder.encode(context.trim()) + "&rank=" + rank,
				pinglunresult, "").postZsyHttp(null);
	}

	@Override
	protected void onResume() {
		// Restores the position saved in onPause and then resets the marker to -1 so the same
		// position is not applied twice.
		if (mPositionWhenPaused >= 0) {
			videoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {

		// Records endtime and the current position before stopPlayback releases the player.
		Date curDate = new Date(System.currentTimeMillis());
		endtime = formatter.format(curDate).replace(" ", "t");
		mPositionWhenPaused = videoView.getCurrentPosition();

		videoView.stopPlayback();
		super.onPause();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When called as a completion listener, it closes the page.
		finish();
	}

	// 进行错误处理,不能删除
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning false tells the media player the error was not handled here.
		return false;
	}

	/**
	 * Toasts for the QQ share outcome; onQQ uses this listener, and onActivityResult relays
	 * results to it.
	 */
	IUiListener BaseUiListener = new IUiListener() {

		@Override
		public void onError(UiError uiError) {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "分享失败", 300)
					.show();
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "分享成功", 300)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "取消分享", 300)
					.show();
		}
	};
	public Tencent mTencent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the Tencent SDK when the request code is 10103 or the result is
		// RESULT_OK, so BaseUiListener receives the share outcome.
		if (requestCode == 10103 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					BaseUiListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private PopupWindow popupWindowfenxiang = null;

	// 分享
	public void showFenXiang(View v) {
		// The share sheet is inflated once and reused; background, focus and animation settings
		// are applied again on each show.
		if (popupWindowfenxiang == null) {

			View view = ((LayoutInflater) LuyanKeChengDetatilsActivity.this
					.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.popuwindow_fenxiang, null);
			// Tapping the full-screen backdrop dismisses the sheet.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
				}
			});
			LinearLayout ln_fenxiang_wx = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_wx);
			ln_fenxiang_wx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.e("hmq", "3");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					// 0 sends the link to a WeChat chat.
					wechatShare(0);
				}

			});
			LinearLayout ln_fenxiang_pyq = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_pyq);
			ln_fenxiang_pyq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.e("hmq", "4");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					// 1 sends the link to the WeChat timeline.
					wechatShare(1);
				}

			});
			popupWindowfenxiang = new PopupWindow(view,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindowfenxiang.setBackgroundDrawable(dw);
		popupWindowfenxiang.setFocusable(false);
		popupWindowfenxiang.setOutsideTouchable(true);
		// 需要设置一下此参数，点击外边可消失
		popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);
		popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

	/*
	 * QQ分享
	 */

	private void onQQ() {

		// Builds the QQ share bundle from Title, Desc, LinkUrl and ImgUrl, which the MyQrCode
		// callback fills.
		mTencent = Tencent.createInstance(ConstantValue.QQ_KEY,
				getApplicationContext());
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", Title);
		params.putString("summary", Desc);
		params.putString("targetUrl", LinkUrl);
		params.putString("imageUrl", ImgUrl);
		mTencent.shareToQQ(LuyanKeChengDetatilsActivity.this, params,
				BaseUiListener);
	}

	public void onWeiBo(Bitmap bitmap) {
		// Registers with the Weibo SDK on every call. If the client app is installed, it sends a
		// text-only message containing LinkUrl, with the current time as the transaction id.
		mWeiboShareSDK = WeiboShareSDK.createWeiboAPI(this,
				ConstantValue.WEIBO_KEY);
		// 注册应用到微博
		mWeiboShareSDK.registerApp();
		// 通过应用是否安装来判断当前设备是否支持微博分享
		boolean isInstalledWeibo = mWeiboShareSDK.isWeiboAppInstalled();
		if (isInstalledWeibo) {
			WeiboMultiMessage weMessage = new WeiboMultiMessage();

			weMessage.textObject = getTextObj(LinkUrl);
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weMessage;
			mWeiboShareSDK.sendRequest(this, request);
		} else {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "请先安装微博客户端", 300)
					.show();
		}

	}

	/**
	 * Wraps plain text in the Weibo SDK's text message type.
	 */
	private TextObject getTextObj(String text) {
		TextObject textObject = new TextObject();
		textObject.text = text;
		return textObject;
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// Hands returning intents to the Weibo SDK, which reports the result through onResponse.
		mWeiboShareSDK.handleWeiboResponse(intent, this);
		super.onNewIntent(intent);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only codes 0, 1 and 2 show a toast; any other code shows nothing.
		switch (baseResp.errCode) {
		case 0:// 成功
			Toast.makeText(this, "分享成功", 300).show();
			break;
		case 1:// 取消
			Toast.makeText(this, "取消分享", 300).show();
			break;
		case 2:// 失败
			Toast.makeText(this, "分享失败", 300).show();
			break;
		}
	}

	/*
	 * 微信分享
	 */
	private void wechatShare(int flag) {
		// Registers with WeChat and sends LinkUrl as a web-page card with Title and Desc, using
		// the bundled logo as thumbnail. flag 0 targets a chat and any other value the timeline.
		api = WXAPIFactory.createWXAPI(this, ConstantValue.WECHAT);
		api.registerApp(ConstantValue.WECHAT);
		String url = LinkUrl;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = Title;
		msg.description = Desc;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.shihualogo_new);

		msg.setThumbImage(bmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	/**
	 * 线上地址转bitmap
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {

		Bitmap bitmap = null;

		InputStream in = null;

		BufferedOutputStream out = null;

		try {

			in = new BufferedInputStream(new URL(url).openStream(), 1024);

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();

			out = new BufferedOutputStream(dataStream, 1024);

			// copy does not flush, so the flush below pushes the buffered bytes into dataStream
			// before toByteArray reads them.
			copy(in, out);

			out.flush();

			byte[] data = dataStream.toByteArray();

			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

			data = null;

			return bitmap;

		} catch (IOException e) {

			e.printStackTrace();

			return null;

		}

	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1; flushing is left to the caller.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {

		byte[] b = new byte[1024];

		int read;

		while ((read = in.read(b)) != -1) {

			out.write(b, 0, read);

		}

	}

	/*
	 * 获取分享内容
	 */
	Results MyQrCode = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				JSONObject dataObject = new JSONObject(object.getString("data"));

				Title = dataObject.getString("Title");
				Desc = dataObject.getString("Desc");
				ImgUrl = dataObject.getString("ImgUrl");
				LinkUrl = dataObject.getString("LinkUrl");

				if (code == 0) {

				} else {
					Toast.makeText(LuyanKeChengDetatilsActivity.this,
							object.getString("data"), 300).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Toast.makeText(LuyanKeChengDetatilsActivity.this, "网络连接失败",
					300).show();

		}
	};

	/*
	 * 获取分享信息
	 */
	public void MyQrCode(String id) {
		try {
			new KeChengHttpUtils(LuyanKeChengDetatilsActivity.this,
					HttpUrls.MyQrCode(id), MyQrCode, "正在获取请求数据,请稍后...")
					.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent e) {

		// While fullscreen, a back key-down restores the portrait layout with the same size table
		// as the fullscreen button. It returns without calling super, so this key-down never
		// reaches the activity's own back handling and the page stays open.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& e.getAction() == KeyEvent.ACTION_DOWN && !isheng) {
			Log.i("dali", "退出全屏");
			LayoutParams videoPager_heng = videoView.getLayoutParams();
			
			//判断分辨率
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();  
	        int height_heng = display.getHeight();  
	        int width_heng = display.getWidth();
	        
			Log.i("dali", "height_heng="+height_heng);
	        if (height_heng<=720) {
		        videoPager_heng.height = 460;
		        videoPager_heng.width = height_heng;
		        videoView.setLayoutParams(videoPager_heng);
		        
	        }else if(height_heng>=720&&height_heng<=1000){
	        	videoPager_heng.height = 500;
		        videoPager_heng.width = height_heng;
		        videoView.setLayoutParams(videoPager_heng);
		        
	        }else if (height_heng>=1080) {
	        	Log.i("dali", "1080==");
	        	videoPager_heng.height = 700;
		        videoPager_heng.width = height_heng;
		        videoView.setLayoutParams(videoPager_heng);
	        }
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        
	        // Same comment-bar rule as leaving fullscreen by button: visible only when the
	        // discussion tab is selected.
	        if (view_3.getVisibility()==View.VISIBLE) {
				ll_03.setVisibility(View.VISIBLE);
			}else {
				if (kind.equals("1")) {
					ll_03.setVisibility(View.GONE);
				} else if (kind.equals("2")) {
					if (IsVideo.equals("1")) {
						ll_03.setVisibility(View.GONE);
					} else if (IsVideo.equals("0")) {
						ll_03.setVisibility(View.GONE);
					}
				} else if (kind.equals("3")) {
					if (IsVideo.equals("1")) {
						ll_03.setVisibility(View.GONE);
					} else if (IsVideo.equals("0")) {
						ll_03.setVisibility(View.GONE);
					}
				}
			}
	        im_left.setVisibility(View.VISIBLE);
	        isheng = true;
			return false;
		}
		
		// Every other key event, and back while already in portrait, goes through the normal
		// dispatch.
		return super.dispatchKeyEvent(e);
	}

}
