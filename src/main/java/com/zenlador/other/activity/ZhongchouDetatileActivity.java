/*
 * Shows one crowdfunding product fetched by the "id" Intent extra, animates its funding progress,
 * offers WeChat sharing and opens a payment screen. initview binds the views, sizes the circle and
 * posts the detail request, and onResume posts it again. The results callback fills the views,
 * converts cent amounts to yuan, starts both progress animations and then requests share data
 * through MyQrCode. That callback fills Title, Desc, ImgUrl and LinkUrl, which wechatShare later
 * reads. zhongchoubean stays null until a detail response arrives with code 0.
 */
package com.zenlador.other.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenlador.bean.ZhongChouBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.JsonUtil;
import com.zenlador.utils.Util;
import com.zenlador.view.CircleView;
import com.zenlador.view.RiseNumberTextView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhongchouDetatileActivity extends BaseAvtivity implements
		OnClickListener {
	private CircleView circlView;
	private TextView tv_zhongchou_shijian;
	private TextView zhong_time;
	private TextView zhong_place;
	private TextView zhong_zhuangtai;
	private TextView zhong_mubiaorenshu;
	private TextView zhong_canyurenshu;
	private TextView zhong_mubiaofenshu;
	private TextView zhong_zhongchoufenshu;
	private TextView zhong_name;
	private TextView zhong_teacher;
	private TextView zhong_price;
	private TextView zhong_neirong;
	private TextView zhong_canjia;
	private ImageView im_back;
	RiseNumberTextView text_progress;
	/**
	 * progress is the value the circle currently draws and starts at 1; progress_end is the target
	 * percent taken from the response. Neither is reset between responses.
	 */
	Double progress = 1.0;
	Double progress_end = 0.0;
	private static final int MSG_PROGRESS_UPDATE = 0x110;
	ZhongChouBean zhongchoubean;
	int height;
	private ImageView right_share;
	private PopupWindow popupWindowfenxiang = null;
	private IWXAPI api;
	/**
	 * These stay empty strings until the MyQrCode callback succeeds, so a share sent earlier
	 * carries an empty title, description and link.
	 */
	String Title = "", Desc = "", ImgUrl = "", LinkUrl = "";
	String id;
	DecimalFormat df2;
	String progress_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhongchoudetailemain);
		ExampleApplication.addActivity(this);
		initview();
	}

	@Override
	public void initview() {
		right_share = (ImageView) findViewById(R.id.right_share);
		right_share.setOnClickListener(this);
		tv_zhongchou_shijian = (TextView) findViewById(R.id.tv_zhongchou_shijian);
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		text_progress = (RiseNumberTextView) findViewById(R.id.text_progress);
		circlView = (CircleView) findViewById(R.id.circlView);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
		ViewGroup.LayoutParams linearParams = circlView
				.getLayoutParams(); // 取圆形进度控件当前的布局参数
		// Only a screen exactly 1280 px tall gets a fixed 500 px square; every other height gets
		// 180dp converted to pixels by Util.dip2px.
		if (height == 1280) {
			int i = Util.dip2px(getApplicationContext(), 180f);
			Log.i("dev_one", "500iiii=" + i);
			linearParams.height = 500;
			linearParams.width = 500;
			circlView.setLayoutParams(linearParams);

		} else {
			int i = Util.dip2px(getApplicationContext(), 180f);
			Log.i("dev_one", "11=" + i);
			linearParams.height = i;
			linearParams.width = i;
			circlView.setLayoutParams(linearParams);

		}
		// The circle view also receives the raw screen height.
		circlView.setHight(height);

		zhong_time = (TextView) findViewById(R.id.zhong_time);
		zhong_place = (TextView) findViewById(R.id.zhong_place);
		zhong_zhuangtai = (TextView) findViewById(R.id.zhong_zhuangtai);
		zhong_mubiaorenshu = (TextView) findViewById(R.id.zhong_mubiaorenshu);
		zhong_canyurenshu = (TextView) findViewById(R.id.zhong_canyurenshu);
		zhong_mubiaofenshu = (TextView) findViewById(R.id.zhong_mubiaofenshu);
		zhong_zhongchoufenshu = (TextView) findViewById(R.id.zhong_zhongchoufenshu);
		zhong_name = (TextView) findViewById(R.id.zhong_name);
		zhong_teacher = (TextView) findViewById(R.id.zhong_teacher);
		zhong_price = (TextView) findViewById(R.id.zhong_price);
		zhong_neirong = (TextView) findViewById(R.id.zhong_neirong);
		zhong_canjia = (TextView) findViewById(R.id.zhong_canjia);
		zhong_canjia.setOnClickListener(this);

		// The extra may be absent, and then the request URL ends in "null".
		id = getIntent().getStringExtra("id");
		Log.i("dev_one", "id==" + id);
		RequestZhongChouDetatils(id);
	}

	protected void onResume() {

		// Because Android calls onResume right after onCreate, the first opening sends the detail
		// request twice, and each response refills the views and re-sends the update message.
		RequestZhongChouDetatils(id);
		super.onResume();
	}

	// 每100毫秒推进一次圆形进度，直到达到目标进度
	private Handler mHandler = new Handler() {
		// Each message draws the current value, then either stops or schedules the next step 100
		// ms later and adds 1. With a target of 37.5 it draws 1, 2, …, 37, 38 and then stops.
		// Since progress is never reset, a later response whose target is already reached just
		// redraws once and stops.
		@Override
		public void handleMessage(Message msg) {
			circlView.setProgress(progress);

			// Capping the target keeps the stepping from going past a full circle.
			if (progress_end >= 100) {
				progress_end = 100.0;
			}

			if (progress >= progress_end) {
				mHandler.removeMessages(MSG_PROGRESS_UPDATE);
			} else {
				mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 100);
				progress++;
			}

		}
	};
	/**
	 * Receives the detail response; only code 0 fills the screen, and any other code closes the
	 * activity.
	 */
	Results results = new Results() {

		@Override
		public void Successful(String succ) {

			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONObject data = object.getJSONObject("data");
					zhongchoubean = JsonUtil.json2Bean(data.toString(),
							new TypeToken<ZhongChouBean>() {
							});

					DecimalFormat df2 = new DecimalFormat("##0.00");
					// Amounts arrive in cents: "12345" becomes 123.45 and is shown as "￥123.45". A
					// value that isn't numeric throws NumberFormatException, which the
					// JSONException catch below does not handle.
					double amout = Double.parseDouble(zhongchoubean.getHX_Product_Chips().getAmount()) / 100;
					zhong_mubiaorenshu.setText("￥"
							+ df2.format(amout));
					zhong_place.setText(zhongchoubean.getHX_Product()
							.getTeachingAddress());
					zhong_time.setText(zhongchoubean.getHX_Product()
							.getProductStartTime());
					
					zhong_canyurenshu
							.setText(zhongchoubean.getSupporterCount());
					zhong_mubiaofenshu.setText(zhongchoubean
							.getHX_Product_Chips().getTotal());

					zhong_zhongchoufenshu.setText(""
							+ zhongchoubean.getAlreadyCount());
					zhong_name.setText(zhongchoubean.getHX_Product()
							.getProductTitle());
					zhong_teacher.setText(zhongchoubean.getTeacherName());

					double amout_danjia = Double.parseDouble(zhongchoubean.getSinglePrice()) / 100;
					zhong_price.setText("￥" + df2.format(amout_danjia));
					zhong_neirong.setText(Html.fromHtml(zhongchoubean
							.getHX_Product().getProductText()));
					zhong_canjia.setVisibility(View.VISIBLE);

					// A SurplusDay of 0 marks the campaign finished and disables the join button
					// with its other background; any other value enables it.
					if (Integer.parseInt(zhongchoubean.getSurplusDay()) == 0) {
						zhong_zhuangtai.setText("众筹完成");
						zhong_canjia.setEnabled(false);
						zhong_canjia
						.setBackgroundResource(R.drawable.button_shap_login_one);
					} else {
						zhong_canjia
								.setBackgroundResource(R.drawable.button_shap_log);
						zhong_canjia.setEnabled(true);
						zhong_zhuangtai.setText("众筹中");
					}
					// Formatting to two decimals and parsing back rounds the target, so "37.456"
					// becomes 37.46 for both the circle and the rising number.
					DecimalFormat df = new DecimalFormat("##0.00");
					progress_str = df.format(Double.parseDouble(zhongchoubean
							.getProgress()));

					progress_end = Double.parseDouble(progress_str);
					text_progress.withNumber(Float.parseFloat(progress_str));
					
					String startTime = zhongchoubean.getHX_Product_Chips().getStartTime();
					String overTime = zhongchoubean.getHX_Product_Chips().getOverTime();
					
					// Both times must be non-empty. Only their first ten characters are shown, and
					// a shorter string throws StringIndexOutOfBoundsException.
					if (overTime!=null&&!overTime.equals("")&&startTime!=null&&!startTime.equals("")) {
						tv_zhongchou_shijian.setText("起止时间:"+startTime.substring(0, 10)+"~"+overTime.substring(0, 10));
					}
					
					// Share data is requested for the current user only after a successful detail
					// load.
					MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());
					text_progress.setDuration(3000);
					text_progress.start();
					// Starts the stepping loop in mHandler.
					mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);

				} else {

					// The toast still appears after finish because it is shown through the
					// activity context.
					finish();
					Toast.makeText(ZhongchouDetatileActivity.this, 
							"来晚一步,该众筹已下架", Toast.LENGTH_SHORT).show();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.right_share:
			// zhong_canjia only supplies the window the popup is anchored to; the popup itself
			// opens at the bottom.
			showFenXiang(zhong_canjia);
			break;
		case R.id.zhong_canjia:// 跳转到支付页，通过Bundle传递众筹数据
			Intent intent = new Intent(ZhongchouDetatileActivity.this,
					ZhongChouPayActivity.class);
			Bundle bundle = new Bundle();
			// The bean travels as a Serializable, and it is null if pressed before a successful
			// load.
			bundle.putSerializable("zhongchou", zhongchoubean);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Inflates the share popup and wires its listeners only on the first call; later calls reuse
	 * that window and re-apply its settings before showing it. Tapping the background dismisses
	 * it, and each share row dismisses it before sharing, row wx with flag 0 and row pyq with flag
	 * 1.
	 */
	public void showFenXiang(View v) {
		if (popupWindowfenxiang == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popuwindow_fenxiang,
					null);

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
				public void onClick(View v) {
					Log.e("dev_two", "3");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					wechatShare(0);
				}
			});
			LinearLayout ln_fenxiang_pyq = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_pyq);
			ln_fenxiang_pyq.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.e("dev_two", "4");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					wechatShare(1);
				}
			});
			popupWindowfenxiang = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// Only the later BitmapDrawable background stays in effect. Having some background
		// together with setOutsideTouchable lets a touch outside the content dismiss the window.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindowfenxiang.setBackgroundDrawable(dw);
		popupWindowfenxiang.setFocusable(false);
		popupWindowfenxiang.setOutsideTouchable(true);
		popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);

		popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * A flag of 0 shares to a chat session, and any other value shares to the timeline. The API is
	 * created and registered on every call. The thumbnail is always the bundled logo, and the
	 * ImgUrl from the share data is not used.
	 */
	private void wechatShare(int flag) {
		api = WXAPIFactory.createWXAPI(this, ConstantValue.WECHAT);
		api.registerApp(ConstantValue.WECHAT);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = LinkUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = Title;
		msg.description = Desc;
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.shihualogo_new);
		msg.setThumbImage(bmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		Log.i("tag", "以分享");

		api.sendReq(req);

	}

	/**
	 * Appends the id to the detail endpoint and posts with no body; the reply arrives in results.
	 */
	private void RequestZhongChouDetatils(String id) {
		KeChengHttpUtils utils = new KeChengHttpUtils(
				ZhongchouDetatileActivity.this, HttpUrls.myUrl
						+ "api/Product/GetChipProductDetail?productid=" + id,
				results, "");
		utils.postZsyHttp(null);

	}

	/**
	 * Receives the share data. All four fields are read before code is checked, so a reply without
	 * them throws JSONException, which is only printed, and the previous values stay.
	 */
	Results MyQrCode = new Results() {

		@Override
		public void Successful(String succ) {

			try {
				Log.i("tag", succ);
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				// getString returns data as text whether it is a nested object or a string, and it
				// is then parsed as JSON.
				JSONObject dataObject = new JSONObject(object.getString("data"));
				Title = dataObject.getString("Title");
				Desc = dataObject.getString("Desc");
				ImgUrl = dataObject.getString("ImgUrl");
				LinkUrl = dataObject.getString("LinkUrl");
				if (code == 0) {
				} else {
					Toast.makeText(ZhongchouDetatileActivity.this, object
							.getString("data"), 300).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ZhongchouDetatileActivity.this, "网络连接失败", 300).show();
		}

	};

	/**
	 * The method and the field share the name MyQrCode; the field is the callback passed here, and
	 * the last argument is the loading message shown while the request runs.
	 */
	public void MyQrCode(String id) {
		try {
			KeChengHttpUtils httpUtils = new KeChengHttpUtils(
					ZhongchouDetatileActivity.this,
					HttpUrls.MyQrCode(id), MyQrCode, "正在获取请求数据,请稍后...");
			httpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
