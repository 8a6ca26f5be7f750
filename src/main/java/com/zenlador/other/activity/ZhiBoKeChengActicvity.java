/*
 * Displays one course's details and live stream, with intro, discussion and gift tabs, chat over
 * DMS publish/subscribe, and paid gift rewards. Setup chains callbacks: the details reply fills
 * the page and starts the live-info request. The play URL from that reply yields the stream name
 * for a status check, and the status code decides in ZhiboStart whether the video plays. Chat
 * publishes and subscribes on a topic equal to the product id, and each received message is
 * appended to the shared list behind the discussion adapter. Gift prices are in cents and are
 * checked against a balance fetched once in onCreate before the reward request is sent.
 */
package com.zenlador.other.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.aodianyun.dms.android.DMS;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlador.adapter.GiftItemAdapter;
import com.zenlador.adapter.KeChengTuiJianAdapter;
import com.zenlador.adapter.ZhiboTaoLunAdapter;
import com.zenlador.bean.GiftAndGroupBean;
import com.zenlador.bean.GiftBean;
import com.zenlador.bean.KeChengBean;
import com.zenlador.bean.MessageDTO;
import com.zenlador.bean.TaoLunDTO;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.JsonUtil;
import com.zenlador.utils.LogUtils;
import com.zenlador.utils.Util;
import com.zenlador.view.CustomVideoView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as click, grid-item and touch listener: onClick dispatches on view id,
 * onItemClick handles gift picks from the popup grid, and onTouch toggles playback on the video
 * view.
 */
public class ZhiBoKeChengActicvity  extends InstrumentedActivity implements OnClickListener, OnItemClickListener, OnTouchListener {
	List<KeChengBean> tuijianbeans;
	private TextView zhibo_name, zhibo_teacher,zhibo_time,zhibo_place,zhibo_jieshao,kcheng_money,tv_yicheng;
	private TextView isstart,buy_kecheng;
	private ImageView im_left,zhibo_full;
	LinearLayout line6;
	RelativeLayout line5;
	private EditText ed_pinglun_gift;
	RadioButton show_gift;
	RelativeLayout re_myconsumptionvolume_ksy,re_myconsumptionvolume_kzz,re_myconsumptionvolume_ysxn,re_myconsumptionvolume_ysy,ll_zhibo_bottom_03;
	TextView tv_consum_ksy,tv_consum_kzz,tv_consum_ysy;
	private FrameLayout fl_liwu, fl_taolun;
	LinearLayout ll_title;
	View view_1,view_2,view_3;
	CustomVideoView videoView;
	String tag="0",tagString="0";
	String playUrl="";
	int bufferPercentage;
	float srcHeight;
	float srcWidth;

	KeChengTuiJianAdapter tuijianAdapter;

	Button buy_huyuan;
	View View1;
	Button huiyuan_buy_zhibo;
	/**
	 * id is the product id from the intent and also the DMS topic for chat and gift messages; kind
	 * comes from the product's ProductKind and decides in ZhiboStart whether both purchase buttons
	 * appear.
	 */
	String id,kind,type;
	String iddd;
	KeChengBean kechengbean;
	private StringBuffer sb;
	PopupWindow popupwindow;
	GridView gift_pop_grid;
	
	int height_gao;
	int code;
	List<GiftBean> giftlist0,giftlist1,giftlist2,giftlist3;

	ListView lv_taolun;
	ZhiboTaoLunAdapter taolunAdapter;
	GiftItemAdapter adapter;
	List<GiftAndGroupBean> giftandgroupBeans;
	String groupname0,groupname1,groupname2,groupname3;
	Boolean checkBoolean=true;
	FrameLayout zhibo_fram;
	private PopupWindow popupWindowfenxiang = null;
	String Title = "",Desc = "",ImgUrl = "",LinkUrl = "";
	List<TaoLunDTO> list=new ArrayList<TaoLunDTO>();
	/**
	 * IsVideo stays null until the details reply arrives; ZhiboStart, ksy2, ysy and onResume on
	 * the discussion tab call equals on it, and the tab rows stay disabled until that reply, which
	 * keeps the tab handlers from running earlier.
	 */
	String imageUrl="",liushui="",IsVideo;
	private IWXAPI api;
	private Map<String, String> resultunifiedorder;
	private PayReq req = new PayReq();
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * tag_bo_zan is true while playback is paused or not started and false while playing; isfirst
	 * lets setVideoPath run only once; isheng is true in the portrait layout and false in
	 * fullscreen landscape.
	 */
	Boolean tag_bo_zan=true,isfirst=true,isheng=true;
	/**
	 * Order-state check counter: it starts at 1, and CheckOrderState broadcasts another round only
	 * while the raised value is below 4.
	 */
	int tag_qingqiu=1;
	/**
	 * Set to false when the DMS connection drops; nothing here sets it back, so later gift picks
	 * only show the failure toast.
	 */
	Boolean breakLink=true;
	boolean isFingsh=false;
	private int NUM=2; //定义NUM
	private Context mContext=this;
	String IsCollect;
	String IsSubscribe;
	String yicheng;
	String zhbid;
	String zhuboid ;
	String productType;
	String kcid;

