/*
 * Shows the detail screen for one crowdfunded course, identified by the "id" string extra, across
 * four tabs that each fetch their own data from the server when selected. ksy, kzz, ysy and ysx
 * switch the visible panel and fire one request each, and the matching Results callbacks parse the
 * JSON reply and fill the views or fields the rest of the class reads. zhongchoubean must be
 * filled by the first tab's reply before the sign-up button does anything, and the share title,
 * description, image and link stay empty strings until the MyQrCode reply arrives. Comments are
 * posted with the current rank value, and a broadcast with action "change" reloads the comment
 * list. The receiver is registered in initview and unregistered in onDestroy, so the two must stay
 * paired.
 */
package com.zenlador.other.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import android.widget.ProgressBar;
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
import com.zenlador.adapter.KeChengTaoLunAdapter;
import com.zenlador.adapter.KeChengTuiJianAdapter;
import com.zenlador.bean.CaCheIngBean;
import com.zenlador.bean.KeChengBean;
import com.zenlador.bean.KeChengTaoLunBean;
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
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, it acts as the recommend grid's item listener, the Weibo share response
 * handler and a MediaPlayer error and completion listener.
 */
public class ZhongChouMainActicvity extends BaseAvtivity implements
		OnClickListener, OnItemClickListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		IWeiboHandler.Response {
	/**
	 * WeChat API handle, created again on every wechatShare call.
	 */
	private IWXAPI api;
	private MediaController mController;
	private ImageView im_left;
	private TextView mubiao;
	private ScrollView sc_jindu;
	private ScrollView sc_jieshao;
	private FrameLayout fl_taolun;
	private FrameLayout fl_tuijian;
	private ImageView kcheng_img;
	private TextView kcheng_name;
	private TextView kcheng_teacher;
	private TextView kcheng_time;
	private TextView kcheng_place;
	private TextView kcheng_money;
	private TextView kecheng_jieshao;
	private ImageView zhongchou_teacher_img;
	private TextView zhongchou_teacher_intro;
	ListView lv_taolun;
	GridView gv_tuijian;
	ImageView Datu;
	private ImageView icon_zhongchou;
	TextView yichou, zhichi, shengyu;
	TextView yida_zhongchou;
	ProgressBar myprogressBar_zhongchou;

	// tabs
	RelativeLayout re_myconsumptionvolume_ksy;
	RelativeLayout re_myconsumptionvolume_kzz;
	RelativeLayout re_myconsumptionvolume_ysy;
	RelativeLayout re_myconsumptionvolume_ysx;
	View view_1, view_2, view_3, view_4;
	TextView tv_consum_ksy, tv_consum_kzz, tv_consum_ysy, tv_consum_ysx;
	LinearLayout ll_01, ll_02;
	// 讨论
	private TextView pingfen;
	private TextView send;
	private ImageView fenxiang;
	private EditText ed_pinglun;
	private PopupWindow popupwindowfenxiang = null;
	PopupWindow popupwindow_rank;
	RatingBar ratingbar_pinglun_pop;
	/**
	 * Star rating sent with each posted comment; it stays 5 until the rating bar in the rating
	 * popup changes it.
	 */
	int rank = 5;
	// 课程
	KeChengBean kechengbean = new KeChengBean();
	// 众筹
	ZhongChouBean zhongchoubean;
	// 讨论
	List<KeChengTaoLunBean> keChengTaoLunBeans;
	// 推荐
	KeChengTuiJianAdapter tuijianadapter;
	List<KeChengBean> tuijianbeans;
	// id
	String id;
	private int mPositionWhenPaused = -1;
	String pinnglunString;
	TextView lijibaoming;

	public Tencent mTencent;

	private IWeiboShareAPI mWeiboShareSDK;
	/**
	 * Share text and links, filled by the MyQrCode reply; they start as empty strings, so a share
	 * made before that reply sends empty values.
	 */
	String Title = "", Desc = "", ImgUrl = "", LinkUrl = "";
	/**
	 * Video entries added by the GetProductItems reply; it is never cleared here, so repeated
	 * replies keep adding to the end.
	 */
	List<CaCheIngBean> list = new ArrayList<CaCheIngBean>();

	/**
	 * Setup runs in initview, which also starts the first network requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhongchouxiangxi);
		ExampleApplication.addActivity(this);
		initview();
	}

	/**
	 * Binds every view and its listener before any request starts, because the tab methods and
	 * callbacks touch these fields. It then reads the id, opens the first tab (which fetches the
	 * crowdfunding details), asks for share data keyed by the stored user id, and registers the
	 * "change" receiver.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initview() {
		mController = new MediaController(this);
		Datu = (ImageView) findViewById(R.id.zhouchou_datu);
		icon_zhongchou = (ImageView) findViewById(R.id.icon_zhongchou);
		// 课程详情
		kcheng_img = (ImageView) findViewById(R.id.zhongchu_kechengimg);
		kcheng_name = (TextView) findViewById(R.id.zhongchu_kechengname);
		kcheng_teacher = (TextView) findViewById(R.id.zhongchu_kechengteacher);
		kcheng_time = (TextView) findViewById(R.id.zhongchu_kechengtime);
		kcheng_place = (TextView) findViewById(R.id.zhongchu_kechengplace);
		kcheng_money = (TextView) findViewById(R.id.zhongchu_kechengmoney);
		kecheng_jieshao = (TextView) findViewById(R.id.zhongchu_kechengjieshao);
		yichou = (TextView) findViewById(R.id.yichou);
		zhichi = (TextView) findViewById(R.id.zhichi);
		shengyu = (TextView) findViewById(R.id.shengyu);
		im_left = (ImageView) findViewById(R.id.im_left);
		im_left.setOnClickListener(this);

		mubiao = (TextView) findViewById(R.id.mubiao);
		// 切换框
		sc_jindu = (ScrollView) findViewById(R.id.sc_jindu);
		sc_jieshao = (ScrollView) findViewById(R.id.sc_jieshao);
		fl_taolun = (FrameLayout) findViewById(R.id.fl_taolun);
		lv_taolun = (ListView) findViewById(R.id.lv_taolun);
		fl_tuijian = (FrameLayout) findViewById(R.id.fl_tuijian);
		gv_tuijian = (GridView) findViewById(R.id.gv_tuijian);
		gv_tuijian.setOnItemClickListener(this);
		yida_zhongchou = (TextView) findViewById(R.id.yida_zhongchou);
		myprogressBar_zhongchou = (ProgressBar) findViewById(R.id.myprogressBar_zhongchou);
		zhongchou_teacher_img = (ImageView) findViewById(R.id.zhongchou_teacher_img);
		zhongchou_teacher_intro = (TextView) findViewById(R.id.zhongchou_teacher_intro);
		// tabs
		re_myconsumptionvolume_ksy = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ksy);
		re_myconsumptionvolume_ksy.setOnClickListener(this);
		re_myconsumptionvolume_kzz = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_kzz);
		re_myconsumptionvolume_kzz.setOnClickListener(this);
		re_myconsumptionvolume_ysy = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ysy);
		re_myconsumptionvolume_ysy.setOnClickListener(this);
		re_myconsumptionvolume_ysx = (RelativeLayout) findViewById(R.id.re_myconsumptionvolume_ysx);
		re_myconsumptionvolume_ysx.setOnClickListener(this);
		view_1 = findViewById(R.id.view_1);
		view_2 = findViewById(R.id.view_2);
		view_3 = findViewById(R.id.view_3);
		view_4 = findViewById(R.id.view_4);
		tv_consum_ksy = (TextView) findViewById(R.id.tv_consum_ksy);
		tv_consum_kzz = (TextView) findViewById(R.id.tv_consum_kzz);
		tv_consum_ysy = (TextView) findViewById(R.id.tv_consum_ysy);
		tv_consum_ysx = (TextView) findViewById(R.id.tv_consum_ysx);
		ll_01 = (LinearLayout) findViewById(R.id.ll_01);
		ll_02 = (LinearLayout) findViewById(R.id.ll_02);

		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(this);
		lijibaoming = (TextView) findViewById(R.id.lijibaoming);
		lijibaoming.setOnClickListener(this);
		ed_pinglun = (EditText) findViewById(R.id.ed_pinglun);
		pingfen = (TextView) findViewById(R.id.pingfen);
		pingfen.setOnClickListener(this);
		send = (TextView) findViewById(R.id.send);
		send.setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		Log.i("xiaoqiang", "id==" + id);
		ksy();
		MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());
		registeredRadioReceiver();
	}

	/**
	 * Only clicks from the recommend grid are handled. ProductKind picks the target: "1" opens the
	 * course detail screen tagged "mianfei", "2" and "3" open it tagged "huiyuan", and "4" opens a
	 * new instance of this screen for that product. Any other kind does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0 == gv_tuijian) {
			KeChengBean bean = (KeChengBean) tuijianadapter.getItem(arg2);
			if (bean.getProductKind().equals("1")) {
				String id = bean.getID();
				Intent intent = new Intent(ZhongChouMainActicvity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("RecordTime", "0");
				intent.putExtra("id", id);
				intent.putExtra("tag", "mianfei");
				startActivity(intent);
			} else if (bean.getProductKind().equals("2")) {
				String id = bean.getID();
				Intent intent = new Intent(ZhongChouMainActicvity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("RecordTime", "0");
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("id", id);
				startActivity(intent);
			} else if (bean.getProductKind().equals("3")) {
				String id = bean.getID();
				Intent intent = new Intent(ZhongChouMainActicvity.this,
						KeChengDetatilsActivity.class);
				intent.putExtra("RecordTime", "0");
				intent.putExtra("tag", "huiyuan");
				intent.putExtra("id", id);
				startActivity(intent);
			} else if (bean.getProductKind().equals("4")) {
				String productID = bean.getID();
				Intent intent = new Intent(ZhongChouMainActicvity.this,
						ZhongChouMainActicvity.class);
				intent.putExtra("id", productID);
				startActivity(intent);
			}

		}

	}

	// 注册广播
	private void registeredRadioReceiver() {
		// 声明intent-Filter
		IntentFilter intentFilter = new IntentFilter();
		// 给intent-Filter添加action
		intentFilter.addAction("change");
		// 注册Receiver
		this.registerReceiver(receiver, intentFilter);
	}

	/**
	 * Reloads the comment list through the same request the comments tab uses whenever a "change"
	 * broadcast arrives.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 重新请求讨论数据
			RequestKeChengTaoLun(id);
		}
	};

	/**
	 * Sends each tab, comment, share and sign-up click to its handler by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;
		case R.id.re_myconsumptionvolume_ksy:
			ksy();
			break;
		case R.id.re_myconsumptionvolume_kzz:
			kzz();
			break;
		case R.id.re_myconsumptionvolume_ysy:
			ysy();
			break;
		case R.id.re_myconsumptionvolume_ysx:
			ysx();
			break;
		case R.id.pingfen:
			showPopImg();
			break;
		case R.id.send:
			// An empty comment only shows a toast; any other text, including spaces only, is
			// posted along with the current rank.
			pinnglunString = ed_pinglun.getText().toString();
			if (pinnglunString.equals("")) {
				Toast.makeText(ZhongChouMainActicvity.this, "评论不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				RequestPingLun(id, pinnglunString);
			}
			break;
		case R.id.fenxiang:
			showFenXiang(lijibaoming);
			break;
		case R.id.lijibaoming:
			// The sign-up click does nothing until the crowdfunding reply has set zhongchoubean.
			if (zhongchoubean == null) {
				break;
			}
			Intent intent = new Intent(ZhongChouMainActicvity.this,
					KeChengBaoMingActivity.class);
			Bundle bundle = new Bundle();
			// The price passed on is the crowdfunding single price, set over the course bean's own
			// price before it is serialized into the intent along with the crowdfunding record's
			// ID.
			kechengbean.setProductPrice(zhongchoubean.getSinglePrice());
			bundle.putSerializable("product", kechengbean);
			intent.putExtras(bundle);
			intent.putExtra("zhongchouid", zhongchoubean.getHX_Product_Chips()
					.getID());
			startActivity(intent);
			break;

		default:
			break;

		}

	}

	/**
	 * The share popup is built once, on the first call, and reused on later calls; only the
	 * display settings below are applied again each time.
	 */
	public void showFenXiang(View v) {
		if (popupwindowfenxiang == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popuwindow_fenxiang,
					null);
			// Tapping anywhere on the popup's root view closes it.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupwindowfenxiang.isShowing()) {
						popupwindowfenxiang.dismiss();
					}

				}
			});
			LinearLayout ln_fenxiang_wx = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_wx);
			ln_fenxiang_wx.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (popupwindowfenxiang.isShowing()) {
						popupwindowfenxiang.dismiss();
					}
					wechatShare(0);
				}
			});
			LinearLayout ln_fenxiang_pyq = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_pyq);
			ln_fenxiang_pyq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (popupwindowfenxiang.isShowing()) {
						popupwindowfenxiang.dismiss();
					}
					wechatShare(1);
				}
			});
			// Fills the whole screen, so the root-view click handler covers every tap outside the
			// share options.
			popupwindowfenxiang = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		}
		// The translucent color is set first and then replaced by the empty BitmapDrawable two
		// lines later; the platform needs a non-null background for outside touches to close a
		// PopupWindow.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindowfenxiang.setBackgroundDrawable(dw);
		// 设置PopupWindow外可点击
		popupwindowfenxiang.setFocusable(false);
		// Not focusable, but outside touches still reach the popup and close it.
		popupwindowfenxiang.setOutsideTouchable(true);
		popupwindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
		popupwindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);
		// Shown from the bottom of the window that holds the given view, using the
		// popupwindowfenxiang style for its animation.
		popupwindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * QQ分享
	 */
	private void onQQ() {
		// A new QQ client instance is made on each share, and BaseUiListener receives the result.
		mTencent = Tencent.createInstance(ConstantValue.QQ_KEY,
				getApplicationContext());
		final Bundle params = new Bundle();
		// Sends the current share fields, which are empty strings if the MyQrCode reply has not
		// arrived yet.
		params.putInt("req_type", 1);
		params.putString("title", Title);// 标题
		params.putString("summary", Desc);// 摘要
		params.putString("targetUrl", LinkUrl);// 内容地址
		params.putString("imageUrl", ImgUrl);// 网络图片地址
		mTencent.shareToQQ(ZhongChouMainActicvity.this, params, BaseUiListener);
	}

	/**
	 * Shows a toast for the QQ share result: failed, done or cancelled.
	 */
	IUiListener BaseUiListener = new IUiListener() {

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(ZhongChouMainActicvity.this, "分享失败", 300).show();
		}

		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(ZhongChouMainActicvity.this, "分享成功", 300).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(ZhongChouMainActicvity.this, "取消分享", 300).show();
		}
	};

	/**
	 * 微博分享
	 */
	public void onWeiBo(Bitmap bitmap) {
		// 创建微博分享接口实例
		mWeiboShareSDK = WeiboShareSDK.createWeiboAPI(this,
				ConstantValue.WEIBO_KEY);
		// 注册第三方应用到微博客户端中
		mWeiboShareSDK.registerApp();
		// Sends a request only when the Weibo client is installed; otherwise it shows a toast.
		if (mWeiboShareSDK.isWeiboAppInstalled()) {
			// 设置微博的内容
			WeiboMultiMessage weMessage = new WeiboMultiMessage();
			// Only the link is shared, as plain text; the bitmap argument is not read.
			weMessage.textObject = getTextObj(LinkUrl);

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// The current time in milliseconds serves as the transaction id that ties the reply to
			// this request.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weMessage;
			mWeiboShareSDK.sendRequest(ZhongChouMainActicvity.this, request);
		} else {
			Toast.makeText(ZhongChouMainActicvity.this, "请先安装微博客户端", 300)
					.show();
		}
	}

	// 文本分享
	private TextObject getTextObj(String str) {
		TextObject textObject = new TextObject();
		textObject.text = str;
		return textObject;
	}

	/**
	 * Weibo returns its share result through a new intent to this activity, and the SDK turns it
	 * into an onResponse call.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		mWeiboShareSDK.handleWeiboResponse(intent, this);
		super.onNewIntent(intent);
	}

	/**
	 * Weibo error codes 0, 1 and 2 each get a toast; any other code shows nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功", 300).show();
			break;
		case 1:
			Toast.makeText(this, "取消分享", 300).show();
			break;
		case 2:
			Toast.makeText(this, "分享失败", 300).show();
			break;
		}
	}

	/**
	 * 微信分享
	 */
	private void wechatShare(int flag) {
		// Creates and registers the WeChat API on each call before sending.
		api = WXAPIFactory.createWXAPI(ZhongChouMainActicvity.this,
				ConstantValue.WECHAT);
		api.registerApp(ConstantValue.WECHAT);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = LinkUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = Title;
		msg.description = Desc;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.shihualogo_new);
		msg.setThumbImage(bmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// A flag of 0 sends to a chat session; any other value posts to the timeline. The share
		// popup passes 0 or 1.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	// 从网络地址读取图片
	public static Bitmap GetLocalOrNetBitmap(String url) {
		// Reads the whole response into memory before decoding it.
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		// The input and output buffers are both 1024 bytes.
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 1024);
			// Copies until end of stream; flush then pushes what is left in the buffer into
			// dataStream before toByteArray reads it.
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			// decodeByteArray returns null when the bytes are not an image, so the caller gets
			// null in that case as well.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			// Any network or read failure also gives null.
			return null;
		}
	}

	/**
	 * Copies in 1024-byte chunks and writes only the count read; a 2500-byte stream takes writes
	 * of 1024, 1024 and 452.
	 */
	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	/**
	 * Inflates a new rating popup on each call and anchors it below the pingfen button.
	 */
	public void showPopImg() {
		View View1 = getLayoutInflater().inflate(R.layout.pinglun_rating, null,
				false);
		popupwindow_rank = new PopupWindow(View1, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ratingbar_pinglun_pop = (RatingBar) View1
				.findViewById(R.id.ratingbar_pinglun_pop);
		// The bar is reset to 5 each time the popup opens. rank only changes when the bar's rating
		// changes, so a comment keeps the previous rank otherwise.
		ratingbar_pinglun_pop.setRating(5);
		ratingbar_pinglun_pop.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The fractional rating is truncated, so 3.5 stars becomes a rank of 3.
				rank = (int) rating;
				Log.i("xiaoqiang", "rank===" + rank);
			}
		});
		popupwindow_rank.setOutsideTouchable(false);
		popupwindow_rank.setFocusable(true);
		popupwindow_rank.setBackgroundDrawable(new BitmapDrawable());
		// The offset moves the popup 80 px left and 180 px up from the button's lower-left corner.
		popupwindow_rank.showAsDropDown(pingfen, -80, -180);
	}

	/**
	 * The four tab methods follow one pattern: show one indicator and one panel, color the chosen
	 * label #e61019 and the other three #888888, request that tab's data, and pick which bottom
	 * bar is visible.
	 */
	public void ksy() {
		view_1.setVisibility(View.VISIBLE);
		view_2.setVisibility(View.INVISIBLE);
		view_3.setVisibility(View.INVISIBLE);
		view_4.setVisibility(View.INVISIBLE);

		sc_jindu.setVisibility(View.VISIBLE);
		sc_jieshao.setVisibility(View.INVISIBLE);
		fl_taolun.setVisibility(View.INVISIBLE);
		fl_tuijian.setVisibility(View.INVISIBLE);

		tv_consum_ksy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysx.setTextColor(Color.parseColor("#888888"));
		// Each time this tab is selected, the crowdfunding details are fetched again.
		RequestZhongChouDetatils(id);
		ll_01.setVisibility(View.VISIBLE);
		ll_02.setVisibility(View.GONE);
	}

	public void kzz() {
		view_1.setVisibility(View.INVISIBLE);
		view_2.setVisibility(View.VISIBLE);
		view_3.setVisibility(View.INVISIBLE);
		view_4.setVisibility(View.INVISIBLE);

		sc_jindu.setVisibility(View.INVISIBLE);
		sc_jieshao.setVisibility(View.VISIBLE);
		fl_taolun.setVisibility(View.INVISIBLE);
		fl_tuijian.setVisibility(View.INVISIBLE);

		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#e61019"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysx.setTextColor(Color.parseColor("#888888"));
		// Each time this tab is selected, the course details are fetched again.
		RequestKeChengDetatils(id);
		ll_01.setVisibility(View.VISIBLE);
		ll_02.setVisibility(View.GONE);
	}

	public void ysy() {
		view_1.setVisibility(View.INVISIBLE);
		view_2.setVisibility(View.INVISIBLE);
		view_3.setVisibility(View.VISIBLE);
		view_4.setVisibility(View.INVISIBLE);

		sc_jindu.setVisibility(View.INVISIBLE);
		sc_jieshao.setVisibility(View.INVISIBLE);
		fl_taolun.setVisibility(View.VISIBLE);
		fl_tuijian.setVisibility(View.INVISIBLE);

		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#e61019"));
		tv_consum_ysx.setTextColor(Color.parseColor("#888888"));
		// Loads the first page of comments into lv_taolun.
		RequestKeChengTaoLun(id);
		// Only the comments tab shows ll_02, which holds the comment input; the other tabs show
		// ll_01.
		ll_01.setVisibility(View.GONE);
		ll_02.setVisibility(View.VISIBLE);
	}

	/**
	 * Loads the first page of recommended products into the grid.
	 */
	public void ysx() {
		view_1.setVisibility(View.INVISIBLE);
		view_2.setVisibility(View.INVISIBLE);
		view_3.setVisibility(View.INVISIBLE);
		view_4.setVisibility(View.VISIBLE);

		sc_jindu.setVisibility(View.INVISIBLE);
		sc_jieshao.setVisibility(View.INVISIBLE);
		fl_taolun.setVisibility(View.INVISIBLE);
		fl_tuijian.setVisibility(View.VISIBLE);

		tv_consum_ksy.setTextColor(Color.parseColor("#888888"));
		tv_consum_kzz.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysy.setTextColor(Color.parseColor("#888888"));
		tv_consum_ysx.setTextColor(Color.parseColor("#e61019"));
		RequestKeChengTuiJian(id);
		ll_01.setVisibility(View.VISIBLE);
		ll_02.setVisibility(View.GONE);
	}

	// 请求数据,获取数据
	private void RequestZhongChouDetatils(String id) {
		// Sends a POST with a null body; the product id goes in the query string, and the reply
		// arrives in results.
		new KeChengHttpUtils(ZhongChouMainActicvity.this,
				HttpUrls.myUrl
				+ "api/Product/GetChipProductDetail?productid="
				+ id, results, "").postZsyHttp(null);
	}

	/**
	 * Parses the crowdfunding reply into zhongchoubean, then fills the banner image, totals,
	 * progress and status icon.
	 */
	Results results = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				JSONObject data = object.getJSONObject("data");
				// Kept as a field, because the sign-up click later reads its single price and chip
				// record ID.
				zhongchoubean = JsonUtil.json2Bean(data.toString(),
						new TypeToken<ZhongChouBean>() {
						});
				// Money values arrive in cents; "##0.00" always gives two decimals, so an
				// AlreadyMoney of "12345" shows as ￥123.45 and "5" as ￥0.05.
				DecimalFormat df2 = new DecimalFormat("##0.00");
				DownLoadImage down2 = new DownLoadImage(
						ZhongChouMainActicvity.this);
				down2.DisplayImage(ConstantValue.USER_HEARD
						+ zhongchoubean.getHX_Product().getProductImage(),
						Datu);
				yichou.setText("￥"
						+ df2.format(Double.parseDouble(zhongchoubean
								.getAlreadyMoney()) / 100));
				zhichi.setText(zhongchoubean.getSupporterCount());
				shengyu.setText("剩余" + zhongchoubean.getSurplusDay() + "天");
				yida_zhongchou.setText("已达" + zhongchoubean.getProgress()+"%");
				// The text shows the progress string as received, while the bar takes it truncated
				// to an int: "87.6" shows "已达87.6%" with the bar at 87.
				myprogressBar_zhongchou.setProgress((int) Double
						.parseDouble(zhongchoubean.getProgress() + ""));
				mubiao.setText("￥"
						+ df2.format(Double.parseDouble(zhongchoubean
								.getHX_Product_Chips().getAmount()) / 100));
				// With days left, the icon is the success icon at 100% progress or more and the
				// in-progress icon otherwise. At exactly 0 days, the icon is success or failure
				// and the sign-up button is hidden. Negative day counts change nothing.
				if (Integer.parseInt(zhongchoubean.getSurplusDay()) > 0) {
					if (Double.parseDouble(zhongchoubean.getProgress()) >= 100) {
						icon_zhongchou
								.setBackgroundResource(R.drawable.icon_zhongchouchenggong);
					} else {
						icon_zhongchou
								.setBackgroundResource(R.drawable.icon_zhongchouzhong);
					}
				} else if (Integer.parseInt(zhongchoubean.getSurplusDay()) == 0) {
					if (Double.parseDouble(zhongchoubean.getProgress()) >= 100) {
						icon_zhongchou
								.setBackgroundResource(R.drawable.icon_zhongchouchenggong);
						lijibaoming.setVisibility(View.GONE);
					} else {
						icon_zhongchou
								.setBackgroundResource(R.drawable.icon_zhongchoushibai);
						lijibaoming.setVisibility(View.GONE);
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

	// 请求数据,获取数据
	private void RequestKeChengDetatils(String id) {
		new KeChengHttpUtils(ZhongChouMainActicvity.this,
				HttpUrls.myUrl + "api/Product/GetProductDetails?userid="
				+ ExampleApplication.MySharedPreferences.readUSER_ID()
				+ "&productid=" + id, results5, "").postZsyHttp(null);
	}

	// 获取课程详情数据
	Results results5 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				JSONObject data = object.getJSONObject("data");
				JSONObject product = data.getJSONObject("ProductInfo");
				// Replaces the initial empty kechengbean with the parsed course.
				kechengbean = JsonUtil.json2Bean(product.toString(),
						new TypeToken<KeChengBean>() {
						});
				DownLoadImage down = new DownLoadImage(
						ZhongChouMainActicvity.this.getApplicationContext());
				// With no network, a default image is set as the background instead of loading the
				// product image.
				if (CommonUtils.isNetWorkConnected(ZhongChouMainActicvity.this)) {
					down.DisplayImage(ConstantValue.USER_HEARD
							+ kechengbean.getProductImage(), kcheng_img);
				} else {
					kcheng_img.setBackgroundResource(R.drawable.moren_new);
				}
				kcheng_name.setText(kechengbean.getProductTitle());
				kcheng_teacher.setText("讲师：" + kechengbean.getTeacherName());
				String time = kechengbean.getProductStartTime();
				// Keeps only the text before the first space of the start time, so the value must
				// contain a space; "a b" shows "a".
				kcheng_time.setText("时间："
						+ time.substring(0, time.indexOf(" ")));
				kcheng_place.setText("地点："
						+ kechengbean.getTeachingAddress());
				kcheng_money.setText("价格：" + kechengbean.getPrice());
				// The product text is HTML and is rendered as styled text.
				kecheng_jieshao.setText(Html.fromHtml(kechengbean.getProductText()));

				// The teacher image and intro come from fields of data, not from ProductInfo.
				down.DisplayImage(ConstantValue.USER_HEARD
						+ data.getString("DrumbeatingImage"), zhongchou_teacher_img);
				zhongchou_teacher_intro.setText(data.getString("TeacherName")+":"+data.getString("Synopsis"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	// 讨论
	private void RequestKeChengTaoLun(String id) {
		// Only page 1 is requested; a reload replaces the list adapter instead of adding to it.
		new KeChengHttpUtils(ZhongChouMainActicvity.this,
				HttpUrls.myUrl + "api/Product/GetProductCommentByID?productid="
				+ id + "&PageIndex=1" + "", results3, "").postZsyHttp(null);
	}

	// 获取课程讨论数据
	Results results3 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				JSONArray data = object.getJSONArray("data");
				// Stored in a field and wrapped in a new adapter on each reply.
				keChengTaoLunBeans = JsonUtil.json2Bean(data.toString(),
						new TypeToken<List<KeChengTaoLunBean>>() {
						});
				KeChengTaoLunAdapter taolunadapter = new KeChengTaoLunAdapter(
						ZhongChouMainActicvity.this, keChengTaoLunBeans);
				lv_taolun.setAdapter(taolunadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	// 推荐
	private void RequestKeChengTuiJian(String id) {
		// Page 1 only; the reply is handled by results4.
		new KeChengHttpUtils(ZhongChouMainActicvity.this, HttpUrls.myUrl
				+ "api/Product/GetRecommendProduct?productid=" + id
				+ "&PageIndex=1", results4, "").postZsyHttp(null);
	}

	// 获取推荐课程数据
	Results results4 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				JSONArray data = object.getJSONArray("data");
				// tuijianadapter is set here, and onItemClick reads items from it, so grid clicks
				// depend on this reply.
				tuijianbeans = JsonUtil.json2Bean(data.toString(),
						new TypeToken<List<KeChengBean>>() {
						});
				tuijianadapter = new KeChengTuiJianAdapter(
						ZhongChouMainActicvity.this, tuijianbeans);
				gv_tuijian.setAdapter(tuijianadapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {

		}
	};

	/**
	 * 获取课程视频数据
	 */
	public void GetProductItems(String id) {
		// Any exception while building or sending the request is printed and ignored.
		try {
			new KeChengHttpUtils(ZhongChouMainActicvity.this,
					HttpUrls.GetProductItems(id), GetProductItems, "获取缓冲课程,请稍后...")
			.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On code 0, turns each ProductItem into a CaCheIngBean marked unfinished, with empty image
	 * and local path, and the teacher name copied onto each one.
	 */
	Results GetProductItems = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					// The data field is read as a string and parsed again as a JSON object.
					JSONObject data = new JSONObject(object.getString("data"));
					String name = data.getString("TeacherName");
					JSONArray array = data.getJSONArray("ProductItem");
					for (int i = 0; i < array.length(); i++) {
						JSONObject daObject = array.getJSONObject(i);
						CaCheIngBean bean = new CaCheIngBean();
						bean.setId(daObject.getString("ID"));
						bean.setIma("");
						bean.setBendiadress("");
						bean.setWangluoadress(daObject.getString("URL"));
						bean.setTitle(daObject.getString("Title"));
						bean.setName(name);
						bean.setTime(daObject.getString("CreatedOn"));
						bean.setIsFinish("0");
						// Beans are appended to the shared list without clearing it first.
						list.add(bean);
					}
					// A toast warns when the reply has no items, or when the first entry in list
					// has no network URL.
					if (array.length() != 0) {
						if (list.get(0).getWangluoadress() == null
								|| "".equals(list.get(0).getWangluoadress())) {
							Toast.makeText(ZhongChouMainActicvity.this,
									"视频播放地址获取失败,无法播放", 300).show();
						}
					} else {
						Toast.makeText(ZhongChouMainActicvity.this,
								"视频播放地址获取失败,无法播放", 300).show();
					}
				} else {
					Toast.makeText(ZhongChouMainActicvity.this, "获取订单失败", 300)
					.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ZhongChouMainActicvity.this, "网络连接失败", 300).show();
		}
	};

	// 发表评论
	private void RequestPingLun(String id, String context) {
		// Spaces become '+' and other reserved or non-ASCII characters become %XX bytes, so "a b"
		// is sent as "a+b".
		String encodedContext;
		try {
			// UTF-8 is always supported by the platform, so the raw-text fallback is never
			// expected to run.
			encodedContext = URLEncoder.encode(context, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedContext = context;
		}
		// The user id, product id, encoded text and current rank all go in the query string of a
		// POST with a null body.
		new KeChengHttpUtils(ZhongChouMainActicvity.this,
				HttpUrls.myUrl + "api/Product/AddProductComment?userid="
				+ ExampleApplication.MySharedPreferences.readUSER_ID()
				+ "&productid=" + id + "&context=" + encodedContext + "&rank="
				+ rank, pinglunresult, "").postZsyHttp(null);
	}

	/**
	 * Code "0" and "1" each get a toast; other codes show nothing. The comment list is not
	 * reloaded here.
	 */
	Results pinglunresult = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				String code = object.getString("code");
				if (code.equals("0")) {
					Toast.makeText(ZhongChouMainActicvity.this,
							"评论成功，请耐心等待审核", Toast.LENGTH_SHORT).show();
				} else if (code.equals("1")) {
					Toast.makeText(ZhongChouMainActicvity.this, "评论失败",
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

	/**
	 * 获取分享用的标题、描述、图片和链接
	 */
	public void MyQrCode(String id) {
		// Called from initview with the stored user id, not the product id.
		try {
			new KeChengHttpUtils(ZhongChouMainActicvity.this,
					HttpUrls.MyQrCode(id), MyQrCode, "正在获取请求数据,请稍后...")
			.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the four share fields used by the QQ, Weibo and WeChat share paths.
	 */
	Results MyQrCode = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				// The share fields are read before code is checked, so for a non-zero code they
				// are set only if data still parses as an object with all four keys; otherwise the
				// JSONException leaves them unchanged.
				JSONObject daObject = new JSONObject(object.getString("data"));
				Title = daObject.getString("Title");
				Desc = daObject.getString("Desc");
				ImgUrl = daObject.getString("ImgUrl");
				LinkUrl = daObject.getString("LinkUrl");
				Log.i("xiaoqiang", "Title=" + Title);
				// On a non-zero code, the raw data text is shown as the toast message.
				if (code != 0) {
					Toast.makeText(ZhongChouMainActicvity.this,
							object.getString("data"), 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ZhongChouMainActicvity.this, "网络连接失败", 300).show();
		}
	};


	/**
	 * When playback completes, the screen closes.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		finish();
	}

	/**
	 * Returning false lets the MediaPlayer go on to call onCompletion, which closes the screen.
	 */
	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call made in initview.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
