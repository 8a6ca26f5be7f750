/*
 * Runs the course detail page: it loads a course, plays its video, and lets the user browse the
 * course outline, discussion and recommendations, rate and comment, favourite the course, share
 * it, and cache videos. Set-up starts the requests for share texts, details, cache items and
 * playback address, and each reply arrives through its own Results callback, which fills in views
 * and fields. The details reply sets kind and IsVideo; VideoStart, the outline click handler,
 * onPause and back-key handling all read those two fields. The page layout is switched by hand
 * between a portrait layout and a full-screen landscape one, and isheng tracks which one is
 * showing. When the page pauses, it posts a play record built from starttime, endtime, the paused
 * position and whether playback finished.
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
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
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
import com.zenlador.qiye.utils.LoadingDialog;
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
 * 课程详情和视频播放页
 */
public class KeChengDetatilsActivity extends BaseAvtivity implements OnClickListener, OnItemClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, IWeiboHandler.Response {

	/**
	 * id is the course id from the launching intent, and every request on this page is built from
	 * it; id2 holds the id of the last tapped recommended course.
	 */
	String id,id2;
	private ListView gv_tuijian;
	private TextView kcheng_name;
	TextView pingfen;
	private TextView kcheng_teacher;
	private TextView kcheng_time;
	private TextView kcheng_money;
	private TextView kecheng_jieshao;
	private ScrollView scro_0ne;
	private TextView isstart,txw;
	private ListView lv_mulu, lv_taolun;
	private PopupWindow popupWindow;// 弹出菜单
	private EditText ed_pinglun;
	LinearLayout ll_03;
	RelativeLayout line5;
	ImageView kecheng_full;
	private LinearLayout  line1;
	private TextView te_bofang_size;
	private LinearLayout ll_fenxiang_huiyuan, ll_shoucang;
	private ImageView im_left, shoucang_huiyuan_img;
	/**
	 * kind is the product kind from the details reply and drives which purchase buttons appear;
	 * type is the value sent with the favourite request and is always "1" here.
	 */
	String kind, type;
	TextView zhuce_buy_kecheng;
	LinearLayout download_video;

	private TextView send;
    private PopupWindow popupWindowfenxiang=null;

    /**
     * Score sent with a comment; it stays 5 unless the user moves the rating bar in the rating
     * popup.
     */
    int rank=5;

	private FrameLayout fl_mulu, fl_taolun, fl_tuijian;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	/**
	 * Cacheable video items built from the item-list reply. The playback record in onPause uses
	 * the first entry's id, and the download popup lists all entries.
	 */
	List<CaCheIngBean> list = new ArrayList<CaCheIngBean>();