	/**
	 * Balance in yuan with two decimals, written only by CurMoney and null until that reply
	 * arrives; paid gift picks parse it.
	 */
	private  String mBalance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhibokecheng_main);
		ExampleApplication.addActivity(this);
		// Order matters: initview binds the views and the list adapter that DMS callbacks write
		// to, and getUserInfo fills the nickname and avatar used in sent messages. Only then is
		// the chat connection opened and the balance fetched.
		initview();
		getUserInfo();
		DMSinit();
		getBalance();
	}


	@SuppressLint("ClickableViewAccessibility")
	public void initview() {


		ll_title=(LinearLayout)findViewById(R.id.ll_title);
		lv_taolun = (ListView)findViewById(R.id.lv_taolun);
		// The adapter wraps the list field itself, so DMS callbacks only add to list and call
		// notifyDataSetChanged.
		taolunAdapter = new ZhiboTaoLunAdapter(this, list, 1);
		lv_taolun.setAdapter(taolunAdapter);

		zhibo_fram = (FrameLayout) findViewById(R.id.zhibo_fram);

		huiyuan_buy_zhibo=(Button)findViewById(R.id.huiyuan_buy_zhibo);
		huiyuan_buy_zhibo.setOnClickListener(this);

		line5 = (RelativeLayout)findViewById(R.id.line5);

		buy_huyuan =(Button)findViewById(R.id.buy_huyuan);
		buy_huyuan.setOnClickListener(this);

		buy_kecheng = (TextView)findViewById(R.id.buy_kecheng);
		buy_kecheng.setOnClickListener(this);
		buy_kecheng.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 设置下划线
		buy_kecheng.getPaint().setAntiAlias(true);// 抗锯齿

		kcheng_money =(TextView)findViewById(R.id.kecheng_price);
		ll_zhibo_bottom_03=(RelativeLayout)findViewById(R.id.ll_zhibo_bottom_03);

		line6 = (LinearLayout)findViewById(R.id.line6);

		ed_pinglun_gift=(EditText)findViewById(R.id.ed_pinglun_gift);
		send_gift=(TextView)findViewById(R.id.send_gift);
		send_gift.setOnClickListener(this);

		show_gift = (RadioButton)findViewById(R.id.show_gift);
		show_gift.setOnClickListener(this);

		zhibo_name = (TextView)findViewById(R.id.zhibo_title);
		zhibo_teacher = (TextView)findViewById(R.id.zhibo_teacher);
		zhibo_time = (TextView)findViewById(R.id.zhibo_time);
		zhibo_place = (TextView)findViewById(R.id.zhibo_place);
		zhibo_jieshao = (TextView) findViewById(R.id.zhibo_jieshao);
		isstart = (TextView)findViewById(R.id.isstart);
		fl_liwu = (FrameLayout)findViewById(R.id.fl_liwu);
		fl_taolun = (FrameLayout)findViewById(R.id.fl_taolun);
		tv_yicheng =(TextView)findViewById(R.id.tv_yicheng);
		im_left = (ImageView)findViewById(R.id.im_left);
		im_left.setOnClickListener(this);

		re_myconsumptionvolume_ksy = (RelativeLayout)findViewById(R.id.re_myconsumptionvolume_ksy);
		re_myconsumptionvolume_ksy.setOnClickListener(this);
		re_myconsumptionvolume_kzz = (RelativeLayout)findViewById(R.id.re_myconsumptionvolume_kzz);
		re_myconsumptionvolume_kzz.setOnClickListener(this);
		re_myconsumptionvolume_ysy = (RelativeLayout)findViewById(R.id.re_myconsumptionvolume_ysy);
		re_myconsumptionvolume_ysy.setOnClickListener(this);
		
		// Tab rows stay disabled until the details reply has set IsVideo and the product bean,
		// which the tab handlers and purchase buttons read.
		re_myconsumptionvolume_ksy.setEnabled(false);
		re_myconsumptionvolume_kzz.setEnabled(false);
		re_myconsumptionvolume_ysy.setEnabled(false);
		
		view_1=findViewById(R.id.view_1);
		view_2=findViewById(R.id.view_2);
		view_3=findViewById(R.id.view_3);

		tv_consum_ksy = (TextView)findViewById(R.id.tv_consum_ksy);
		tv_consum_kzz = (TextView)findViewById(R.id.tv_consum_kzz);
		tv_consum_ysy = (TextView)findViewById(R.id.tv_consum_ysy);

		zhibo_full=(ImageView)findViewById(R.id.zhibo_full);
		zhibo_full.setOnClickListener(this);

		// The gift popup is inflated once and reused for every open; its grid adapter is set
		// later, when results_gift answers.
		View1 = getLayoutInflater().inflate(R.layout.pop_gift, null, false);
		popupwindow = new PopupWindow(View1,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gift_pop_grid=(GridView)View1.findViewById(R.id.gift_pop_grid);
		gift_pop_grid.setOnItemClickListener(this);

		/*get传值*/
		try{
			Intent intent = getIntent();
			// Concatenation turns a missing extra into the text "null" rather than a null
			// reference, so the request URLs and the DMS topic then carry that text.
			id = "" + intent.getStringExtra("id");
			productType= intent.getStringExtra("productType");
			// A missing productType makes equals throw; the catch below swallows it and the first
			// tab keeps its layout label.
			if(productType.equals("4"))
			{
				tv_consum_ksy.setText("路演介绍");
			}

		}catch(Exception e){
			e.printStackTrace();
		}




		videoView = (CustomVideoView)findViewById(R.id.videoView_01);
		bufferPercentage= videoView.getBufferPercentage();

		sb=new StringBuffer();
		// Shows the intro tab and sends the first details request, which starts the whole loading
		// chain.
		ksy();
		
	}

	//获取用户余额

	public void getBalance()
	{
		// Posts with no body; CurMoney parses the reply into mBalance.
		new KeChengHttpUtils(this,
				HttpUrls.CurMoney(ExampleApplication.MySharedPreferences
						.readUSER_ID()), CurMoney, "正在获取余额信息,请稍后...")
				.postZsyHttp(null);
	}

	@Override
	protected void onResume() {
		// On the discussion tab, resuming reselects it and restarts the video when a stream was
		// already opened (isfirst false). Otherwise, in portrait, the intro tab is shown again,
		// which resends the details request, and the receiver is registered. This branch also runs
		// on the first resume right after onCreate, so the details request goes out twice at
		// startup.
		if(view_2.getVisibility()==View.VISIBLE){
			kzz();
			Log.i("xiaoqiang", "videoView.isPlaying()=="+videoView.isPlaying());
			if(IsVideo.equals("1")){
				if(!isfirst){
					Log.i("xiaoqiang", "正在播放");
					videoView.start();
					tag_bo_zan=false;
				}
			}

		}else{

			if(isheng){
				ksy();
				Intfilter();
			}
		}

		super.onResume();

	}

	/**
	 * check is the code from the live-status reply: 1 starts playback and any other value shows
	 * the not-yet-live text. IsVideo "0" shows the purchase prompt instead, and for ProductKind
	 * "2" both buy buttons replace the member button; any other IsVideo value changes nothing.
	 */
	private void ZhiboStart(int check) {

		Log.i("tagtttttt",IsVideo);
		if(IsVideo.equals("1")){
			Log.i("check", check+"");
			if (check == 1) {
				//开始播放直播
				videoView.setOnTouchListener(this);

				// The path is set once; later calls only call start on the stream already set.
				if(isfirst){
					videoView.setVideoPath(playUrl);
					Log.i("tag", playUrl);
					isfirst=false;
				}

				videoView.start();
				tag_bo_zan=false;
				isstart.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
			}else{
				isstart.setVisibility(View.VISIBLE);
				isstart.setText("暂未直播，敬请期待!");
				line5.setVisibility(View.GONE);
			}

		}else if(IsVideo.equals("0")){
			isstart.setVisibility(View.VISIBLE);
			isstart.setText("您需要购买课程");
			line5.setVisibility(View.VISIBLE);
			Log.i("kind", kind);
			if(kind.equals("2")){
				buy_huyuan.setVisibility(View.VISIBLE);
				buy_kecheng.setVisibility(View.VISIBLE);
				huiyuan_buy_zhibo.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_left:
				finish();
				break;
			case R.id.re_myconsumptionvolume_ksy:
				ksy2();
				break;
			case R.id.re_myconsumptionvolume_kzz:
				kzz();
				break;
			case R.id.re_myconsumptionvolume_ysy:
				ysy();
				break;
			case R.id.buy_huyuan:
				Intent intent2=new Intent(this,ShengJiActivity.class);
				startActivity(intent2);
				break;
			case R.id.buy_kecheng:
				Intent intent=new Intent(this,KeChengBaoMingActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("product", kechengbean);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.zhibo_full:
				// Fullscreen toggles only while video is playing; isheng picks the direction.
				if(videoView.isPlaying()){
					if(isheng){
						isheng=false;
						ll_zhibo_bottom_03.setVisibility(View.GONE);
						fl_liwu.setVisibility(View.GONE);
						fl_taolun.setVisibility(View.GONE);
						ll_title.setVisibility(View.GONE);
						// Hides every surrounding panel, forces landscape and sizes the video to
						// the display's reported width and height.
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

						WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

						Display display = wm.getDefaultDisplay();

						int height_01 = display.getHeight();

						int width_01 = display.getWidth();

						RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) videoView.getLayoutParams(); //取控件videoView当前的布局参数

						linearParams.height = height_01;

						linearParams.width = width_01;

						Log.i("xiaoqiang", "width_01=="+width_01+"height_01="+height_01);
						videoView.setLayoutParams(linearParams);
						im_left.setVisibility(View.GONE);
					}else{
						ViewGroup.LayoutParams linearParams =videoView.getLayoutParams(); //取控件videoView当前的布局参数

						WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

						Display display = wm.getDefaultDisplay();

						int height_02 = display.getHeight();

						int width_02 = display.getWidth();
						Log.i("xiaoqiang", "height_heng="+height_02);

						// Leaving fullscreen: in landscape the display height is the short side,
						// so it becomes the portrait width. The height then steps by band: up to
						// 720 gives 460, 721 to 1000 gives 500, and 1080 or more gives 700. For
						// example, a 1080-pixel short side yields 1080 by 700, while heights 1001
						// to 1079 match no branch and keep the fullscreen size.
						if(height_02<=720){
							linearParams.height = 460;
							linearParams.width = height_02;
							videoView.setLayoutParams(linearParams);
						}else if(height_02>=720&&height_02<=1000){
							linearParams.height = 500;
							linearParams.width = height_02;
							videoView.setLayoutParams(linearParams);

						}else if (height_02>=1080) {
							Log.i("xiaoqiang", "1080==");
							linearParams.height = 700;
							linearParams.width = height_02;
							videoView.setLayoutParams(linearParams);
						}

						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						ll_title.setVisibility(View.VISIBLE);
						// Restores the panels of whichever tab indicator is visible, matching what
						// ksy, kzz and ysy set.
						if(view_1.getVisibility()==View.VISIBLE){
							ll_zhibo_bottom_03.setVisibility(View.GONE);
							line6.setVisibility(View.VISIBLE);
							fl_liwu.setVisibility(View.GONE);
							fl_taolun.setVisibility(View.GONE);
						}else if(view_2.getVisibility()==View.VISIBLE){
							ll_zhibo_bottom_03.setVisibility(View.VISIBLE);
							line6.setVisibility(View.GONE);
							fl_liwu.setVisibility(View.GONE);
							fl_taolun.setVisibility(View.VISIBLE);
						}else if(view_3.getVisibility()==View.VISIBLE){
							ll_zhibo_bottom_03.setVisibility(View.GONE);
							line6.setVisibility(View.GONE);
							fl_liwu.setVisibility(View.VISIBLE);
							fl_taolun.setVisibility(View.GONE);
						}
						im_left.setVisibility(View.VISIBLE);
						isheng=true;
					}
				}
				break;
			case R.id.huiyuan_buy_zhibo:
				Intent intent9=new Intent(this,KeChengBaoMingActivity.class);
				Bundle bundle2=new Bundle();
				bundle2.putSerializable("product", kechengbean);
				intent9.putExtras(bundle2);
				startActivity(intent9);
				break;
			case R.id.show_gift:
				tagString="0";
				showPopGift();
				break;
			case R.id.send_gift:
				// Empty text is refused; otherwise the keyboard is hidden and the text is
				// published as a MessageDTO with the user's nickname, avatar and a timestamp. The
				// input field is cleared only when publishing succeeds, in SendDMS.
				if(!ed_pinglun_gift.getText().toString().equals("")){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);   
					imm.showSoftInput(ed_pinglun_gift, InputMethodManager.SHOW_FORCED);  
					imm.hideSoftInputFromWindow(ed_pinglun_gift.getWindowToken(),0);
					// The pattern has two spaces between date and time; every message built in
					// this class uses the same format.
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd  HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String	str = formatter.format(curDate);
					MessageDTO message = new MessageDTO();
					message.setNick(ConstantValue.USER_NICKNAME);
					message.setAva(imageUrl);
					message.setUrl("");
					message.setTime(str);
					message.setContent(ed_pinglun_gift.getText().toString());
					Gson gson = new Gson();
					SendDMS(id, gson.toJson(message));
				}else{
					Util.showToast(this, "发送内容不可为空");
				}
				break;
		}
	}

	/**
	 * Reads the stored login reply, whose data object holds the profile, and copies it into shared
	 * ConstantValue fields that message building reads. Keys are read in order, so a missing key
	 * throws JSONException and leaves that field and every later one unassigned. imageUrl is the
	 * avatar path prefixed with ConstantValue.USER_HEARD.
	 */
	public void getUserInfo(){
		try{
			String userinfor=ExampleApplication.MySharedPreferences.readUserInfor();
			JSONObject object=new JSONObject(userinfor);
			String data=object.getString("data");
			JSONObject dataobject=new JSONObject(data);
			String nickname=dataobject.getString("NickName");
			ConstantValue.USER_NICKNAME=nickname;
			String realname=dataobject.getString("RealName");
			ConstantValue.USER_REALNAME=realname;
			String phonenum=dataobject.getString("Mobile");
			ConstantValue.phoneNUM=phonenum;
			String imaurl=dataobject.getString("HeadImageURL");
			ConstantValue.USER_EMAIL=dataobject.getString("Email");
			imageUrl=ConstantValue.USER_HEARD+imaurl;
		}catch(JSONException e){
			e.printStackTrace();
		}
	}


	TextView send_gift;

	/**
	 * Requests the gift list again on every open; the grid is refilled only when results_gift
	 * answers, so the popup can briefly show the previous list.
	 */
	public void showPopGift() {
		RequestGift();
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		height_gao = display.getHeight();
		// Bottom offset by screen height: up to 1280 gives 100, 1700 or more gives 150, and values
		// between give 125. For example, 1920 gives 150.
		if(height_gao<=1280){
			height_gao=100;
		}else if(height_gao>=1700){
			height_gao=150;
		}else if(height_gao>=1280&&height_gao<=1700){
			height_gao=125;
		}

		Log.i("xiaoqiang", "height_gao="+height_gao);


		// 设置外部区域是否可以点击
		popupwindow.setOutsideTouchable(false);
		// 获取焦点，如果为false，则点击外部区域和Back键不会退出，默认为false
		popupwindow.setFocusable(true);
		popupwindow.setAnimationStyle(R.style.popwin_anim_style);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示PopupWindow
		popupwindow.showAtLocation(ll_zhibo_bottom_03, Gravity.BOTTOM, 0, height_gao);
	}

	@SuppressLint("SimpleDateFormat") @Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The gift popup closes first, whatever happens next.
		popupwindow.dismiss();
		// breakLink is false once the DMS connection was lost, and then nothing is sent.
		if(breakLink){
			SimpleDateFormat format =   new SimpleDateFormat("yyyyMMddHHmmssSSSS");  
			// Serial number is "SH" plus a timestamp down to the millisecond; the four S letters
			// pad milliseconds to four digits, so 45 ms becomes 0045.
			liushui="SH"+format.format(new Date());
			GiftBean laxin=(GiftBean) adapter.getItem(position);
			gift_type=laxin.getGiftType();
			ima_gift=ConstantValue.USER_HEARD+laxin.getGiftIconPath();
			id_gift=laxin.getID();
			// GiftType "0" is free: only a system chat message is published, with no balance check
			// or reward request.
			if(gift_type.equals("0")){
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd  HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String	str = formatter.format(curDate);
				MessageDTO message = new MessageDTO();
				message.setNick("系统消息");
				message.setAva("http://img.example/System/sysmsg.png");
				// The name shown with the gift prefers the real name, then the nickname, then the
				// phone number. The text "null" counts as absent because org.json's getString
				// returns JSON null as that text.
				if(!"".equals(ConstantValue.USER_REALNAME)&& !ConstantValue.USER_REALNAME.equals("null")){
					message.setUrl(ima_gift+"-"+ConstantValue.USER_REALNAME);
				}else if(!"".equals(ConstantValue.USER_NICKNAME)&& !ConstantValue.USER_NICKNAME.equals("null")){
					message.setUrl(ima_gift+"-"+ConstantValue.USER_NICKNAME);
				}else{
					message.setUrl(ima_gift+"-"+ConstantValue.phoneNUM);
				}
				message.setTime(str);
				String sendname="";
				if(ConstantValue.USER_NICKNAME.equals("")||ConstantValue.USER_NICKNAME==null){
					sendname=ConstantValue.phoneNUM;
				}else{
					sendname=ConstantValue.USER_NICKNAME;
				}
				// Content is HTML: the sender's name followed by an inline gift image 24 pixels
				// high.
				message.setContent(	"<a href='#' style='text-decoration:none;' class='t4'>"+sendname+" 送出一个</a><img src='" + ima_gift
						+"' height='24'/>");
				Gson gson = new Gson();

				SendDMS(this.id, gson.toJson(message));
			}else{
				
				//检查余额
				price_gift=laxin.getPrice();
				ConstantValue.liwu=1;
				// Price is in cents while mBalance is in yuan. For example, Price "500" becomes
				// 5.0, and against a balance of "3.20" the recharge dialog appears.
				Double subprice_gift = Double.valueOf(price_gift)/100;
				
				Double balance = Double.valueOf(mBalance);
				
				if(subprice_gift>balance){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("余额不足请您充值");
					builder.setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(ZhiBoKeChengActicvity.this,BalanceRechargeActivity.class);
							startActivity(intent);
						}
					});
					builder.show();
				}else{
					//弹出大礼物
					final DownLoadImage downLoadImage = new DownLoadImage(ZhiBoKeChengActicvity.this);
					// The confirmation dialog shows the gift image; with setCancelable(false)
					// below, only its two buttons close it.
					final AlertDialog builder = new AlertDialog.Builder(this).create();
					View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
					builder.setView(view);
					builder.show();

					final TextView tv_confirm = (TextView)view.findViewById(R.id.tv_confirm);
					final TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);
					ImageView liwu = (ImageView)view.findViewById(R.id.liwu);
					downLoadImage.DisplayImage(ima_gift, liwu);

					// dialog居中显示
					Window dialogWindow = builder.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					dialogWindow.setAttributes(lp);
					builder.setCancelable(false);

					tv_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
					tv_confirm.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The reward request carries the serial number made above;
							// addlivereward publishes the gift message only when the server
							// returns code 0.
							AddLiveReward(ExampleApplication.MySharedPreferences.readUSER_ID(),id_gift,price_gift,liushui);
							builder.dismiss();
						}
					});
				}
			}
		}else{
			Util.showToast(this, "连接失败");
		}
	}

	/**
	 * Sends the reward for user s. The streamer id and stream name come from parsing the play URL
	 * in results8, and kcid comes from the details reply, so those replies have to arrive first.
	 */
	private void AddLiveReward(String s, String id_gift, String price_gift,String liushui) {
		try {
			new KeChengHttpUtils(this, HttpUrls.AddLiveReward(s,id_gift,price_gift,liushui,zhuboid,"2",zhbid,"1",kcid),addlivereward, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 分享弹框*/

	public void showFenXiang(View v){

		// The share popup is built once and reused; a tap anywhere on its root view dismisses it.
		if (popupWindowfenxiang == null)
		{

			LayoutInflater layoutInflater = (LayoutInflater) ZhiBoKeChengActicvity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View view = layoutInflater.inflate(R.layout.popuwindow_fenxiang, null);
			view.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					if (popupWindowfenxiang.isShowing())
					{
						popupWindowfenxiang.dismiss();
					}
				}

			});
			popupWindowfenxiang = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		}

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindowfenxiang.setBackgroundDrawable(dw);

		// 设置popWindow可否聚焦
		popupWindowfenxiang.setFocusable(false);

		// 设置popWindow的外点是否可以触摸
		popupWindowfenxiang.setOutsideTouchable(true);

		popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());

		// 设置对话框显示和隐藏的动画
		popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);

		// 在v的底部显示popWindow
		popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// -------------------------------------初始化数据-----------------------------------

	public void ksy() {
		// Intro tab: highlights its label in red and hides the input bar and the chat and gift
		// panels. It then reloads the course details, which also reruns the live-info and status
		// chain.
		view_1.setVisibility(View.VISIBLE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		line6.setVisibility(View.VISIBLE);
		fl_liwu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.GONE);
		tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		ll_zhibo_bottom_03.setVisibility(View.GONE);
		RequestKeChengDetatils(this.id);
	}


	/**
	 * Same tab switch as ksy but without reloading the details; taps on the intro tab use this
	 * one.
	 */
	public void ksy2() {
		view_1.setVisibility(View.VISIBLE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.GONE);
		line6.setVisibility(View.VISIBLE);
		fl_liwu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.GONE);
		tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		if(IsVideo.equals("1")){
			ll_zhibo_bottom_03.setVisibility(View.GONE);
		}else{
			ll_zhibo_bottom_03.setVisibility(View.GONE);
		}

	}

	/**
	 * Discussion tab: shows the chat list and the input bar.
	 */
	public void kzz() {
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.VISIBLE);
		view_3.setVisibility(View.GONE);
		line6.setVisibility(View.GONE);
		fl_liwu.setVisibility(View.GONE);
		fl_taolun.setVisibility(View.VISIBLE);
		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#e61019"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		ll_zhibo_bottom_03.setVisibility(View.VISIBLE);
	}


	/**
	 * Gift tab: shows the gift panel and hides the input bar.
	 */
	public void ysy() {
		view_1.setVisibility(View.GONE);
		view_2.setVisibility(View.GONE);
		view_3.setVisibility(View.VISIBLE);
		line6.setVisibility(View.GONE);
		fl_liwu.setVisibility(View.VISIBLE);
		fl_taolun.setVisibility(View.GONE);
		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#e61019"));
		
		if(IsVideo.equals("1")){
			ll_zhibo_bottom_03.setVisibility(View.GONE);
		}else{
			ll_zhibo_bottom_03.setVisibility(View.GONE);
		}
	}


	/**
	 * The loading dialog shown here is dismissed by results on both code branches and by its
	 * Error.
	 */
	private void RequestKeChengDetatils(String id){
		LoadingDialog.show(this);
		new KeChengHttpUtils(this, HttpUrls.myUrl + "api/Product/GetProductDetails?userid="+ExampleApplication.MySharedPreferences.readUSER_ID()+"&productid="+id, results,"").postZsyHttp(null);
	}


	/**
	 * Reply data is the balance in cents; "##0.00" keeps two decimals and at least one integer
	 * digit, so 12345 becomes "123.45" and 5 becomes "0.05". Error replies are ignored, so
	 * mBalance stays null.
	 */
	Results CurMoney = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code==0) {
				DecimalFormat df2  = new DecimalFormat("##0.00");

                mBalance=df2.format(Double.parseDouble(object.getString("data"))/100); // 获取我的余额
				} else {
					Util.showToast(ZhiBoKeChengActicvity.this, "余额获取失败，请重试。。。。");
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
	 * Parses the details reply. Code 0 fills the page from data.ProductInfo, stores IsVideo,
	 * IsCollect and IsSubscribe, enables the tabs and requests the live info; any other code
	 * closes the screen with an ended-live toast.
	 */
	Results results = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				code = object.getInt("code");
				int code = object.getInt("code");
				if (code == 0) {

					JSONObject data = object.getJSONObject("data");

					JSONObject  product= data.getJSONObject("ProductInfo");
					// ProductInfo is mapped onto KeChengBean through JsonUtil; the buy buttons
					// later pass this bean to the sign-up screen.
					kechengbean=JsonUtil.<KeChengBean> json2Bean(product.toString(), new TypeToken<KeChengBean>() {
					});

					IsVideo=data.getString("IsVideo");  //判断是否是直播课程
					Log.i("tagyyyyyy",IsVideo);
					IsCollect=data.getString("IsCollect");
					IsSubscribe=data.getString("IsSubscribe");

					kcid= kechengbean.getID();
					zhibo_name.setText(Html.fromHtml(kechengbean.getProductTitle()));
					zhibo_teacher.setText(kechengbean.getTeacherName()+":");
					zhibo_time.setText(kechengbean.getProductStartTime());
					zhibo_place.requestFocus();
					// The teaching address is shown only when Buy is non-empty.
					if (!kechengbean.getBuy().equals("")) {
						zhibo_place.setText(kechengbean.getTeachingAddress()+"    ");
					}else {
						zhibo_place.setText("                ");//默认值，实现跑马灯
					}

				    DecimalFormat df2  = new DecimalFormat("##0.00");

					// ProductPrice is in cents, so 9900 shows as ￥99.00.
					String productPrice=df2.format(Double.parseDouble(kechengbean.getProductPrice())/100);

					kcheng_money.setText("￥"+productPrice);
					zhibo_jieshao.setText(Html.fromHtml(kechengbean.getProductText()));
					kind=kechengbean.getProductKind(); //判断是否是会员或者 可报名课程

					if(popupwindow.isShowing()){
						popupwindow.dismiss();
					}
					re_myconsumptionvolume_ksy.setEnabled(true);
					re_myconsumptionvolume_kzz.setEnabled(true);
					re_myconsumptionvolume_ysy.setEnabled(true);
					LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
					// id here is the activity's product id field; the live-info reply continues in
					// results8.
					RequestLiveInfo(id);
				}else{
					finish();
					LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
					Util.showToast(ZhiBoKeChengActicvity.this, "该直播已结束");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
			Util.showToast(ZhiBoKeChengActicvity.this, "网络连接失败,请重试");
		}

	};


	/**
	 * Reads the play URL and agenda from the live info. It then derives the stream name, the
	 * stream id and the streamer id from the URL's last path part and asks for the live status.
	 * Any parse failure, including a missing key, ends in ZhiboStart(0).
	 */
	Results results8 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				Log.i("ssssss", succ);
				JSONObject data = object.getJSONObject("data");
				playUrl=data.getString("LiveUrl_B");
				yicheng=data.getString("LiveAgendas");
				data.getString("LiveAgendas");
				String timestamp = data.getString("LiveAgendas");
				String _key = data.getString("LiveAgendas");

				tv_yicheng.setText(Html.fromHtml(yicheng));

				Log.i("xiaoqiang", "playUrl="+playUrl);
                if (playUrl.equals("")&&playUrl==null) {
					ZhiboStart(0);
				} else {
					// For example, a URL ending in "/room_42.m3u8" gives substring "/room_42"
					// (last slash kept, last five characters dropped), zhbid "room_42", ke2 "_42"
					// and zhuboid "42". Without an underscore, lastIndexOf returns -1 and
					// substring throws, so zhbid falls back to "0" and zhuboid keeps its old
					// value.
					int len = playUrl.length();
					int w = playUrl.lastIndexOf("/");
					String substring = playUrl.substring(playUrl.lastIndexOf("/"),playUrl.length()-5 );
					Log.i("substring", substring);
					try {
						String ke = substring.substring(substring.lastIndexOf("/"),substring.length());
						zhbid=ke.replace("/", "");
						Log.i("substring", zhbid);
						String ke2=zhbid.substring(zhbid.lastIndexOf("_"),zhbid.length());
						zhuboid=ke2.replace("_", "");
						Log.i("zhuboid", zhuboid);
					} catch (Exception e) {
						e.printStackTrace();
						zhbid="0";
					}

					Log.i("zhibouserid",zhbid);

					Log.i("tag", substring);
					// The stream name, still carrying its leading slash, is sent as the Stream
					// query value.
					Requestzhiboduan(substring);
				}

			} catch (Exception e) {
				e.printStackTrace();
				ZhiboStart(0);
			}
		}
		@Override
		public void Error(String error) {
		}
	};


	/**
	 * Passes the status reply's code straight to ZhiboStart, where only 1 starts playback; network
	 * errors and malformed replies leave the page as it is.
	 */
	Results results9 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				Log.i("sddffhkdh", succ);
				int code_check=object.getInt("code");
				Log.i("xiaoqiang", "code_check="+code_check);
				ZhiboStart(code_check);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
		}
	};

	/**
	 * State of the gift picked in onItemClick; the reward callbacks read it again, and ima_gift
	 * goes into the published gift message.
	 */
	String price_gift;
	String gift_type;
	String id_gift;
	String ima_gift;
	
	/**
	 * The reply goes to results_gift, which replaces the grid's adapter.
	 */
	private void RequestGift() {
		try {
			new KeChengHttpUtils(this, HttpUrls.GetLiveRewardGiftList(), results_gift, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	private List<GiftBean> gifebean = null;
	/**
	 * Rebuilds the gift list from the reply's data array. Each entry's eight keys are read with
	 * getString, so one missing key stops the parse at that gift and the grid keeps the gifts
	 * added before it. A non-zero code leaves the previous grid, and onItemClick reads picks from
	 * the adapter set here.
	 */
	Results results_gift = new Results() {
		@Override
		public void Successful(String succ) {
			gifebean = new ArrayList<GiftBean>();
			gifebean.clear();
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONArray data = object.getJSONArray("data");
					for(int i = 0; i<data.length(); i++){
						GiftBean bean = new GiftBean();
						JSONObject object2 = data.getJSONObject(i);
						bean.setID(object2.getString("ID"));
						bean.setGiftName(object2.getString("GiftName"));
						bean.setGiftType(object2.getString("GiftType"));
						bean.setGiftIconPath(object2.getString("GiftIconPath"));
						bean.setGiftGroup(object2.getString("GiftGroup"));
						bean.setPrice(object2.getString("Price"));
						bean.setCreateOn(object2.getString("CreateOn"));
						bean.setCreateBy(object2.getString("CreateBy"));
						gifebean.add(bean);

						adapter = new GiftItemAdapter(ZhiBoKeChengActicvity.this, gifebean);
						adapter.notifyDataSetChanged();
						gift_pop_grid.setAdapter(adapter);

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
	 * Codes -1 and 1 count as not yet paid. With the counter starting at 1, the replies that raise
	 * it to 2 and 3 broadcast "wechathuiyuan", the one that reaches 4 shows the purchase-failed
	 * toast, and any later one does nothing.
	 */
	Results CheckOrderState=new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				if(code==-1||code==1){
					tag_qingqiu++;
					if (tag_qingqiu<4) {
						Intent intent=new Intent();
						intent.setAction("wechathuiyuan");
						sendBroadcast(intent);
						Log.i("xiaoqiang", "tag_qingqiu="+tag_qingqiu);
					}else if(tag_qingqiu==4){
						Util.showToast(ZhiBoKeChengActicvity.this, "购买失败");
					}
				}
			} catch (JSONException e) {
				Util.showToast(ZhiBoKeChengActicvity.this, "网络连接失败,请重试");
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Util.showToast(ZhiBoKeChengActicvity.this, "网络连接失败,请重试");
		}
	};

	/**
	 * Last chat payload parsed by messageArrived.
	 */
	JSONObject object;

	/**
	 * Reward reply codes are strings. "0" shows success and publishes the same gift system message
	 * as a free gift, "-6" reports failure and "-2" offers the recharge screen; anything else is
	 * only logged.
	 */
	Results addlivereward =  new Results() {
		@Override
		public void Successful(String succ) {
			try {
				Log.i("liwusuc", succ);
				JSONObject object2 = new JSONObject(succ);
				String code = object2.getString("code");
				if (code.equals("0")) {
					Util.showToast(ZhiBoKeChengActicvity.this, "打赏成功");
					LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd  HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String	str = formatter.format(curDate);
					MessageDTO message = new MessageDTO();
					message.setNick("系统消息");
					message.setAva("http://img.example/System/sysmsg.png");
					if(!"".equals(ConstantValue.USER_REALNAME)&& !ConstantValue.USER_REALNAME.equals("null")){
						message.setUrl(ima_gift+"-"+ConstantValue.USER_REALNAME);
					}else if(!"".equals(ConstantValue.USER_NICKNAME)&& !ConstantValue.USER_NICKNAME.equals("null")){
						message.setUrl(ima_gift+"-"+ConstantValue.USER_NICKNAME);
					}else{
						message.setUrl(ima_gift+"-"+ConstantValue.phoneNUM);
					}
					message.setTime(str);
					String sendname="";
					if(ConstantValue.USER_NICKNAME.equals("")||ConstantValue.USER_NICKNAME==null){
						sendname=ConstantValue.phoneNUM;
					}else{
						sendname=ConstantValue.USER_NICKNAME;
					}
					message.setContent(	"<a href='#' style='text-decoration:none;' class='t4'>"+sendname+" 送出一个</a><img src='" + ima_gift
							+"' height='24'/>");
					Gson gson = new Gson();

					SendDMS(id, gson.toJson(message));
				}else if(code.equals("-6")){
					Util.showToast(ZhiBoKeChengActicvity.this, "打赏失败");
					LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
				}else if(code.equals("-2")){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("余额不足请您充值");
					builder.setNegativeButton("取消", null);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(mContext,BalanceRechargeActivity.class));
						} 
					});
					builder.show();
				}
				else{
					Log.i("error", "系统错误");
					LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			LoadingDialog.dismiss(ZhiBoKeChengActicvity.this);
		}
	};

	

	/**
	 * Asks whether the stream is live; results9 handles the answer.
	 */
	private void Requestzhiboduan(String string) {
		KeChengHttpUtils http = new KeChengHttpUtils(this, HttpUrls.myUrl + "api/Product/CheckLiveStatus?Stream="+string, results9,"");
		Log.i("ssssss_is", HttpUrls.myUrl + "api/Product/CheckLiveStatus?Stream="+string);
		http.postZsyHttp(null);
	}

	/**
	 * Live info for this user and product; results8 parses it.
	 */
	private void RequestLiveInfo(String id) {
		Log.i("xiaoqiang", "userid="+ExampleApplication.MySharedPreferences.readUSER_ID()+".."+id);
		new KeChengHttpUtils(this, HttpUrls.myUrl + "api/Product/GetProductLiveInfo?userid="+ExampleApplication.MySharedPreferences.readUSER_ID()+"&productid="+id, results8,"").postZsyHttp(null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Stops the video, disconnects chat and unregisters the receiver that onResume registered
		// through Intfilter.
		super.onDestroy();
		videoView.stopPlayback();
		Log.e("zsy", "___"+id);
		DisConnet();
		unregisterReceiver(receiver);

	}

	public void DMSinit(){
		//先注册回调函数
		DMS.init(this, "YOUR_DMS_PUB_KEY", "YOUR_DMS_SUB_KEY", new MqttCallback() {
			@Override
			public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {//收到消息返回值
				// The payload is parsed as JSON and the keys ava, time, content and nick are read.
				// optString yields empty text for any absent key, while a payload that is not JSON
				// throws out of this callback.
				Log.e("zsy", "收到消息=" + mqttMessage);
				TaoLunDTO dto = new TaoLunDTO();
				object = new JSONObject(mqttMessage+"");
				dto.setIma(object.optString("ava"));
				dto.setTime(object.optString("time"));
				dto.setContent(object.optString("content"));
				dto.setName(object.optString("nick"));
				list.add(dto);
				taolunAdapter.notifyDataSetChanged();
				scrollMyListViewToBottom();
			}
			@Override
			public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

			}
			@Override
			public void connectionLost(Throwable throwable) {//异常断开执行
				// Losing the connection blocks gift sending through breakLink.
				breakLink=false;
				scrollMyListViewToBottom();
			}

		});
		Log.e("zsy", "||"+id);
		// Connects and subscribes with the product id as the topic.
		DMSconnet(this.id);

	}

	/**
	 * Subscribing happens inside connect's success callback, so the topic is joined only after the
	 * connection exists. Each step adds a system line to the chat list for success or failure.
	 */
	public void DMSconnet(final String topic){
		try {

			DMS.connect(new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken iMqttToken) {
					TaoLunDTO dto = new TaoLunDTO();
					dto.setIma("");
					dto.setContent("连接服务器成功");
					dto.setName("系统提示");
					list.add(dto);
					taolunAdapter.notifyDataSetChanged();

					Log.e("zsy", "topic"+topic);

					try {
						DMS.subscribe(topic, new IMqttActionListener() {
							@Override
							public void onSuccess(IMqttToken iMqttToken) {
								TaoLunDTO dto = new TaoLunDTO();
								dto.setIma("");
								dto.setContent("连接房间成功");
								dto.setName("系统提示");
								list.add(dto);
								taolunAdapter.notifyDataSetChanged();

							}

							@Override
							public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
								TaoLunDTO dto = new TaoLunDTO();
								dto.setIma("");
								dto.setContent("连接房间失败");
								dto.setName("系统提示");
								list.add(dto);
								taolunAdapter.notifyDataSetChanged();
							}

						});
					}catch (Exception e){
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
					TaoLunDTO dto = new TaoLunDTO();
					dto.setIma("");
					dto.setContent("连接服务器失败");
					dto.setName("系统提示");
					list.add(dto);
					taolunAdapter.notifyDataSetChanged();
				}
			});

		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 自动下移
	 */
	private void scrollMyListViewToBottom() {
		// Posting to the list's queue runs the selection on the UI thread after the adapter
		// change; on an empty adapter the index is -1.
		lv_taolun.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				lv_taolun.setSelection(taolunAdapter.getCount() - 1);
			}
		});
	}


	/**
	 * Publishes message on topic id; getBytes without a charset uses the platform default. Success
	 * only clears the input, while failure, whether reported or thrown, adds a send-failed system
	 * line to the chat.
	 */
	public void SendDMS(String id, String message){
		try{
			DMS.publish(id, message.getBytes(), new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken iMqttToken) {

						ed_pinglun_gift.setText("");

				}

				@Override
				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
					TaoLunDTO dto = new TaoLunDTO();
					dto.setIma("");
					dto.setContent("文字发送失败");
					dto.setName("系统提示");
					list.add(dto);
					taolunAdapter.notifyDataSetChanged();
					scrollMyListViewToBottom();
				}
			});
		} catch (MqttPersistenceException e) {
			TaoLunDTO dto = new TaoLunDTO();
			dto.setIma("");
			dto.setContent("文字发送失败");
			dto.setName("系统提示");
			list.add(dto);
			taolunAdapter.notifyDataSetChanged();
			scrollMyListViewToBottom();
			e.printStackTrace();
		} catch (MqttException e) {
			TaoLunDTO dto = new TaoLunDTO();
			dto.setIma("");
			dto.setContent("文字发送失败");
			dto.setName("系统提示");
			list.add(dto);
			taolunAdapter.notifyDataSetChanged();
			scrollMyListViewToBottom();
			e.printStackTrace();
		}
	}

	/**
	 * 断开连接
	 */
	public void DisConnet(){
		// The outcome is only logged.
		try {
			DMS.disconnect(new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken iMqttToken) {
					Log.e("zsy", "断开连接成功");
				}

				@Override
				public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
					Log.e("zsy", "断开连接异常");
				}
			});
		}catch (Exception e){
			Log.e("zsy", "断开连接成功");
			e.printStackTrace();
		}
	}


	/**
	 * 广播
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// "wechathuiyuan" schedules runnable two seconds later, and runnable's body is empty;
			// "baomingchenggong" reloads the details through ksy.
			if(intent.getAction().equals("wechathuiyuan")){
				Log.i("qqqqqqqqqqqqqqqqqq", "qqqqqqqqqqqqqqqqqq");
				handler.postDelayed(runnable, 2000);
			}else if(intent.getAction().equals("baomingchenggong")){
				ksy();
			}

		}

	};

	Handler handler =new Handler();
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
		}
	};

	
	/**
	 * Queries the payment state for the given local order number; the CheckOrderState callback
	 * above handles the reply.
	 */
	public void CheckOrderState(String localnum)
	{
		try {
			new KeChengHttpUtils(this, HttpUrls.CheckOrderState(localnum),CheckOrderState, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Registers for both actions that receiver handles; onDestroy unregisters it.
	 */
	public void Intfilter(){
		IntentFilter	filter=new IntentFilter();
		filter.addAction("wechathuiyuan");
		filter.addAction("baomingchenggong");
		registerReceiver(receiver, filter);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {


		// Runs for every touch event on the video without checking its action, switching between
		// pause and start; returning false leaves the event to the view.
		if(!tag_bo_zan){
			tag_bo_zan=true;
			videoView.pause();
		}else{
			videoView.start();
			tag_bo_zan = false;
		}
		return false;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back in fullscreen restores the portrait layout the same way as the fullscreen button
		// and consumes the press without calling super, so the screen stays open. In portrait, and
		// for other keys, the event passes on normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isheng){
				return super.dispatchKeyEvent(event);
			}else {
				LogUtils.i("xiaoqiang", "退出全屏");
				ViewGroup.LayoutParams linearParams =videoView.getLayoutParams(); //取控件videoView当前的布局参数

				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

				Display display = wm.getDefaultDisplay();

				int height_02 = display.getHeight();

				int width_02 = display.getWidth();
				Log.i("xiaoqiang", "height_heng="+height_02);

				// Same height bands as leaving fullscreen in onClick: 460, 500 or 700, with the
				// short side as the width.
				if(height_02<=720){
					linearParams.height = 460;
					linearParams.width = height_02;
					videoView.setLayoutParams(linearParams);
				}else if(height_02>=720&&height_02<=1000){
					linearParams.height = 500;
					linearParams.width = height_02;
					videoView.setLayoutParams(linearParams);

				}else if (height_02>=1080) {
					Log.i("xiaoqiang", "1080==");
					linearParams.height = 700;
					linearParams.width = height_02;
					videoView.setLayoutParams(linearParams);
				}

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ll_title.setVisibility(View.VISIBLE);
				if(view_1.getVisibility()==View.VISIBLE){
					ll_zhibo_bottom_03.setVisibility(View.GONE);
					fl_liwu.setVisibility(View.GONE);
					fl_taolun.setVisibility(View.GONE);
				}else if(view_2.getVisibility()==View.VISIBLE){
					ll_zhibo_bottom_03.setVisibility(View.VISIBLE);
					fl_liwu.setVisibility(View.GONE);
					fl_taolun.setVisibility(View.VISIBLE);
				}else if(view_3.getVisibility()==View.VISIBLE){
					ll_zhibo_bottom_03.setVisibility(View.GONE);
					fl_liwu.setVisibility(View.VISIBLE);
					fl_taolun.setVisibility(View.GONE);
				}
				im_left.setVisibility(View.VISIBLE);
				isheng=true;
				return false;
			}
		}else{
			return super.dispatchKeyEvent(event);
		}

	}


}
