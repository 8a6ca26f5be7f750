/*
 * Sells a membership through WeChat Pay and confirms it by polling the server. On start it fetches
 * the price in cents and stores it as a yuan string. Tapping buy first registers a local order
 * under a timestamped order number; a background task then builds a signed unified-order XML,
 * posts it to WeChat, parses the prepay id and sends a signed pay request to the WeChat app. A
 * broadcast with action wechathuiyuan starts polling: each broadcast schedules an order-state
 * check three seconds later, and pending replies rebroadcast up to three times before failure is
 * reported.
 */
package com.zenlador.other.activity;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.bottom.activity.BottomMenuActivity;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.MD5;
import com.zenlador.utils.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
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

public class ShengJiActivity extends BaseAvtivity implements View.OnClickListener {
	private StringBuffer sb;
	/**
	 * Parsed unified-order reply. It is set in onPostExecute just before sendPayReq reads
	 * prepay_id from it.
	 */
	private Map<String, String> resultunifiedorder;
	private PayReq req = new PayReq();
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private ImageView im_left;
	private ImageView img_buy_vip;
	/**
	 * Price in yuan as text, for example "99.0" from a server value of 9900. It is null until the
	 * price response arrives.
	 */
	String tv_money;
	/**
	 * Local order number, created once per activity in initview. The same value is used for the
	 * server order, for out_trade_no and for the status checks.
	 */
	String liushui = "";
	String mybanlance = "0";
	/**
	 * Count of pending status replies; on the fourth one, polling stops.
	 */
	int i = 0;
	private String url = "http://cdn.vendor.example/resources/app/androidbuymemberimage.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shengji_main);
		ExampleApplication.addActivity(this);
		initview();
	}

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Log.i("paycheck", "check--------");
			CheckOrderState(liushui);
		}
	};
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			im_left.setClickable(false);
			// Back is disabled while checks run. Each broadcast schedules one CheckOrderState call
			// 3000 ms later.
			handler.postDelayed(runnable, 3000);
		}
	};

	@Override
	public void initview() {
		// The receiver is registered here, so the unregister in onDestroy depends on initview
		// having run.
		Intfilter();
		// The pattern has four S letters, so milliseconds are zero-padded to four digits after
		// "SH" and the date and time; for example, 120 ms is written as 0120.
		liushui = "SH" + new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date());
		sb = new StringBuffer();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		img_buy_vip = (ImageView) this.findViewById(R.id.img_buy_vip);
		img_buy_vip.setOnClickListener(this);
		im_left = (ImageView) this.findViewById(R.id.im_left);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.buy_vip);
		BitmapUtils utils = new BitmapUtils(this);
		utils.display(rl, url);
		im_left.setOnClickListener(this);
		GetAssociatorPrice();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_left:
			finish();
			break;

		case R.id.img_buy_vip:

			// Creates the server-side order first; only its success callback starts
			// GetPrepayIdTask.
			BuyAssociator(ExampleApplication.MySharedPreferences.readUSER_ID(), tv_money, liushui, "0");
			break;
		}
	}

	public void Intfilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("wechathuiyuan");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * 发送消息到微信
	 */
	private void sendPayReq() {

		req.appId = "YOUR_WECHAT_APP_ID";// 微信开放平台审核通过的应用APPID
		req.partnerId = "YOUR_WECHAT_MCH_ID";// 微信支付分配的商户号
		// Requires resultunifiedorder to be set, which onPostExecute does just before calling this
		// method.
		req.prepayId = resultunifiedorder.get("prepay_id");
		Log.e("wxpay", "wxid=" + resultunifiedorder.get("prepay_id"));
		req.packageValue = "Sign=WXPay";
		req.nonceStr = CommonUtils.genNonceStr();
		req.timeStamp = String.valueOf(CommonUtils.genTimeStamp());
		// The client signature covers these six fields in ascending key order, which is the order
		// genAppSign concatenates them in.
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
	 * 生成统一下单请求参数（XML）
	 */
	private String genProductArgs() {
		StringBuffer xml = new StringBuffer();
		int total_fee;
		try {
			// Converts yuan to cents: "99.0" gives 9900. Math.round absorbs floating error, so
			// 0.29 * 100 = 28.999999999999996 rounds to 29. A null or non-numeric price throws,
			// and the method then returns null.
			total_fee = (int) Math.round(Double.valueOf(tv_money) * 100);
			String nonceStr = CommonUtils.genNonceStr();

			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
			// Packs the user id, the fee in cents and the local order number, joined by $
			// separators together with fixed key=value entries.
			packageParams.add(new BasicNameValuePair("attach", "userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "$" + "total_fee=" + total_fee + "$" + "order_local=" + liushui + "$r=0$"
					+ "i=6$ic=0$ir=2"));
			packageParams.add(new BasicNameValuePair("body", "示例学院APP支付"));
			packageParams.add(new BasicNameValuePair("device_info", "android"));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", "http://apppay.vendor.example/Api/ResultNotifyPage.aspx"));

			// Uses the same liushui as the server order and CheckOrderState, which links the three
			// requests.
			packageParams.add(new BasicNameValuePair("out_trade_no", liushui));

			packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			Log.i("tag1111", total_fee + "");
			packageParams.add(new BasicNameValuePair("total_fee", total_fee + ""));

			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			// The pairs were added in alphabetical order by name because genPackageSign signs them
			// in list order. The sign pair is appended afterwards, so it is not part of its own
			// input.
			String sign = genPackageSign(packageParams);

			packageParams.add(new BasicNameValuePair("sign", sign));

			String xmlstring = toXml(packageParams);

			// getBytes uses the platform default charset, and decoding as ISO8859-1 maps each byte
			// to one char. Multibyte text such as the body therefore becomes one char per byte.
			String strtoXML = new String(xmlstring.toString().getBytes(), "ISO8859-1");

			return strtoXML;

		} catch (Exception e) {

			return null;
		}

	}

	@SuppressLint("DefaultLocale")
	private String genPackageSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_PAY_API_KEY");

		String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", packageSign);
		return packageSign;
	}

	@SuppressLint("DefaultLocale")
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_PAY_API_KEY");

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("wxpay", "appSign=" + appSign);
		return appSign;
	}

	/**
	 * 解析结果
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

					if (!"xml".equals(nodeName)) {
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
	 * 将支付订单参数转换成XML字符串
	 */
	private String toXml(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		// Wraps each pair as <name>value</name> inside <xml>, in list order, writing the values
		// exactly as given.
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<" + params.get(i).getName() + ">");
			sb.append(params.get(i).getValue());
			sb.append("</" + params.get(i).getName() + ">");
		}
		sb.append("</xml>");
		Log.e("wxpay", "sb=" + sb);
		Log.e("orion", sb.toString());
		return sb.toString();
	}

	/**
	 * Runs the unified-order exchange off the UI thread. doInBackground builds, posts and parses
	 * the request, and onPostExecute, on the UI thread, stores the map and sends the pay request.
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected void onPreExecute() {
			CommonUtils.showProgressDialog(ShengJiActivity.this, "正在付款,请稍后...");

		}

		@Override
		protected void onPostExecute(Map<String, String> result) {

			CommonUtils.dissProgressDialog();
			// A null result comes from decodeXml failing to parse the reply.
			if (result == null) {
				Toast.makeText(ShengJiActivity.this, "支付失败", 300).show();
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

		@Override
		protected Map<String, String> doInBackground(Void... params) {

			String lian_pay = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");

			String entity = genProductArgs();

			byte[] buf = Util.httpPost(lian_pay, entity);

			String content = new String(buf);

			Map<String, String> xml = decodeXml(content);
			Log.e("wxpay", "result=" + xml);
			return xml;
		}
	}

	/*
	 * 获取会员价格回调
	 */
	Results GetAssociatorPrice = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					// The server sends cents, and dividing by 100 as a double gives yuan text:
					// 9900 becomes "99.0" and 1990 becomes "19.9".
					tv_money = Double.valueOf(object.getString("data")) / 100 + "";
					Log.i("tag222", tv_money);
					if (tv_money.equals("")) {
						img_buy_vip.setVisibility(View.GONE);
					} else {
						img_buy_vip.setVisibility(View.VISIBLE);
					}

				} else {
				}
			} catch (JSONException e) {
				Toast.makeText(ShengJiActivity.this, "网络连接失败,请重试", 300).show();

				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShengJiActivity.this, "网络连接失败,请重试", 300).show();
		}
	};

	/*
	 * 购买会员下单回调，成功后发起微信支付
	 */
	Results BuyAssociator = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					ConstantValue.liwu = 1;
					GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
					getPrepayId.execute();
				} else {
					Toast.makeText(ShengJiActivity.this, object.getString("data"), 300).show();

				}
			} catch (JSONException e) {
				Toast.makeText(ShengJiActivity.this, "网络连接失败,请重试", 300).show();

				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShengJiActivity.this, "网络连接失败,请重试", 300).show();
		}
	};

	/*
	 * 支付回调查询是否支付成功
	 */
	Results CheckOrderState = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				Log.i("tagfanhui", code + "");
				// Code 0 confirms the purchase, cancels any pending check and moves to
				// BottomMenuActivity. Code 1 is a definite failure, and any other code counts as
				// still pending.
				if (code == 0) {
					Toast.makeText(ShengJiActivity.this, "会员购买成功", 300).show();
					handler.removeCallbacks(runnable);
					Intent intent = new Intent(ShengJiActivity.this, BottomMenuActivity.class);

					startActivity(intent);
					finish();
				} else if (code == 1) {
					Toast.makeText(ShengJiActivity.this, "购买失败", 300).show();

				} else {
					i++;
					Log.i("i=========", i + "");
					// Trace: the first pending reply makes i 1 and rebroadcasts, and the receiver
					// schedules another check in 3000 ms. Replies two and three do the same, and
					// the fourth pending reply, with i at 4, stops polling and shows a failure
					// toast.
					if (i < 4) {
						Intent intent = new Intent();
						intent.setAction("wechathuiyuan");
						sendBroadcast(intent);
						Log.i("paycheck", "tag_qingqiu=" + i);
					} else {
						Log.i("code444444", code + "");
						Toast.makeText(ShengJiActivity.this, "购买失败", 300).show();

					}
				}
			} catch (JSONException e) {
				Toast.makeText(ShengJiActivity.this, "网络连接失败,请重试", 300).show();

				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ShengJiActivity.this, "网络连接失败,请重试", 300).show();

		}

	};

	/*
	 * 获取会员单价
	 */
	public void GetAssociatorPrice() {
		// The response goes to the callback field of the same name; in this class a method and a
		// Results field share each name.
		new KeChengHttpUtils(ShengJiActivity.this, HttpUrls.GetAssociatorPrice(), GetAssociatorPrice, "正在充值,请稍后...").postZsyHttp(null);
	}

	/*
	 * 购买会员下单
	 */
	public void BuyAssociator(String id, String money, String PayNumLocal, String remainder) {
		new KeChengHttpUtils(ShengJiActivity.this, HttpUrls.BuyAssociator(id, money, PayNumLocal, remainder), BuyAssociator, "正在充值,请稍后...").postZsyHttp(null);
	}

	/*
	 * 查询订单状态
	 */
	public void CheckOrderState(String localnum) {
		// Asks the server for the state of the local order number. The CheckOrderState callback
		// then decides whether to poll again.
		Log.i("code======", HttpUrls.CheckOrderState(localnum));
		new KeChengHttpUtils(ShengJiActivity.this, HttpUrls.CheckOrderState(localnum), CheckOrderState, "正在购买,请稍后...").postZsyHttp(null);
	}

}