	Button buy_huyuan, buy_kecheng;
	CustomVideoView videoView;
	private MediaController mController;
	/**
	 * Playback position in milliseconds saved by onPause; -1 means there is no position to restore
	 * in onResume.
	 */
	private int mPositionWhenPaused = -1;
	KeChengMuLuAdapter muluadapter;
	KeChengTuiJianAdapter tuiJianAdapter;
	PopupWindow popupwindow_rank;
	RatingBar ratingbar_pinglun_pop;
	// 视频URL
	String url, pinnglunString;
	// 下载文件地址
	String bendiImage = "";
	// 课程类型
	String type2;
	// 是否可以播放视频，1 为可以
	String IsVideo;
	/**
	 * Course parsed from the details reply; the purchase buttons pass it to the sign-up page as
	 * the "product" extra.
	 */
	KeChengBean kechengbean;
	// 当前课程的播放记录：开始 结束 时长
	String starttime = "0", endtime = "0";
	/**
	 * Formats the start and end times of a viewing session for the play record.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set by the video view's completion listener and read by onPause to pick the IsFinished flag
	 * of the play record.
	 */
	boolean isFingsh = false;
	TextView video_time;
	/**
	 * Share texts filled by the MyQrCode reply and read by the QQ, Weibo and WeChat share methods.
	 */
	String Title = "", Desc = "", ImgUrl = "", LinkUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kechengdetail_main);
		ExampleApplication.addActivity(KeChengDetatilsActivity.this);
		// The loading dialog shown here is dismissed by the details, playback and item-list
		// handlers, on either their success or error path.
		LoadingDialog.show(this);
		initview();
	}

	/**
	 * True while the page is in its normal portrait layout and false while the video fills a
	 * landscape screen; the full-screen button and the back key both flip it.
	 */
	Boolean isheng=true;

	@Override
	@SuppressLint("NewApi")
	public void initview() {
		kecheng_full=(ImageView) findViewById(R.id.kecheng_full);
		kecheng_full.setOnClickListener(this);
		scro_0ne = (ScrollView) findViewById(R.id.scro_0ne);
		Date curDate = new Date(System.currentTimeMillis());
		// Marks when this viewing session began. The space is swapped for "t" so the value has no
		// space when onPause passes it to the play record request.
		starttime = formatter.format(curDate).replace(" ", "t");
		mController = new MediaController(this);
		zhuce_buy_kecheng = (TextView) findViewById(R.id.zhuce_buy_kecheng);
		zhuce_buy_kecheng.setOnClickListener(this);
		zhuce_buy_kecheng.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		zhuce_buy_kecheng.getPaint().setAntiAlias(true);// 去掉锯齿
		// 内容
		fl_mulu = (FrameLayout) findViewById(R.id.fl_mulu);
		fl_taolun = (FrameLayout) findViewById(R.id.fl_taolun);
		fl_tuijian = (FrameLayout) findViewById(R.id.fl_tuijian);
		im_left = (ImageView) findViewById(R.id.im_left);
		txw = (TextView) findViewById(R.id.txw);
		im_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		re_myconsumptionvolume_ksy = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ksy);
		re_myconsumptionvolume_ksy.setOnClickListener(this);
		re_myconsumptionvolume_kzz = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_kzz);
		re_myconsumptionvolume_kzz.setOnClickListener(this);
		re_myconsumptionvolume_ysy = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ysy);
		re_myconsumptionvolume_ysy.setOnClickListener(this);
		re_myconsumptionvolume_ysx = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ysx);
		re_myconsumptionvolume_ysx.setOnClickListener(this);
		// The four tabs stay disabled until the details reply has set IsVideo and kind. Their
		// handlers, ksy2 in particular through VideoStart, read those fields.
		re_myconsumptionvolume_ksy.setEnabled(false);
		re_myconsumptionvolume_kzz.setEnabled(false);
		re_myconsumptionvolume_ysy.setEnabled(false);
		re_myconsumptionvolume_ysx.setEnabled(false);

		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		view_4 = findViewById(R.id.view_4);

		tv_consum_ksy = (TextView) findViewById(R.id.tv_consum_ksy);
		tv_consum_kzz = (TextView) findViewById(R.id.tv_consum_kzz);
		tv_consum_ysy = (TextView) findViewById(R.id.tv_consum_ysy);
		tv_consum_ysx = (TextView) findViewById(R.id.tv_consum_ysx);

		kcheng_name = (TextView) findViewById(R.id.kecheng_title);
		kcheng_teacher = (TextView) findViewById(R.id.teacher_name);
		kcheng_time = (TextView) findViewById(R.id.kecheng_time);
		kcheng_money = (TextView) findViewById(R.id.kecheng_price);
		buy_kecheng = (Button) findViewById(R.id.buy_kecheng);
		buy_kecheng.setOnClickListener(this);

		video_time = (TextView) findViewById(R.id.video_time);
		te_bofang_size = (TextView) findViewById(R.id.te_bofang_size);

		kecheng_jieshao = (TextView) findViewById(R.id.kecheng_jieshao);

		buy_huyuan = (Button) findViewById(R.id.buy_huyuan);// 购买会员
		buy_huyuan.setOnClickListener(this);
		ll_03 = (LinearLayout) findViewById(R.id.ll_03);
		line1 = (LinearLayout) findViewById(R.id.line1);
		line5=(RelativeLayout) findViewById(R.id.line5);
		ll_03 = (LinearLayout) findViewById(R.id.ll_03);
		line1 = (LinearLayout) findViewById(R.id.line1);
		ll_shoucang = (LinearLayout) findViewById(R.id.shoucang_video);
		ll_shoucang.setOnClickListener(this);// 收藏
		shoucang_huiyuan_img = (ImageView) findViewById(R.id.shoucang_huiyuan_img);
		shoucang_huiyuan_img.setOnClickListener(this);// 收藏课程
		ll_fenxiang_huiyuan = (LinearLayout) findViewById(R.id.share_video);
		ll_fenxiang_huiyuan.setOnClickListener(this);
		isstart = (TextView) findViewById(R.id.isstart);// 播放状态

		ed_pinglun = (EditText) findViewById(R.id.ed_pinglun);//评论
		pingfen = (TextView) findViewById(R.id.pingfen);//评分
		pingfen.setOnClickListener(this);

		send = (TextView) findViewById(R.id.send);//发送
		send.setOnClickListener(this);

		shoucang_huiyuan_img = (ImageView) findViewById(R.id.shoucang_huiyuan_img);
		shoucang_huiyuan_img.setOnClickListener(this);

		lv_mulu = (ListView) findViewById(R.id.lv_mulu);
		lv_mulu.setOnItemClickListener(this);
		lv_taolun = (ListView) findViewById(R.id.lv_taolun);
		gv_tuijian = (ListView) findViewById(R.id.gv_tuijian);
		gv_tuijian.setOnItemClickListener(this);
		videoView = (CustomVideoView) findViewById(R.id.videoView);
		// getStringExtra returns null when the extra is absent; Log.i then throws, and the catch
		// here only prints the error, so set-up goes on.
		try {
			Intent intent = getIntent();
			// 视频id
			id = intent.getStringExtra("id");
			Log.i("tag1", id);
			// 视频类型
			type2 = intent.getStringExtra("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Requests the share title, description, image and link for the current user so that they
		// are ready before any share button is tapped.
		MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());
		videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					if (mp.isPlaying()) {
					}
					break;
				}
				return false;
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// After the media is prepared, the view's background is set to fully transparent
				// (alpha 0), so the video frames show through.
				videoView.setBackgroundColor(Color.argb(0, 0, 255, 0));
			}
		});
		// Only marks that playback reached the end; the page stays open, and onPause turns the
		// flag into IsFinished "0".
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放完毕是否添加回播放记录里
				isFingsh = true;
			}
		});
		// Shows the details tab and starts the details request; the playback decision in
		// VideoStart waits for that reply.
		ksy(id);
		// 监听广播
		registeredRadioReceiver();

		// 获取该课程下视频地址
		GetProductItems(id);
		GetProductvideo(id);
	}

	/**
	 * Plays only when the details reply granted playback (IsVideo "1") and otherwise shows the
	 * purchase notice. When kind is "2", the member-purchase button and the sign-up link are
	 * swapped in for the course-purchase button. IsVideo and kind must already be set, which is
	 * why the tabs are enabled only after the details reply.
	 */
	private void VideoStart() {
		if (IsVideo.equals("1")) {
		   videoView.start();//开始播放
			videoView.setMediaController(mController);//默认播放控制
     		isstart.setVisibility(View.GONE);
    		line5.setVisibility(View.GONE);
		} else {
			isstart.setVisibility(View.VISIBLE);
			isstart.setText("您需要购买课程");
			line5.setVisibility(View.VISIBLE);
			if (kind.equals("2")) {
				buy_huyuan.setVisibility(View.VISIBLE);
				buy_kecheng.setVisibility(View.GONE);
				zhuce_buy_kecheng.setVisibility(View.VISIBLE);
			}
	   }
	}

	@Override
	protected void onDestroy() {
		// Pairs with registeredRadioReceiver in initview; the receiver registered in set-up must
		// be released here.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 注册广播
	private void registeredRadioReceiver() {
		// Listens for "change" and "baomingchenggong"; every action other than "change" that
		// reaches the receiver reloads the course details.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("change");
		intentFilter.addAction("baomingchenggong");

		registerReceiver(receiver, intentFilter);
	}

	/**
	 * On "change" it shows the comment bar and reloads the discussion list. On the other
	 * registered action it re-runs ksy, which requests the details again, so IsVideo and the
	 * purchase buttons reflect the new state.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("change")) {
				ll_03.setVisibility(View.VISIBLE);
				// 刷新讨论区数据
				RequestKeChengTaoLun(id);
			} else {
				ksy(id);
			}
		}
	};


	RelativeLayout re_myconsumptionvolume_ksy, re_myconsumptionvolume_kzz, re_myconsumptionvolume_ysy, re_myconsumptionvolume_ysx;
	TextView tv_consum_ksy, tv_consum_kzz, tv_consum_ysy, tv_consum_ysx;
	View view_1, view_2, view_3, view_4;
	List<KeChengMuLuBean> kechengmulubeans;
	String show;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Full-screen toggling works only while the video is playing, and a tap while paused does
		// nothing. When isheng is true, the page hides the comment bar, goes full screen in
		// landscape and stretches the video to the display size. Otherwise it restores portrait.
		case R.id.kecheng_full:
			//判断视频是否正在播放
			if (videoView.isPlaying()) {
				if (isheng) {
					    isheng=false;
					    ll_03.setVisibility(View.GONE);
					    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//进入横屏
					    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					    Display display = wm.getDefaultDisplay();
					    //得到当前屏幕的像素高度
					    int height_01 = display.getHeight();
					    int width_01 = display.getWidth();
					    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)videoView.getLayoutParams();
					    layoutParams.height = height_01;
					    layoutParams.width = width_01;
					    //让高度服从屏幕高度
					    videoView.setLayoutParams(layoutParams);
					    //隐藏返回键
					    im_left.setVisibility(View.GONE);
				 } else {
					    // Portrait height is picked from the display height read before the
					    // orientation changes back. For example, a reading of 720 gives a height
					    // of 460, 900 gives 500 and 1080 gives 700, and the width is set to that
					    // same reading.
					    ViewGroup.LayoutParams linearParams =videoView.getLayoutParams();
					    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					    Display display = wm.getDefaultDisplay();
					    int height_02 = display.getHeight();
					    int width_02 = display.getWidth();
					    Log.i("KeChengDetail","height_heng="+height_02);
			            if (height_02<=720) {
							    linearParams.height =460;
							    linearParams.width = height_02;
							    videoView.setLayoutParams(linearParams);
						}else if(height_02>=720&&height_02<=1000){
							    linearParams.height =500;
							    linearParams.width =height_02;
							    videoView.setLayoutParams(linearParams);
						}else if(height_02>=1080){
							    Log.i("KeChengDetail","1080==");
							    linearParams.height =700;
							    linearParams.width = height_02;
							    videoView.setLayoutParams(linearParams);
				         }
					    // Fullscreen flag and orientation are restored after the size is set, and
					    // isheng is reset last, so the next tap enters full screen again.
					    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					    im_left.setVisibility(View.VISIBLE);
					    isheng=true;
			    }
		    }
		break;
		case R.id.share_video://分享
			Log.e("share", "showFenXiang");
			showFenXiang(ll_fenxiang_huiyuan);
			break;
		case R.id.shoucang_huiyuan_img:
			//收藏
			type = "1";
			RequestDingYue(id, type);
			break;
		case R.id.re_myconsumptionvolume_ksy:
			//课程详情
			ksy2();
			break;
		case R.id.re_myconsumptionvolume_kzz:
			//课程目录
			kzz();
			break;
		case R.id.re_myconsumptionvolume_ysy:
			//课程讨论
			ysy();
			break;
		case R.id.re_myconsumptionvolume_ysx:
			//课程推荐
			ysx();
			break;
		// The sign-up link and the purchase button open the same sign-up page with the parsed
		// course attached.
		case R.id.zhuce_buy_kecheng:
			Intent intent2 = new Intent(this, KeChengBaoMingActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("product",kechengbean);
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.buy_huyuan:
			Intent intent9 = new Intent(this, ShengJiActivity.class);
			startActivity(intent9);
			break;
		case R.id.buy_kecheng:
			Intent intent = new Intent(this, KeChengBaoMingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("product",kechengbean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			case  R.id.pingfen://评分
				showPopImg();
				break;
		// An empty comment is rejected with a toast. Otherwise the keyboard is hidden and the
		// comment is posted with the current rank.
		case R.id.send:
			// 发表评论
			pinnglunString = ed_pinglun.getText().toString();
			if (pinnglunString.equals("")) {
				Toast.makeText(KeChengDetatilsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager) // 显示软键盘
						getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(ed_pinglun, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(ed_pinglun.getWindowToken(), 0); // 隐藏软键盘
				RequestPingLun(id, pinnglunString);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Recommended product types "3" and "4" open the live-course page and leave this page in
		// place. Any other type reopens this activity with the new id and closes the current one,
		// so only one detail page stays on the stack.
		if (arg0 == gv_tuijian) {
			// 跳转推荐课程
			KeChengBean bean = (KeChengBean) tuiJianAdapter.getItem(arg2);
			String type = bean.getProductType();
			id2 = bean.getID();
			if (bean.getProductType().equals("3") || bean.getProductType().equals("4")) {
				// 直播课程 班级开课
				Intent intent2 = new Intent(this, ZhiBoKeChengActicvity.class);
				intent2.putExtra("id", id2);
				startActivity(intent2);
			} else {
				// 点播课程
				Intent intent2 = new Intent(this, KeChengDetatilsActivity.class);
				intent2.putExtra("type", type);
				intent2.putExtra("RecordTime", "0");
				intent2.putExtra("id", id2);
				startActivity(intent2);
				finish();
			}

		} else if (arg0 == lv_mulu && IsVideo.equals("1")) {
			KeChengMuLuBean item = muluadapter.getItem(arg2);
			String url = item.getURL();//获取视频地址
			Log.i("KeChengDetail","url="+url);
			Uri uri = Uri.parse(url);
			Log.i("KeChengDetail","mulu"+url+"..."+uri);
			videoView.setVideoURI(uri);
			videoView.start();
		}
	}
	/**
	 * Builds a fresh rating popup on every call, with the bar preset to 5 stars; changes update
	 * rank, which RequestPingLun later sends.
	 */
	public void showPopImg() {
		View View1 = getLayoutInflater().inflate(R.layout.pinglun_rating,null, false);
		popupwindow_rank = new PopupWindow(View1,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ratingbar_pinglun_pop = (RatingBar)View1.findViewById(R.id.ratingbar_pinglun_pop);
		ratingbar_pinglun_pop.setRating(5);
		ratingbar_pinglun_pop.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so 3.5 stars gives a rank of 3.
				rank=(int) rating;
				Log.i("KeChengDetail","rank==="+rank);
			}
		});
		// 设置弹出窗口外不可点击
		popupwindow_rank.setOutsideTouchable(false);
		// 设置弹出窗口可获得焦点
		popupwindow_rank.setFocusable(true);
		// 设置弹出窗口的背景
		popupwindow_rank.setBackgroundDrawable(new BitmapDrawable());
		// Offsets from the bottom edge scale with the display height. At 1280 or below they are x
		// 120, y 90. Between 1280 and 1700 they are 150 and 110, and from 1700 up, for example
		// 1920, they are 175 and 130.
		int height_gao=90;
		int height_kuan=120;
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		  int height_tu = display.getHeight();
		Log.i("KeChengDetail",""+height_tu);
		if (height_tu<=1280) {
			height_gao=90;
			height_kuan=120;
		}else if(height_tu>=1700){
			height_gao=130;
			height_kuan=175;
          }else if(height_tu>1280&&height_tu<1700){
			height_gao=110;
			height_kuan=150;
	      }
		popupwindow_rank.showAtLocation(ll_03,Gravity.BOTTOM, height_kuan,height_gao);//显示一个Popuwindow
	}
	// 显示课程缓存
	public void showPopuwindow(View wb) {
		// 加载popupWindow的布局文件
		View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_huncun, null);
		// Lists the entries of list in a grid inside a popup, and tapping one hands it to
		// CommonUtils.downLoadVedio and closes the popup.
		GridView gv_kecheng = (GridView) contentView.findViewById(R.id.gv_kecheng);
		gv_kecheng.setAdapter(new PopHuancunItem(this, list));
		gv_kecheng.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				CommonUtils.downLoadVedio(list.get(arg2), KeChengDetatilsActivity.this);
				popupWindow.dismiss();
			}
		});

		// The popup is 20 pixels wider than the anchor view and is placed at the anchor's
		// on-screen x position.
		popupWindow = new PopupWindow(contentView, wb.getWidth() + 20, LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xb0000000); // 半透明
		popupWindow.setBackgroundDrawable(dw);
		// 设置好参数之后再show
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画
		popupWindow.setAnimationStyle(R.style.AnimationPopuwindow);
		int[] location = new int[2];
		wb.getLocationOnScreen(location);
		popupWindow.showAtLocation(wb, Gravity.NO_GRAVITY, location[0], // 坐标X
				location[1] - popupWindow.getHeight());
	}

	// 课程详情
	public void ksy(String id) {


		// Selects the details tab: shows the first indicator and the details block, hides the
		// other panels, colours the first tab label differently from the others, then requests the
		// details for the given id.
		view_1.setVisibility(View.VISIBLE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		view_4.setVisibility(View.GONE);

		line1.setVisibility(View.VISIBLE);
		fl_mulu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.GONE);
		fl_tuijian.setVisibility(View.GONE);

		tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysx.setTextColor(Color.parseColor("#888888"));

		// 课程详情
		RequestKeChengDetatils(id);
	}
   /**
    * Details-tab click handler: shows the same panels as ksy and also line5, hides the comment
    * bar, then re-runs VideoStart with the IsVideo and kind already loaded instead of asking the
    * server again.
    */
   private void ksy2(){
	   line5.setVisibility(View.VISIBLE);
	   ll_03.setVisibility(View.GONE);
	   view_1.setVisibility(View.VISIBLE);
	   view_2.setVisibility(View.GONE);
	   view_3.setVisibility(View.GONE);
	   view_4.setVisibility(View.GONE);

	   line1.setVisibility(View.VISIBLE);
	   fl_mulu.setVisibility(View.GONE);
	   fl_taolun.setVisibility(View.GONE);
	   fl_tuijian.setVisibility(View.GONE);

	   tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
	   tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
	   tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
	   tv_consum_ysx.setTextColor(Color.parseColor("#888888"));
	   VideoStart();
   }
	// 课程目录
	public void kzz() {
		// Selects the outline tab and hides both line5 and the comment bar; the outline list is
		// requested again on every visit.
		line5.setVisibility(View.GONE);
		ll_03.setVisibility(View.GONE);
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.VISIBLE);
		view_3.setVisibility(View.GONE);
		view_4.setVisibility(View.GONE);

		line1.setVisibility(View.GONE);
		fl_mulu.setVisibility(View.VISIBLE);
		fl_taolun.setVisibility(View.GONE);
		fl_tuijian.setVisibility(View.GONE);

		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#e61019"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysx.setTextColor(Color.parseColor("#888888"));

		// 课程目录
		RequestKeChengMuLu(id);
	}

	// 课程讨论
	public void ysy() {
		// Selects the discussion tab and is the only tab that shows the comment bar; the back-key
		// handler checks view_3 to keep the bar visible after leaving full screen.
		line5.setVisibility(View.GONE);
		ll_03.setVisibility(View.VISIBLE);
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.VISIBLE);
		view_4.setVisibility(View.GONE);

		line1.setVisibility(View.GONE);
		fl_mulu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.VISIBLE);
		fl_tuijian.setVisibility(View.GONE);

		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_ysx.setTextColor(Color.parseColor("#888888"));

		// 课程讨论
		RequestKeChengTaoLun(id);
	}

	// 相关推荐
	public void ysx() {
		// Selects the recommendation tab; line5 keeps whatever visibility it had before.
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		view_4.setVisibility(View.VISIBLE);

		line1.setVisibility(View.GONE);
		fl_mulu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.GONE);
		fl_tuijian.setVisibility(View.VISIBLE);

		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysx.setTextColor(Color.parseColor("#e61019"));
		// The comment bar is hidden on this tab as well.
		ll_03.setVisibility(View.GONE);

		// 课程推荐
		RequestKeChengTuiJian(id);
	}

	// 课程详情
	private void RequestKeChengDetatils(String id) {
		Log.i("KeChengDetail","id="+id);
		// The user id and course id are joined into the query string as they are; the reply goes
		// to results.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.myUrl + "api/Product/GetProductDetails?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&productid=" + id, results, "").postZsyHttp(null);
	}

	// 课程目录
	private void RequestKeChengMuLu(String id) {
		// Outline items go to results2, which rebuilds the outline adapter.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.myUrl + "api/Product/GetProductItems?productid=" + id, results2, "").postZsyHttp(null);
	}

	// 课程讨论
	private void RequestKeChengTaoLun(String id) {
		// Only the first page of comments is requested, and results3 replaces the list adapter
		// with it.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.myUrl + "api/Product/GetProductCommentByID?productid=" + id + "&PageIndex=1", results3, "").postZsyHttp(null);
	}

	// 课程推荐
	private void RequestKeChengTuiJian(String id) {
		// Only the first page of recommendations is requested; results4 shows a fixed message when
		// it is empty.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.myUrl + "api/Product/GetRecommendProduct?productid=" + id + "&PageIndex=1", results4, "").postZsyHttp(null);
	}

	/**
	 * Comments from the last discussion reply.
	 */
	List<KeChengTaoLunBean> keChengTaoLunBeans;
	// 课程详情
	Results results = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				// Details reply handler. On code 0 it fills the title, teacher, start date,
				// duration, price and description, records IsVideo and kind, sets the favourite
				// icon, and runs VideoStart. Only after that does it enable the tabs and dismiss
				// the loading dialog. The description is converted from HTML to plain text, and
				// every run of whitespace becomes one space. Any other code closes the page with a
				// delisted message.
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code==0) {
					JSONObject data = object.getJSONObject("data");
					JSONObject product = data.getJSONObject("ProductInfo");
					kechengbean = JsonUtil.json2Bean(product.toString(), new TypeToken<KeChengBean>() {});
					type2 = kechengbean.getProductType();
					Log.i("type",type2);
					// 填充控件
					kcheng_name.setText(kechengbean.getProductTitle());
					kcheng_teacher.setText(kechengbean.getTeacherName());
					// Only the part before the first space is shown, so a date followed by a time
					// shows just the date.
					String time = kechengbean.getProductStartTime();
					kcheng_time.setText(time.substring(0,time.indexOf(" ")));
					try {
						// An empty duration, or a failure while reading it, hides the duration
						// label rather than stopping the handler.
						if (!kechengbean.getDuration().equals("")) {
							video_time.setText(kechengbean.getDuration()+"     ");
						} else {
							video_time.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						video_time.setVisibility(View.GONE);
					}
					// The price arrives in hundredths and is shown with two decimals: "12345"
					// gives "123.45", and "500" gives "5.00".
					DecimalFormat df2 = new DecimalFormat("##0.00");
					String productPrice = df2.format(Double.parseDouble(kechengbean.getProductPrice()) / 100);
					kcheng_money.setText("￥" + productPrice);
					// 课程介绍
					kecheng_jieshao.setText(Html.fromHtml(kechengbean.getProductText()).toString().replaceAll("\\s+", " "));
					// 是否收藏
					String IsCollect = data.getString("IsCollect");
					// 是否购买 ==1 已购买
					kind = kechengbean.getProductKind();
					// IsVideo "1" means this user may play the course; VideoStart, the outline
					// click handler, onPause and the back-key handler all test it.
					IsVideo = data.getString("IsVideo");
					Log.i("KeChengDetail","IsVideo=="+IsVideo);
					if (IsCollect.equals("1")) {
						shoucang_huiyuan_img.setBackgroundResource(R.drawable.tab_collect_selected);
					} else {
						shoucang_huiyuan_img.setBackgroundResource(R.drawable.tab_collect_default);
					}
					// VideoStart runs before the tabs are enabled, because the tabs' handlers
					// depend on the fields set just above.
					VideoStart();
							re_myconsumptionvolume_ksy.setEnabled(true);
							re_myconsumptionvolume_kzz.setEnabled(true);
							re_myconsumptionvolume_ysy.setEnabled(true);
							re_myconsumptionvolume_ysx.setEnabled(true);
					LoadingDialog.dismiss(KeChengDetatilsActivity.this);
			   } else {
					// Any non-zero code closes the page before the toast is shown; the toast is
					// still displayed after the activity finishes.
					finish();
					Toast.makeText(KeChengDetatilsActivity.this, "该课程已下架", Toast.LENGTH_SHORT).show();
			   }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {

			LoadingDialog.dismiss(KeChengDetatilsActivity.this);
		}
	};

	// 课程目录---------------------------------------------------------
	Results results2 = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				// Outline reply: the "data" object's ProductItem array becomes the outline
				// adapter, whose items supply the URLs that outline taps play.
				JSONObject object = new JSONObject(succ);
				JSONObject data = object.getJSONObject("data");
				JSONArray array = data.getJSONArray("ProductItem");
				kechengmulubeans = JsonUtil.json2Bean(array.toString(), new TypeToken<List<KeChengMuLuBean>>() {});
				muluadapter = new KeChengMuLuAdapter(KeChengDetatilsActivity.this, kechengmulubeans);
				lv_mulu.setAdapter(muluadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};
	// 课程讨论---------------------------------------------------------
	Results results3 = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				// Discussion reply: "data" is the comment array itself, and a new adapter replaces
				// the old one each time.
				JSONObject object = new JSONObject(succ);
				JSONArray data = object.getJSONArray("data");
				KeChengTaoLunAdapter taolunAdapter;

				keChengTaoLunBeans = JsonUtil.json2Bean(data.toString(), new TypeToken<List<KeChengTaoLunBean>>() {});

				taolunAdapter = new KeChengTaoLunAdapter(KeChengDetatilsActivity.this, keChengTaoLunBeans);
				lv_taolun.setAdapter(taolunAdapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};
	// 课程推荐---------------------------------------------------------
	List<KeChengBean> tuijianbeans;
	Results results4 = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				// Recommendation reply: a non-empty list gets a new adapter, whose items
				// onItemClick reads by position. An empty list leaves the old adapter in place and
				// shows a fixed message.
				JSONObject object = new JSONObject(succ);
				JSONArray data = object.getJSONArray("data");
				tuijianbeans = JsonUtil.json2Bean(data.toString(), new TypeToken<List<KeChengBean>>() {});
				if (!tuijianbeans.isEmpty()) {
					tuiJianAdapter = new KeChengTuiJianAdapter(KeChengDetatilsActivity.this, tuijianbeans);
					gv_tuijian.setAdapter(tuiJianAdapter);
				} else {
					txw.setText("暂无推荐课程");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	// 收藏订阅
	private void RequestDingYue(String id, String type) {
		// Sends a favourite request for the course; the server reply decides whether the icon
		// shows collected or not.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.myUrl + "api/UserCenter/AddFavorites?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&productid=" + id + "&type=" + type, resultsdingyue, "").postZsyHttp(null);
	}

	Results resultsdingyue = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// Favourite reply: code "0" shows the page as not collected and code "1" as
				// collected, for kinds "1", "2" and "3" alike. Other kinds, or other codes, leave
				// the icon unchanged.
				JSONObject object = new JSONObject(succ);
				String code = object.getString("code");
				if ("1".equals(kind)) {
					if (type.equals("1") & code.equals("0")) {
						Toast.makeText(KeChengDetatilsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
						shoucang_huiyuan_img.setBackgroundResource(R.drawable.tab_collect_default);
					} else if (type.equals("1") & code.equals("1")) {
						shoucang_huiyuan_img.setBackgroundResource(R.drawable.tab_collect_selected);
						Toast.makeText(KeChengDetatilsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				} else if ("2".equals(kind) || "3".equals(kind)) {
					if (type.equals("1") & code.equals("0")) {
						Toast.makeText(KeChengDetatilsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
						shoucang_huiyuan_img.setBackgroundResource(R.drawable.tab_collect_default);
					} else if (type.equals("1") & code.equals("1")) {
						shoucang_huiyuan_img.setBackgroundResource(R.drawable.tab_collect_selected);
						Toast.makeText(KeChengDetatilsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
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
	/**
	 * 播放
	 */
	Results GetProduct = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// Playback reply: on code 0 it loads the first item's URL into the video view and
				// shows that item's view count. Playback itself starts later, in VideoStart.
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONObject data = new JSONObject(object.getString("data"));
					JSONArray array = data.getJSONArray("ProductItem");
					// Only the first item is used. An empty array throws JSONException, which
					// skips the dialog dismissal below.
					JSONObject daObject = array.getJSONObject(0);
					// 播放地址
					Uri uri = Uri.parse(daObject.getString("URL"));
					String duration = daObject.getString("Duration");
					te_bofang_size.setText(daObject.getString("LookNum")+"次");
					videoView.setVideoURI(uri);
					// Keeps the default media controller hidden until the user interacts with the
					// video.
					mController.hide();
				}
				LoadingDialog.dismiss(KeChengDetatilsActivity.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			LoadingDialog.dismiss(KeChengDetatilsActivity.this);
			Toast.makeText(KeChengDetatilsActivity.this, "网络连接失败", 300).show();
		}
	};

	/**
	 * 播放地址
	 */
	private void GetProductvideo(String id2) {
		try {
			// Builds the request from the id field, not the parameter; the reply goes to
			// GetProduct, which sets the video source.
			new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.GetProductItems(id), GetProduct, "获取缓冲课程,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放地址 视频缓存读取
	 */
	Results GetProductItems = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// Item-list reply for caching: each item becomes a CaCheIngBean with its id, URL,
				// title, teacher name and creation time, and IsFinish starts at "0". The beans are
				// appended to list, and list is not cleared here, so a second reply would add the
				// same items again.
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONObject data = new JSONObject(object.getString("data"));
					String name = data.getString("TeacherName");
					JSONArray array = data.getJSONArray("ProductItem");
					for (int i = 0; i < array.length(); i++) {
						JSONObject daObject = array.getJSONObject(i);
						CaCheIngBean bean = new CaCheIngBean();
						bean.setId(daObject.getString("ID"));
						bean.setIma("");
						bean.setDownWangLuo(bendiImage);
						bean.setBendiadress("");
						bean.setWangluoadress(daObject.getString("URL"));
						// 播放地址
						url=daObject.getString("URL");
						String title = daObject.getString("Title");
						bean.setTitle(title);
						bean.setName(name);
						bean.setTime(daObject.getString("CreatedOn"));
						bean.setIsFinish("0");
						list.add(bean);
					}
					// For course types other than "1" and "2", a warning appears when the list is
					// empty or the first item has no address; types "1" and "2" stay silent.
					if (array.length() != 0) {
						if ((list.get(0).getWangluoadress() == null) || "".equals(list.get(0).getWangluoadress())) {
							if ((!type2.equals("1")) && (!type2.equals("2"))) {
								Toast.makeText(KeChengDetatilsActivity.this, "视频播放地址获取失败,无法播放", 300).show();
							}
						}
					} else {
						if ((!type2.equals("1")) && (!type2.equals("2"))) {
							Toast.makeText(KeChengDetatilsActivity.this, "视频播放地址获取失败,无法播放", 300).show();
						}
					}
				} else {
					// A non-zero code dismisses the loading dialog and shows a toast with empty
					// text.
					LoadingDialog.dismiss(KeChengDetatilsActivity.this);
					Toast.makeText(KeChengDetatilsActivity.this, "", 300).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			LoadingDialog.dismiss(KeChengDetatilsActivity.this);
			Toast.makeText(KeChengDetatilsActivity.this, "网络连接失败", 300).show();
		}
	};

	/**
	 * 播放地址 视频缓存读取
	 */
	public void GetProductItems(String id) {
		try {
			new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.GetProductItems(id), GetProductItems, "获取缓冲课程,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Results pinglunresult = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// Comment reply: code "0" means the comment was accepted for review, and code "1"
				// means it failed; other codes show nothing.
				JSONObject object = new JSONObject(succ);
				String code = object.getString("code");
				if (code.equals("0")) {
					Toast.makeText(KeChengDetatilsActivity.this, "评论成功，请耐心等待审核", Toast.LENGTH_SHORT).show();
				} else if (code.equals("1")) {
					Toast.makeText(KeChengDetatilsActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {

		}
	};

	private void RequestPingLun(String id, String context) {
		Log.i("KeChengDetail","context=="+context.trim());
		// The comment is trimmed and URL-encoded before it goes into the query string, and the
		// current rank (default 5) is sent with it.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.myUrl + "api/Product/AddProductComment?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&productid=" + id + "&context=" + URLEncoder.encode(context.trim()) + "&rank=" + rank, pinglunresult, "").postZsyHttp(null);
	}

	@Override
	protected void onResume() {
		// 恢复暂停时的播放位置
		if (mPositionWhenPaused >= 0) {
			videoView.seekTo(mPositionWhenPaused);
			// The saved position is cleared after use, so the same seek is not repeated on a later
			// resume.
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Ends the viewing session: it stamps endtime, saves the position, stops playback, and
		// posts a play record when playback was allowed and the cache list is not empty.
		// IsFinished is sent as "0" when the video completed and "1" otherwise. A null IsVideo,
		// before the details reply arrives, throws and is caught, so no record is sent.
		try {
			Date curDate = new Date(System.currentTimeMillis());
			endtime = formatter.format(curDate).replace(" ", "t");
			// The position is read before stopPlayback, because stopping the player discards it.
			mPositionWhenPaused = videoView.getCurrentPosition();
			videoView.stopPlayback();
			if (IsVideo.equals("1")) {
				if (isFingsh) {
					if (list.size() != 0) {
						AddOrUpdateRecord(ExampleApplication.MySharedPreferences.readUSER_ID(), list.get(0).getId(), starttime, endtime, mPositionWhenPaused + "", "0");
					}
				} else {
					if (list.size() != 0) {
						AddOrUpdateRecord(ExampleApplication.MySharedPreferences.readUSER_ID(), list.get(0).getId(), starttime, endtime, mPositionWhenPaused + "", "1");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When invoked, closes the page.
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false tells MediaPlayer that the error was not handled here.
		return false;
	}

	// 播放记录
	Results AddOrUpdateRecord = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				// Play record reply: the returned code is read, and neither value triggers any
				// action on the page.
				JSONObject object = new JSONObject(succ);
				String data = object.getString("code");
				if (data.equals("0")) {
				} else if (data.equals("1")) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {

		}
	};

	private void AddOrUpdateRecord(String id, String itemid, String starttime, String overtime, String recordtime, String IsFinished) {
		// The user id, first item id, session start and end, position in milliseconds and finished
		// flag all go into the record URL.
		new KeChengHttpUtils(KeChengDetatilsActivity.this, HttpUrls.AddOrUpdateRecord(id, itemid, starttime, overtime, recordtime, IsFinished), AddOrUpdateRecord, "").postZsyHttp(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands results to the QQ SDK so that BaseUiListener can toast the share outcome.
		if (requestCode == 10103 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, BaseUiListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 分享
	public Tencent mTencent;
	/**
	 * Toasts the QQ share outcome: failure, success or cancel.
	 */
	IUiListener BaseUiListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			Toast.makeText(KeChengDetatilsActivity.this, "分享失败", 300).show();
		}

		@Override
		public void onComplete(Object o) {
			Toast.makeText(KeChengDetatilsActivity.this, "分享成功", 300).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(KeChengDetatilsActivity.this, "取消分享", 300).show();
		}
	};

    //显示分享的来源
    public void showFenXiang(View v) {
        // The share popup is built once and reused; later calls only reset its background, focus
        // and animation, then show it.
        if (popupWindowfenxiang == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popuwindow_fenxiang, null);
            // A tap on the popup's dark backdrop closes it.
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                  if (popupWindowfenxiang.isShowing()) {
                      popupWindowfenxiang.dismiss();
                  }
                }

            });

            LinearLayout ln_fenxiang_wx = (LinearLayout) view.findViewById(R.id.ln_fenxiang_wx);
            ln_fenxiang_wx.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.e("share", "3");
                    if (popupWindowfenxiang.isShowing()) {
                        popupWindowfenxiang.dismiss();
                    }
                    // The WeChat chat item passes 0 and the moments item passes 1; wechatShare
                    // maps them to the session and timeline scenes.
                    wechatShare(0);
                }
            });
            LinearLayout ln_fenxiang_pyq = (LinearLayout) view.findViewById(R.id.ln_fenxiang_pyq);
            ln_fenxiang_pyq.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.e("share", "4");
                    if (popupWindowfenxiang.isShowing()) {
                        popupWindowfenxiang.dismiss();
                    }
                    wechatShare(1);
                }
            });
            popupWindowfenxiang = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindowfenxiang.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindowfenxiang.setFocusable(false);
        popupWindowfenxiang.setOutsideTouchable(true);
        popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);

        popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);

    }

    private void onQQ() {
        // Shares the title, summary, target link and image URL from the MyQrCode reply through the
        // QQ SDK, and reports back through BaseUiListener.
        mTencent = Tencent.createInstance(ConstantValue.QQ_KEY, getApplicationContext());
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        //分享的标题
        params.putString("title", Title);
        //分享的消息摘要
        params.putString("summary", Desc);
        //这条分享消息被好友点击后的跳转URL
        params.putString("targetUrl", LinkUrl);
        //分享图片的URL或者本地路径
        params.putString("imageUrl", ImgUrl);
        mTencent.shareToQQ(this, params, BaseUiListener);

    }


    /**
     * 微博sdk接口
     */
    private IWeiboShareAPI mWeiboShareSDK;
    /**
     * 分享链接到微博
     */
    public void onWeiBo(Bitmap bitmap) {
        // Creates and registers a Weibo API object on every call and sends the share link as plain
        // text. Without the Weibo app installed it only shows a toast, and the bitmap argument is
        // not used.
        mWeiboShareSDK = WeiboShareSDK.createWeiboAPI(this, ConstantValue.WEIBO_KEY);
        mWeiboShareSDK.registerApp();
        if (mWeiboShareSDK.isWeiboAppInstalled()) {
            // 用于分享多媒体信息的封装类
            WeiboMultiMessage weMessage = new WeiboMultiMessage();
            weMessage.textObject = getTextObj(LinkUrl);
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weMessage;
            mWeiboShareSDK.sendRequest(this, request);

        } else {
            Toast.makeText(this, "请先安装微博客户端", 300).show();
        }

    }

    /**
     * 创建文本消息对象
     *
     * @return 文本消息对象
     */
    private TextObject getTextObj(String str) {
        //向微博分享链接
        TextObject textObject = new TextObject();
        textObject.text = str;
        return textObject;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Passes a returning intent to the Weibo SDK, which reports through onResponse;
        // mWeiboShareSDK is set only once onWeiBo has run.
        mWeiboShareSDK.handleWeiboResponse(intent, this);
        super.onNewIntent(intent);
    }
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Weibo error codes other than 0, 1 and 2 show nothing.
        switch (baseResp.errCode) {
            case 0: // 成功
                Toast.makeText(this, "分享成功",300).show();
                break;
            case 1: // 取消
                Toast.makeText(this, "取消分享",300).show();
                break;
            case 2: // 失败
                Toast.makeText(this, "分享失败",300).show();
                break;
            default:
                break;
        }
    }
    //微信分享

    private IWXAPI api;

    private void wechatShare(int flag) {

        // Registers with WeChat on every call, then shares LinkUrl as a web page with the share
        // title, description and a logo thumbnail.
        api = WXAPIFactory.createWXAPI(this, ConstantValue.WECHAT);
        api.registerApp(ConstantValue.WECHAT);
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = LinkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Title;
        msg.description =Desc;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.shihualogo_new);
        msg.setThumbImage(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A flag of 0 sends to a chat session, and any other value sends to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    /**
     * 获取远程图片
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Downloads the whole image into memory through copy, then decodes it. It returns null on
        // an IOException, and BitmapFactory also yields null when the bytes are not a decodable
        // image.
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            // Decoding uses the full byte array, from offset 0 to its length.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            data = null;
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at the end of the stream, writing only the
     * bytes actually read each time.
     */
    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }


    public void MyQrCode(String id) {
        try {
            // Requests the share texts for the given user id; the reply goes to MyQrCode below.
            new KeChengHttpUtils(this, HttpUrls.MyQrCode(id), MyQrCode, "正在获取请求数据,请稍后...").postZsyHttp(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Results MyQrCode = new Results() {

        @Override
        public void Successful(String succ) {
            try {
                // The share fields are assigned before the code is checked, so "data" must parse
                // as a JSON object with all four keys. Otherwise the JSONException leaves the
                // earlier values in place, and a non-zero code then shows no toast.
                JSONObject object = new JSONObject(succ);
                int code = object.getInt("code");
                JSONObject dataObject = new JSONObject(object.getString("data"));
                Title = dataObject.getString("Title");
                Desc = dataObject.getString("Desc");
                ImgUrl = dataObject.getString("ImgUrl");
                LinkUrl = dataObject.getString("LinkUrl");
                // A non-zero code shows the raw "data" text as the message.
                if (code != 0) {
                    Toast.makeText(KeChengDetatilsActivity.this, object.getString("data"), 300).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Toast.makeText(KeChengDetatilsActivity.this, "网络连接失败", 300).show();

        }
    };

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When the back key goes down in full screen, this restores the portrait layout with the
		// same size table as the full-screen button and returns without calling super, so the key
		// press only leaves full screen. In portrait the key passes on to the activity as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!isheng) {
				    Log.i("KeChengDetail","退出全屏");
		     	    ViewGroup.LayoutParams linearParams =videoView.getLayoutParams();
		     	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		     	    Display display = wm.getDefaultDisplay();
		     	    int height_02 = display.getHeight();
		     	    int width_02 = display.getWidth();
		     	    Log.i("KeChengDetail","height_heng="+height_02);
		             // Same thresholds as the full-screen toggle: a reading of 720 or less gives
		             // 460, up to 1000 gives 500, and 1080 or more gives 700, with the width set
		             // to that reading.
		             if (height_02<=720) {

		 				    linearParams.height =460;
		 				    linearParams.width = height_02;
		 				    videoView.setLayoutParams(linearParams);
		 			}else if(height_02>=720&&height_02<=1000){
		 				    linearParams.height =500;
		 				    linearParams.width =height_02;
		 				    videoView.setLayoutParams(linearParams);
		 			}else if(height_02>=1080){
		 				    Log.i("KeChengDetail","1080==");
		 				    linearParams.height =700;
		 				    linearParams.width = height_02;
		 				    videoView.setLayoutParams(linearParams);
			        }
				    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        // The comment bar comes back only when the discussion tab indicator is showing;
		        // for kinds "1", "2" and "3" it stays hidden in every other case.
		        if (view_3.getVisibility()==View.VISIBLE) {
				   ll_03.setVisibility(View.VISIBLE);
				}else if (kind.equals("1")) {
					   ll_03.setVisibility(View.GONE);
				 }else if (kind.equals("2")) {
					 if (IsVideo.equals("1")) {
						 ll_03.setVisibility(View.GONE);
					 }else if (IsVideo.equals("0")) {
						 ll_03.setVisibility(View.GONE);
					 }
				 }else if (kind.equals("3")) {
					 if (IsVideo.equals("1")) {
						 ll_03.setVisibility(View.GONE);
					 }else if (IsVideo.equals("0")) {
						 ll_03.setVisibility(View.GONE);
					 }
				 }
			    im_left.setVisibility(View.VISIBLE);
			    isheng=true;
			// False is returned here so that super never receives this back-key event.
			return false;
		}
	}
		return super.dispatchKeyEvent(event);
	}
}
