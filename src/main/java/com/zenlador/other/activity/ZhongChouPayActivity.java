/*
 * Runs the purchase screen for a chips share of a ZhongChouBean passed in the launching Intent: it
 * shows the unit price, lets the user pick a count and keeps a running total in
 * zhongchou_pay_shifukuan. Paying first posts the order to the app backend under a local order
 * number (liushui); code "0" starts a WeChat Pay unified order on a background task and then hands
 * the signed PayReq to the WeChat SDK, while code "1" reports payment success straight away.
 * Broadcasts "chenggong" and "chongzhishibai" drive what follows: failure closes the screen, and
 * success polls the backend order state up to three times before giving up.
 */
package com.zenlador.other.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenlador.utils.MD5;
import com.zenlador.utils.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class ZhongChouPayActivity extends BaseAvtivity implements
		android.view.View.OnClickListener {
	private ImageView im_zhouchoupay_jian, im_zhouchoupay_jia, im_back,
			zhong_pay_img;
	private TextView tv_zhouchoupay_num, zhong_pay_price, zhongchou_pay_name,
			zhongchou_pay_shifukuan, zhongchou_pay_lijizhifu;
	/**
	 * Read from the "zhongchou" Intent extra in initview; every price, id and title shown or sent
	 * later comes from it, so a missing extra fails during onCreate.
	 */
	private ZhongChouBean zhongchouBean;
	DecimalFormat df2;
	/**
	 * Unit price in currency units, i.e. SinglePrice divided by 100.
	 */
	Double price;
	/**
	 * Local order number, made once per activity instance in initview; the backend order, the
	 * unified order's out_trade_no and the state checks all reuse it, so they refer to the same
	 * order.
	 */
	String liushui = "";
	/**
	 * Parsed unified-order reply, set in onPostExecute just before sendPayReq reads prepay_id from
	 * it.
	 */
	private Map<String, String> resultunifiedorder;
	private StringBuffer sb;
	private PayReq req = new PayReq();

	/**
	 * Built at construction with this activity as context; onCreate registers the app id before
	 * any request is sent.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Poll counter for checkzhuangtai, starting at 1; reaching 4 ends the polling.
	 */
	int tag_qingqiu=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhongchou_pay);
		ExampleApplication.addActivity(this);
		initview();
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// 注册动态广播
		registeredRadioReceiver();
	}

	/**
	 * Registered in onCreate so the payment result broadcasts reach receiver while this screen is
	 * open.
	 */
	private void registeredRadioReceiver() {
		IntentFilter intentFilterBroadcast = new IntentFilter();
		intentFilterBroadcast.addAction("chenggong");
		intentFilterBroadcast.addAction("chongzhishibai");

		registerReceiver(receiver, intentFilterBroadcast);
	}

	@Override
	public void initview() {
		
		// SSSS pads milliseconds to four digits, so the number is "SH" followed by 18 digits.
		liushui = "SH"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSSS")
						.format(new Date());

		zhong_pay_img = (ImageView) findViewById(R.id.zhong_pay_img);
		im_zhouchoupay_jian = (ImageView) findViewById(R.id.im_zhouchoupay_jian);
		im_zhouchoupay_jia = (ImageView) findViewById(R.id.im_zhouchoupay_jia);
		im_back = (ImageView) findViewById(R.id.im_back);

		im_back.setOnClickListener(this);
		im_zhouchoupay_jian.setOnClickListener(this);
		im_zhouchoupay_jia.setOnClickListener(this);

		zhong_pay_price = (TextView) findViewById(R.id.zhong_pay_price);
		tv_zhouchoupay_num = (TextView) findViewById(R.id.tv_zhouchoupay_num);
		zhongchou_pay_name = (TextView) findViewById(R.id.zhongchou_pay_name);
		zhongchou_pay_shifukuan = (TextView) findViewById(R.id.zhongchou_pay_shifukuan);
		zhongchou_pay_lijizhifu = (TextView) findViewById(R.id.zhongchou_pay_lijizhifu);
		zhongchou_pay_lijizhifu.setOnClickListener(this);

		Intent intent = getIntent();
		zhongchouBean = (ZhongChouBean) intent
				.getSerializableExtra("zhongchou");

		zhongchouBean = (ZhongChouBean) intent
				.getSerializableExtra("zhongchou");
		
		df2 = new DecimalFormat("##0.00");
		// Example: SinglePrice "1990" gives 19.9, first shown unformatted as "￥19.9"; after one
		// tap on plus it becomes "￥39.80" through df2.
		price = Double.parseDouble(zhongchouBean.getSinglePrice()) / 100;
		zhong_pay_price
				.setText("￥"
						+ df2.format(Double.parseDouble(zhongchouBean
								.getHX_Product_Chips().getAmount()) / 100));

		zhongchou_pay_name.setText(zhongchouBean.getHX_Product()
				.getProductTitle());
		zhongchou_pay_shifukuan.setText("￥" + price);

		DownLoadImage down = new DownLoadImage(getApplicationContext());
		if (CommonUtils.isNetWorkConnected(this)) {
			down.DisplayImage(
					ConstantValue.USER_HEARD
							+ zhongchouBean.getHX_Product().getProductImage(),
					zhong_pay_img);
		} else {
			zhong_pay_img.setBackgroundResource(R.drawable.moren_new);
		}

	}
	/**
	 * Last selected count, re-read from tv_zhouchoupay_num on each tap.
	 */
	int countnum;
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.im_zhouchoupay_jian:
			// Decrement is skipped at "1", so the count never goes below 1; increment has no upper
			// limit.
			if (!tv_zhouchoupay_num.getText().toString().equals("1")) {
				tv_zhouchoupay_num.setText(""
						+ (Integer.valueOf(tv_zhouchoupay_num.getText()
								.toString()) - 1));
				countnum=Integer.parseInt(tv_zhouchoupay_num.getText().toString());
				countnum=Integer.parseInt(tv_zhouchoupay_num.getText().toString());
				// The total is always recomputed from the unit price instead of adjusted, so
				// rounding doesn't build up over taps.
				zhongchou_pay_shifukuan.setText("￥" + df2.format(price*countnum));
				
			}
			break;
		case R.id.im_zhouchoupay_jia:
			tv_zhouchoupay_num.setText(""
					+ (Integer.valueOf(tv_zhouchoupay_num.getText().toString()) + 1));
			countnum=Integer.parseInt(tv_zhouchoupay_num.getText().toString());
			countnum=Integer.parseInt(tv_zhouchoupay_num.getText().toString());
			zhongchou_pay_shifukuan.setText("￥" + df2.format(price*countnum));
			break;
		case R.id.zhongchou_pay_lijizhifu:
			Log.i("paydebug", "支付");
			GetZhiFu();
			break;
		}
	}

	/**
	 * Needs resultunifiedorder to be set; it is called only from onPostExecute after that
	 * assignment.
	 */
	private void sendPayReq() {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_API_KEY";
		req.prepayId = resultunifiedorder.get("prepay_id");
		Log.e("zsy", "wxid=" + resultunifiedorder.get("prepay_id"));
		req.packageValue = "Sign=WXPay";

		req.nonceStr = CommonUtils.genNonceStr();
		req.timeStamp = String.valueOf(CommonUtils.genTimeStamp());

		// The app signature uses lowercase keys in ascending order; genAppSign signs in list order
		// and doesn't sort, so the add order is what gets signed.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		sb.append("sign\n" + req.sign + "\n\n");

		msgApi.sendReq(req);

	}

	/**
	 * Builds the signed unified-order XML body, or returns null if anything throws, such as the
	 * total text not parsing as a number.
	 */
	private String genProductArgs() {
		StringBuffer xml = new StringBuffer();

		try {
			String nonceStr = CommonUtils.genNonceStr();
			xml.append("</xml>");
			// Pairs are added in ascending name order because genPackageSign signs them in list
			// order; a new parameter must go in at its sorted place.
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));

			// total_fee is derived from the shown total: "￥39.80" gives 39.80 × 100, rounded to
			// 3980 fen; Math.round absorbs floating error such as 3979.9999.
			packageParams
					.add(new BasicNameValuePair(
							"attach",
							"userid="
									+ ExampleApplication.MySharedPreferences
											.readUSER_ID()
									+ "$total_fee="
									+ Math.round(Double
											.parseDouble((zhongchou_pay_shifukuan
													.getText().toString()
													.replace("￥", "")))*100)
									+ "$order_local="
									+ liushui
									+ "$r=0$i=0$ic=1$ir="));
			packageParams.add(new BasicNameValuePair("body", "示例云学院APP支付"));
			packageParams.add(new BasicNameValuePair("device_info", "android"));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", "http://apppay.example/Api/ResultNotifyPage.aspx"));
			packageParams.add(new BasicNameValuePair("out_trade_no",
					liushui));

			packageParams.add(new BasicNameValuePair("spbill_create_ip",
					"127.0.0.1"));

			packageParams.add(new BasicNameValuePair("total_fee", (""
					+ Math.round(Double
							.parseDouble((zhongchou_pay_shifukuan.getText()
									.toString().replace("￥", ""))) * 100))
					.trim()));

			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			String sign = genPackageSign(packageParams);
			// Added after signing, so the sign value is not part of its own signature.
			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXml(packageParams);

			// Re-decodes the platform-default bytes as ISO-8859-1, so each byte becomes one char.
			String content = new String(xmlstring.toString().getBytes(),
					"ISO8859-1");

			return content;

		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Joins name=value& pairs in list order, appends the key, and returns the uppercase hex MD5 of
	 * the result.
	 */
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		String packageSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;
	}

	/**
	 * Same scheme as genPackageSign, used for the client-side PayReq signature.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
		Log.e("zsy", "appSign=" + appSign);
		return appSign;
	}

	/**
	 * Does the network call and XML parse off the main thread; the progress dialog is shown before
	 * and dismissed after.
	 */
	private class GetPrepayIdTask extends
			AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected void onPreExecute() {

			CommonUtils.showProgressDialog(ZhongChouPayActivity.this,
					"正在付款,请稍后...");
		}

		/**
		 * A null map (failed parse) ends with a failure toast and no request to WeChat.
		 */
		@Override
		protected void onPostExecute(Map<String, String> result) {
			CommonUtils.dissProgressDialog();
			if (result == null) {
				Toast.makeText(ZhongChouPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				return;
			}
			sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
			resultunifiedorder = result;
			sendPayReq();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Posts the signed XML to the unified-order endpoint and turns the reply into a flat map.
		 */
		@Override
		protected Map<String, String> doInBackground(Void... params) {

			String url = String
					.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = genProductArgs();
			byte[] buf = Util.httpPost(url, entity);
			String content = new String(buf);
			Map<String, String> xml = decodeXml(content);
			Log.e("zsy", "result=" + xml);

			return xml;
		}
	}

	/**
	 * Reads a flat reply: every start tag except the root "xml" is stored under its name with its
	 * text; an element holding children makes nextText throw, and the method then returns null.
	 */
	public Map<String, String> decodeXml(String content) {

		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					if ("xml".equals(nodeName) == false) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return null;

	}

	/**
	 * Wraps each pair as <name>value</name> inside a root <xml>, in list order.
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		Log.e("zsy", "sb=" + sb);
		Log.e("orion", sb.toString());
		return sb.toString();
	}

	/**
	 * Payment failure closes the screen; any other registered action ("chenggong") schedules an
	 * order-state check after 2 seconds.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 充值失败
			if (intent.getAction().equals("chongzhishibai")) {
				finish();
			}
			// 充值成功
			else {
				Log.i("paydebug", "shoudao jiance");
				// Back is disabled so the user can't leave while the state checks are running.
				im_back.setClickable(false);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						GetCheck();

					}

				}, 2000);

			}

		}
	};

	// 提交支付订单
	public void GetZhiFu() {
		// Posts the order to the backend with the count as Amount and the shown total, without
		// "￥", as Money; zhifu handles the reply.
		Log.i(
				"paydebug",
				"1api/Product/Pay?userid="
						+ ExampleApplication.MySharedPreferences.readUSER_ID()
						+ "&productid="
						+ zhongchouBean.getHX_Product_Chips().getID()
						+ "&Integral=0&Amount="
						+ tv_zhouchoupay_num.getText()
								.toString()
						+ "&Remainder=0&Money="
						+ zhongchou_pay_shifukuan.getText().toString()
								.replace("￥", "") + "&LocalNum=" + liushui
						+ "&IsChips=true");
		KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(
				ZhongChouPayActivity.this,
				HttpUrls.myUrl
						+ "api/Product/Pay?userid="
						+ ExampleApplication.MySharedPreferences.readUSER_ID()
						+ "&productid="
						+ zhongchouBean.getHX_Product_Chips().getID()
						+ "&Integral=0&Amount="
						+ tv_zhouchoupay_num.getText()
								.toString()
						+ "&Remainder=0&Money="
						+ zhongchou_pay_shifukuan.getText().toString()
								.replace("￥", "") + "&LocalNum=" + liushui
						+ "&IsChips=true", zhifu, "");
		keChengHttpUtils.postZsyHttp(null);
	}

	/**
	 * Routes on the backend code: "0" starts WeChat Pay, "1" confirms payment directly, and
	 * negative codes only show a toast and leave the screen open.
	 */
	Results zhifu = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				String code = object.getString("code");
				Log.i("paydebug", "code==" + code);
				if (code.equals("0")) {

					// 微信支付
					GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
					getPrepayId.execute();
				} else if (code.equals("1")) {
					GetZhiFuChengGong();

				} else if (code.equals("-1")) {
					Toast.makeText(ZhongChouPayActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-2")) {
					Toast.makeText(ZhongChouPayActivity.this, "无此商品", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-3")) {
					Toast.makeText(ZhongChouPayActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-4")) {
					Toast.makeText(ZhongChouPayActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-5")) {
					Toast.makeText(ZhongChouPayActivity.this, "支付金额与商品不符用户", Toast.LENGTH_SHORT)
							.show();
				} else if (code.equals("-6")) {
					Toast.makeText(ZhongChouPayActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-9")) {
					Toast.makeText(ZhongChouPayActivity.this, "众筹已完成", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-10")) {
					Toast.makeText(ZhongChouPayActivity.this, "剩余份数不足", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	// 检查支付状态
	Results checkzhuangtai = new Results() {

		// Code 0 reports success, asks the home screen to refresh through "shuaxinshouye", and
		// closes.
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					Toast.makeText(ZhongChouPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction("shuaxinshouye");
					sendBroadcast(intent);
					finish();
				} else if (code == 1 || code == -1) {
					// A pending result (1 or -1) rebroadcasts "chenggong", which schedules the
					// next check through receiver. Trace: the counter goes 1→2 and 2→3 with a
					// rebroadcast each time, and at 4 a failure toast closes the screen, so there
					// are at most three checks.
					tag_qingqiu++;
					if (tag_qingqiu<4) {
						Intent intent = new Intent();
						intent.setAction("chenggong");
						sendBroadcast(intent);
						Log.i("paydebug", "tag_qingqiu="+tag_qingqiu);
					} else if (tag_qingqiu==4) {
						Util.showToast(ZhongChouPayActivity.this, "购买失败");
						finish();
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
	 * Asks the backend for the state of the order numbered liushui; checkzhuangtai handles the
	 * reply.
	 */
	public void GetCheck() {
		KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(this,
				HttpUrls.myUrl + "api/Product/CheckOrderState" + "?localnum="
						+ liushui, checkzhuangtai, "");
		keChengHttpUtils.postZsyHttp(null);
	}

	/**
	 * Handles the PaySuccess reply: "0" closes the screen with a success toast, and any other code
	 * shows a failure toast and keeps it open.
	 */
	Results zhifuchenggong = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				String code = object.getString("code");
				Log.i("paydebug", "boj===="+object.toString());
				if (code.equals("0")) {
					Toast.makeText(ZhongChouPayActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					Toast.makeText(ZhongChouPayActivity.this, "支付失败8", Toast.LENGTH_SHORT)
							.show();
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
	 * Reports payment done under liushui with the shown total and a fixed platform number; it is
	 * used when the Pay call returns code "1".
	 */
	public void GetZhiFuChengGong() {
		KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(
				ZhongChouPayActivity.this, HttpUrls.myUrl
						+ "api/Product/PaySuccess?userid="
						+ ExampleApplication.MySharedPreferences.readUSER_ID()
						+ "&PayNumLocal="
						+ liushui
						+ "&PayNumPlatform=000000000000000000&money="
						+ zhongchou_pay_shifukuan.getText().toString()
								.replace("￥", "")
						+ "&Remainder=0&Integral=0&IsChips=true",
				zhifuchenggong, "");
		keChengHttpUtils.postZsyHttp(null);

	}

}
