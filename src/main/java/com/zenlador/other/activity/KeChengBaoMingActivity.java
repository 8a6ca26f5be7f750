/*
 * Drives the course sign-up and payment screen. The base price is scaled down by 100, then either
 * the member rate or a lower sale rate is applied. The payable amount is recomputed as the user
 * offsets it with whole points and account balance. The pay button posts the order to the app
 * server. A result code of 1 is confirmed at once through PaySuccess. A code of 0 goes through a
 * WeChat unified order in a background task and then to the WeChat app. After that, the "zhibo"
 * broadcast drives delayed polling of the order state. The order number in liushui, the accepted
 * entries in jifen and d_yuee, and the limits in myjifen and myyue, which load asynchronously, are
 * shared by these steps.
 */
package com.zenlador.other.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.bean.KeChengBean;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 报名支付
 * 
 */
public class KeChengBaoMingActivity extends BaseAvtivity implements View.OnClickListener {

	private ImageView im_left;
	TextView tv_title;

	private ImageView baoming_img;
	private TextView baoming_kecheng;
	private TextView baoming_teacher;

	private TextView yuanjia;
	private TextView danjia;
	private TextView lijizhifu;

	/**
	 * One request object serves every payment attempt; sendPayReq overwrites all of its fields
	 * before each send.
	 */
	private PayReq req = new PayReq();
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	private Map<String, String> resultunifiedorder;
	/**
	 * Accumulates sign strings, signatures and prepay ids as text; code in this class only appends
	 * to it.
	 */
	private StringBuffer sb;
	DownLoadImage downLoadImage;

	TextView shifukuan;
	TextView huodejifen;
	TextView keyong_jifen;
	TextView keyong_yue;

	private EditText ed_yue;
	private EditText ed_jifen;

	KeChengBean kechengbean;
	String IsSale_geren;
	String isSale;
	String discount;
	DecimalFormat df2;
	/**
	 * shi is the product price divided by 100, m the member rate and i the sale rate, both as
	 * fractions of 1; they are set once in initview.
	 */
	double shi;
	double m;
	double price_huiyuan;
	double zongjia;
	double i;

	/**
	 * jifen and d_yuee hold the last accepted points and balance entries. Each text watcher
	 * subtracts both of them, so a change to one field is priced against the other field's last
	 * accepted value.
	 */
	double jifen;
	/**
	 * myjifen and myyue stay null until GetJiFen and GetYuE answer; until then, parsing them in
	 * ChangeJifen or ChangeYue throws, the exception is caught, and the entry is ignored.
	 */
	String myjifen;
	double d_yuee;
	String myyue;

	/**
	 * Sent as out_trade_no, LocalNum and PayNumLocal, and used as the key for CheckOrderState, so
	 * all of these calls must see the same value.
	 */
	String liushui = "";
	String kecheng_juiyuan;
	String kecheng_youhui;
	String productPrice;

	/**
	 * Counts CheckOrderState answers of -1; nothing in this class resets it, so the limit of 5
	 * covers the whole life of the screen.
	 */
	int tag_qingqiu = 0;
	String ed_jifenfen;
	String ed_yueee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kechengbaoming);
		
		ExampleApplication.addActivity(this);
		
		initview();
		sb = new StringBuffer();
		// The app must be registered with the SDK before sendPayReq calls msgApi.sendReq.
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registeredRadioReceiver();
	}

	private void registeredRadioReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("zhibo");
		intentFilter.addAction("chongzhishibai");
		intentFilter.addAction("shutdown");

		registerReceiver(receiver, intentFilter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("shutdown")) {
				KeChengBaoMingActivity.this.finish();

			} else if (intent.getAction().equals("chongzhishibai")) {
				// A fresh order number after a failure makes the next attempt use a different
				// out_trade_no and LocalNum.
				liushui = "SH" + new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date());
				Log.i("payment", "shibai+++liushui==" + liushui);
			} else if (intent.getAction().equals("zhibo")) {
				Log.i("payment", "shoudao jiance");
				// The back button is disabled while a delayed state check is pending.
				im_left.setClickable(false);
				// Posts to the main thread, which runs onReceive for a receiver registered this
				// way. The check runs 2000 ms after each "zhibo" broadcast.
				Handler handler = new Handler();
				// 延迟后查询订单状态
				handler.postDelayed(new Runnable() {
					public void run() {
						GetCheck();
					}
				}, 2000);
			}

		}

	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();

	}

	public void initview() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("课程报名");
		ed_yue = (EditText) findViewById(R.id.et);

		// 将光标设置到字符串末尾
		Editable etable = ed_yue.getText();
		Selection.setSelection(etable, etable.length());

		// The phone keypad limits typing, but ChangeYue still checks the text against its own
		// pattern.
		ed_yue.setInputType(InputType.TYPE_CLASS_PHONE);
		ed_yue.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {

				// An emptied field is rewritten as "0". That re-enters this watcher with "0", so
				// d_yuee drops to 0 and the payable amount is recomputed.
				if (arg0.length() > 0) {
					String send_yue = ed_yue.getText().toString();
					ChangeYue(send_yue);
				} else {
					ed_yue.setText("0");
				}

			}
		});
		ed_jifen = (EditText) findViewById(R.id.user_jifen);
		// 将光标设置到字符串末尾
		Editable etable2 = ed_jifen.getText();
		Selection.setSelection(etable2, etable2.length());

		ed_jifen.setInputType(InputType.TYPE_CLASS_PHONE);
		ed_jifen.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > 0) {

					// Points are accepted only when the unit price is at least 1. Otherwise a
					// non-zero entry is cleared. Clearing refires the watcher, which writes "0",
					// and the equals("0") check stops that third pass from showing the toast
					// again.
					if (Double.parseDouble(danjia.getText().toString()) >= 1) {
						String send_jifen = ed_jifen.getText().toString();
						ChangeJifen(send_jifen);
					} else {
						if (!ed_jifen.getText().toString().equals("0")) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(KeChengBaoMingActivity.this.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);

							Toast.makeText(KeChengBaoMingActivity.this, "该商品不能用积分支付", Toast.LENGTH_SHORT).show();
							ed_jifen.setText(null);
						}
					}
				} else {
					ed_jifen.setText("0");
				}

			}
		});

		yuanjia = (TextView) findViewById(R.id.yuanjia);
		yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Replaces the flags set on the line above, so the struck-through price is also
		// anti-aliased.
		yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		keyong_jifen = (TextView) findViewById(R.id.keyong_jifen);
		keyong_yue = (TextView) findViewById(R.id.keyong_yue);

		baoming_img = (ImageView) findViewById(R.id.baoming_img);
		baoming_kecheng = (TextView) findViewById(R.id.baoming_kecheng);
		baoming_teacher = (TextView) findViewById(R.id.baoming_teacher);
		lijizhifu = (TextView) findViewById(R.id.lijizhifu);
		lijizhifu.setOnClickListener(this);

		im_left = (ImageView) findViewById(R.id.im_back);
		im_left.setOnClickListener(this);

		danjia = (TextView) findViewById(R.id.danjia);
		shifukuan = (TextView) findViewById(R.id.shifukuan);
		huodejifen = (TextView) findViewById(R.id.huodejifen);

		Intent intent = getIntent();
		// "SH" followed by 18 digits: 14 for the date and time and 4 for milliseconds zero-padded
		// by SSSS, for example 123 ms becomes 0123.
		liushui = "SH" + new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date());
		Log.i("payment", "liushui==" + liushui);

		// The caller must pass a KeChengBean under "product"; every price below is read from it.
		kechengbean = (KeChengBean) intent.getSerializableExtra("product");

		isSale = kechengbean.getIsSale();
		discount = kechengbean.getDiscount();
		Log.i("tag", "IsSale_discount===" + isSale + discount);

		downLoadImage = new DownLoadImage(this);
		// 有网的情况下加载网络图片
		if (CommonUtils.isNetWorkConnected(this)) {
			downLoadImage.DisplayImage(ConstantValue.USER_HEARD + kechengbean.getProductImage(), baoming_img);
		} else {
			baoming_img.setBackgroundResource(R.drawable.moren_new);
		}

		// 获取会员折扣系数
		try {
			// The Sale value read here is parsed into m below, outside any try block, so this
			// lookup must succeed for the screen to open.
			JSONObject jobject = new JSONObject(ConstantValue.USERPrivilegeInfo);
			IsSale_geren = new JSONObject(jobject.getString("data")).getString("Sale");
			Log.i("tag", "IsSale_geren===" + IsSale_geren);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		baoming_kecheng.setText("课程:" + kechengbean.getProductTitle());
		baoming_teacher.setText("讲师:" + kechengbean.getTeacherName());
		df2 = new DecimalFormat("##0.00");
		// 显示原价
		shi = Double.parseDouble(kechengbean.getProductPrice()) / 100;
		Log.i("tag", shi + "shishsihi");
		productPrice = df2.format(Double.parseDouble(kechengbean.getProductPrice()) / 100);

		// 会员的折扣
		m = Double.parseDouble(IsSale_geren) / 100;
		price_huiyuan = shi * m;
		kecheng_juiyuan = df2.format(price_huiyuan);
		Log.i("tag", "m===" + m);

		yuanjia.setText(productPrice);

		// 判断显示会员价还是优惠价
		try {
			// The sale rate is used only when it is lower than the member rate. With discount
			// "70", i = 0.7 < 0.8, so the price is 199 × 0.7 = 139.3 ("139.30"), and huodejifen
			// shows Math.round(139.30) = 139.
			if (isSale.equals("1")) { // 有打折的课（促销）
				// 打折的折扣
				this.i = Double.parseDouble(discount) / 100;
				Log.i("tag", "i===" + i);
				if (this.i < m) { // 促销折扣低于会员折扣时按促销价算

					double price_kecheng = shi * i;
					kecheng_youhui = df2.format(price_kecheng);
					danjia.setText(kecheng_youhui);
					shifukuan.setText(kecheng_youhui);
					huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
				} else {

					danjia.setText(kecheng_juiyuan);
					shifukuan.setText(kecheng_juiyuan);
					huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
				}
			} else {

				danjia.setText(kecheng_juiyuan);
				shifukuan.setText(kecheng_juiyuan);
				huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both requests answer asynchronously and fill myjifen and myyue through their Results
		// callbacks.
		GetJiFen(); // 获取我的积分
		GetYuE(); // 获取我的余额
	}

	// editText计算积分
	private void ChangeJifen(String send_jifen) {

		try {
			
			// Only digits pass, so points are whole numbers. The text is never empty here because
			// the watcher only calls this with non-empty text.
			Pattern p2 = Pattern.compile("[0-9]*");
			Matcher m2 = p2.matcher(send_jifen);
			
			if (m2.matches()) {
				jifen = Double.parseDouble(send_jifen);
				if (jifen <= Double.parseDouble(myjifen)) {

					// Each point counts as one unit of price. With danjia 139.30, a balance of 100
					// and points 39, the payable amount is 0.30; points 40 would give -0.70 and be
					// rejected.
					if (Double.parseDouble(danjia.getText().toString()) - jifen - d_yuee >= 0) {
						
						Log.i("jj", jifen + "========" + d_yuee);
						
						shifukuan.setText(df2.format(Double.parseDouble(danjia.getText().toString()) - jifen - d_yuee));
						huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
					} else {
						
						Toast.makeText(this, "输入的积分和余额不能大于应付金额", Toast.LENGTH_SHORT).show();
						// setText(null) refires the balance watcher synchronously. That chain
						// resets d_yuee to 0 before the next two lines overwrite shifukuan with
						// the full unit price.
						ed_yue.setText(null);
						shifukuan.setText(danjia.getText().toString());
						huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
					}
				} else {
					Toast.makeText(this, "积分不足", Toast.LENGTH_SHORT).show();
					ed_jifen.setText(null);
				}
			} else {
				Toast.makeText(this, "请输入整数", Toast.LENGTH_SHORT).show();
				ed_jifen.setText(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// editText计算余额
	private void ChangeYue(String send_yue) {

		try {
			
			// Text such as "12.5" passes. Text that passes the pattern but that parseDouble
			// rejects ends in the catch block with d_yuee unchanged.
			Pattern p = Pattern.compile("-?[0-9]*.?[0-9]*");
			Matcher s = p.matcher(send_yue);

			if (s.matches()) {
				
				d_yuee = Double.parseDouble(send_yue);

				// myyue is already scaled down by 100, so this compares in the same units as the
				// typed balance.
				if (d_yuee <= Double.parseDouble(myyue)) {
					
					Log.i("tag", "1111111111111111111111");
					
					if (Double.parseDouble(danjia.getText().toString()) - d_yuee - jifen >= 0) {
						Log.i("yy", jifen + "========" + d_yuee);
						shifukuan.setText(df2.format(Double.parseDouble(danjia.getText().toString()) - d_yuee - jifen));
						huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
					} else {
						Toast.makeText(this, "输入的积分和余额不能大于应付金额", Toast.LENGTH_SHORT).show();
						// Clearing the points field refires its watcher, which resets jifen to 0
						// before the amount is reset below.
						ed_jifen.setText(null);
						shifukuan.setText(danjia.getText().toString());
						huodejifen.setText(Math.round(Double.parseDouble(shifukuan.getText().toString())) + "");
					}
				} else {
					Toast.makeText(this, "余额不足请充值", Toast.LENGTH_SHORT).show();
					ed_yue.setText(null);
				}
			} else {
				Toast.makeText(this, "请输入整数和数字", Toast.LENGTH_SHORT).show();
				ed_yue.setText(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.lijizhifu:

			Log.i("payment", "支付");
			GetZhiFu();
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on the main thread after the prepay id arrives. It fills the request, signs it and
	 * hands it to the WeChat app; the "zhibo" receiver branch is what later checks the outcome
	 * with the server.
	 */
	private void sendPayReq() {
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_API_KEY";
		req.prepayId = resultunifiedorder.get("prepay_id");
		Log.e("wxpay", "wxid=" + resultunifiedorder.get("prepay_id"));
		req.packageValue = "Sign=WXPay";
		req.nonceStr = CommonUtils.genNonceStr();
		req.timeStamp = String.valueOf(CommonUtils.genTimeStamp());

		// genAppSign joins the pairs in list order, so they are listed alphabetically by name.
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
	 * Builds the signed XML body for the unified order, or returns null if any step throws.
	 */
	private String genProductArgs() {

		StringBuffer xml = new StringBuffer();

		try {
			String nonceStr = CommonUtils.genNonceStr();

			xml.append("</xml>");
			List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
			packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
			
			String tagString = "0";

			// Empty fields become "0" so the parseDouble calls and the attach string below always
			// get a number.
			if (ed_yue.getText().toString().equals("")) {
				ed_yue.setText("0");
			}
			if (ed_jifen.getText().toString().equals("")) {
				ed_jifen.setText("0");
			}

			// The fields are joined with "$": r is the balance × 100 rounded, i the points as
			// typed, ic the fixed "0", ir left empty. total_fee is the payable amount × 100
			// rounded, so "99.30" gives 9930 even though 99.3 × 100 is not exact in double.
			packageParams.add(new BasicNameValuePair("attach", "userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "$total_fee=" + Math.round(Double.parseDouble(shifukuan.getText().toString()) * 100) + "$order_local=" + liushui + "$r=" + Math.round(Double.parseDouble(ed_yue.getText().toString()) * 100) + "$i=" + ed_jifen.getText().toString() + "$ic=" + tagString + "$ir="));

			packageParams.add(new BasicNameValuePair("body", "示例课堂APP支付"));
			packageParams.add(new BasicNameValuePair("device_info", "android"));
			packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID")); // 商户号
			packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
			packageParams.add(new BasicNameValuePair("notify_url", "http://apppay.example/Api/ResultNotifyPage.aspx"));
			packageParams.add(new BasicNameValuePair("out_trade_no", liushui)); // 本地流水号
			packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			packageParams.add(new BasicNameValuePair("total_fee", "" + Math.round(Double.parseDouble(shifukuan.getText().toString()) * 100)));
			packageParams.add(new BasicNameValuePair("trade_type", "APP"));

			// genPackageSign joins the pairs in list order, so they are added alphabetically; the
			// sign pair is appended only after signing, which keeps it out of the signed text.
			String sign = genPackageSign(packageParams);

			packageParams.add(new BasicNameValuePair("sign", sign));
			String xmlstring = toXml(packageParams);

			String wanshanxml = new String(xmlstring.toString().getBytes(), "ISO8859-1");

			return wanshanxml;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around the network call in
	 * doInBackground. The progress dialog shown first is always dismissed in onPostExecute.
	 */
	private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

		@Override
		protected void onPreExecute() {

			CommonUtils.showProgressDialog(KeChengBaoMingActivity.this, "正在付款,请稍后...");

		}

		@Override
		protected void onPostExecute(Map<String, String> result) {

			CommonUtils.dissProgressDialog();

			// A null map means decodeXml failed to parse the response.
			if (result == null) {
				Toast.makeText(KeChengBaoMingActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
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

			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = genProductArgs();

			byte[] buf = Util.httpPost(url, entity);

			String content = new String(buf);

			// Flattens the response XML into a name-to-text map; prepay_id is read from it.
			Map<String, String> xml = decodeXml(content);

			Log.e("wxpay", "result=" + xml);

			return xml;
		}
	}

	/**
	 * Produces "name=value&" for each pair in order, then appends "key=" and the key, and returns
	 * the MD5 digest in upper case.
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
		sb.append("YOUR_WECHAT_API_KEY"); // 商户API密钥

		String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();

		Log.e("orion", packageSign);

		return packageSign;
	}

	/**
	 * Uses the same scheme as genPackageSign over the six client fields, and also records the sign
	 * string in the shared buffer.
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
		// 这里是API密钥，是在商户平台设置
		sb.append("YOUR_WECHAT_API_KEY");
		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("wxpay", "appSign=" + appSign);
		return appSign;
	}

	/**
	 * Maps every element under the root to its text, so only flat XML decodes. A repeated name
	 * keeps its last value. Any parse error, including a nested element, returns null.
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

					// The root element "xml" holds no text of its own, so it is skipped.
					if ("xml".equals(nodeName) == false) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// nextText leaves the parser on the element's END_TAG, so next() moves on to the
				// following element.
				event = parser.next();
			}

			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return null;

	}

	/**
	 * Writes each pair as <name>value</name> inside <xml> in list order, with the sign pair last
	 * as genProductArgs adds it.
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

		Log.e("wxpay", "sb=" + sb);
		Log.e("orion", sb.toString());
		return sb.toString();
	}

	/**
	 * 向服务器发起支付请求
	 * 
	 */
	public void GetZhiFu() {
		// Empty fields become "0" before the URL is built, so Integral and Remainder always carry
		// a number.
		if (ed_yue.getText().toString().equals("")) {
			ed_yue.setText("0");
		}
		if (ed_jifen.getText().toString().equals("")) {
			ed_jifen.setText("0");
		}
		// Remainder and Money are sent in the same scaled-down units as shown on screen, not
		// multiplied by 100; the answer goes to the zhifu callback.
		KeChengHttpUtils http = new KeChengHttpUtils(KeChengBaoMingActivity.this, HttpUrls.myUrl + "api/Product/Pay?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&productid=" + kechengbean.getID() + "&Integral=" + ed_jifen.getText()
				.toString() + "&Amount=1&Remainder=" + ed_yue.getText().toString() + "&Money=" + shifukuan.getText().toString() + "&LocalNum=" + liushui + "&IsChips=false", (Results) zhifu, "");
		Log.i("pay", HttpUrls.myUrl + "api/Product/Pay?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&productid=" + kechengbean.getID() + "&Integral=" + ed_jifen.getText().toString() + "&Amount=1&Remainder="
				+ ed_yue.getText().toString() + "&Money=" + shifukuan.getText().toString() + "&LocalNum=" + liushui + "&IsChips=false");
		http.postZsyHttp(null);
	}

	/**
	 * Code 0 means an amount is left to pay through WeChat. Code 1 means points and balance cover
	 * the price, so success is reported at once. Codes not listed here, and the Error path, leave
	 * the screen unchanged.
	 */
	Results zhifu = new Results() { 
		public void Successful(String str) {
			try { 
				JSONObject jobject = new JSONObject(str);
				String code = jobject.getString("code");

				if (code.equals("0")) { // 调用微信支付
					// Sets the shared ConstantValue.zhibo flag to 2 before the WeChat step begins.
					ConstantValue.zhibo = 2;
					GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
					getPrepayId.execute();
				} else if (code.equals("1")) { // 无需微信支付，直接通知支付成功
					GetZhiFuChengGong();
				} else if (code.equals("-1")) { // -1用户ID无效
					Toast.makeText(KeChengBaoMingActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-2")) { // -2商品ID无效
					Toast.makeText(KeChengBaoMingActivity.this, "无此商品", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-3")) { // -3积分不足
					Toast.makeText(KeChengBaoMingActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-4")) { // -4余额不足
					Toast.makeText(KeChengBaoMingActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-5")) { // -5支付金额与商品不符
					Toast.makeText(KeChengBaoMingActivity.this, "支付金额与商品不符用户", Toast.LENGTH_SHORT).show();
				} else if (code.equals("-6")) { // -6参数错误
					Toast.makeText(KeChengBaoMingActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void Error(String str) {
		}
	};

	/**
	 * 本地支付成功通知服务器
	 * 
	 */
	public void GetZhiFuChengGong() {
		// Confirms a payment that needed no WeChat step. A fixed run of zeros is sent as the
		// platform number because no platform transaction exists.
		if (ed_yue.getText().toString().equals("")) {
			ed_yue.setText("0");
		}
		if (ed_jifen.getText().toString().equals("")) {
			ed_jifen.setText("0");
		}
		KeChengHttpUtils http = new KeChengHttpUtils(KeChengBaoMingActivity.this, HttpUrls.myUrl + "api/Product/PaySuccess?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID() + "&PayNumLocal=" + liushui + "&PayNumPlatform=" + "000000000000000000" + "&money=" + shifukuan
				.getText().toString() + "&Remainder=" + ed_yue.getText().toString() + "&Integral=" + ed_jifen.getText().toString() + "&IsChips=" + "false", (Results) zhifuchenggong, "");
		http.postZsyHttp(null);
	}

	Results zhifuchenggong = new Results() { 
		@Override
		public void Successful(String str) {
			try { 
				JSONObject object = new JSONObject(str);
				String code = new String(object.getString("code"));
				Log.i("payment", "boj====" + object.toString());

				// On success the "baomingchenggong" broadcast goes out before the screen closes;
				// any other code only shows a toast.
				if (code.equals("0")) {
					Toast.makeText(KeChengBaoMingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction("baomingchenggong");
					sendBroadcast(intent);

					finish();

				} else {
					Toast.makeText(KeChengBaoMingActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String str) {
		}
	};

	/**
	 * 检查服务器支付状态
	 * 
	 */
	public void GetCheck() {

		// Checks the state of the order in liushui; the answer goes to checkzhuangtai.
		KeChengHttpUtils http = new KeChengHttpUtils(KeChengBaoMingActivity.this, HttpUrls.myUrl + "api/Product/CheckOrderState?localnum=" + liushui, (Results) checkzhuangtai, "");
		Log.i("liushui", liushui);
		http.postZsyHttp(null);
	}

	Results checkzhuangtai = new Results() {
		public void Successful(String str) {
			try { 
				JSONObject object = new JSONObject(str);
				String code = new String(object.getString("code"));
				Log.i("payment", "code===" + object.toString());

				if (code.equals("0")) { // 0支付成功
					Toast.makeText(KeChengBaoMingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.setAction("baomingchenggong");
					sendBroadcast(intent);

					finish();

				} else if (code.equals("1")) { // 1购买失败
					// Toast treats any duration other than LENGTH_LONG as short, so 300 shows a
					// short toast.
					Toast.makeText(KeChengBaoMingActivity.this, "购买失败12", 300).show();
					Log.i("payment3", "tag_qingqiu====3");
				} else if (code.equals("-1")) { // -1还没有通知成功，稍后重试

					// Each -1 answer increments the counter; values 1 to 4 rebroadcast "zhibo",
					// which schedules another check 2000 ms later. The fifth -1 stops polling, so
					// there are at most five checks.
					tag_qingqiu++;
					if (tag_qingqiu < 5) {
						Intent intent = new Intent();
						intent.setAction("zhibo");
						sendBroadcast(intent);
					} else {
						Toast.makeText(KeChengBaoMingActivity.this, "购买失败13", 300).show();
						Log.i("payment2", "tag_qingqiu2====");
					}

				} else {
					Toast.makeText(KeChengBaoMingActivity.this, "购买失败.错误代码:" + "code=" + code, 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void Error(String str) {
		}
	};

	Results loginreResults = new Results() { 
		public void Successful(String str) {
			try {
				JSONObject object = new JSONObject(str);
				// The raw "data" string is kept as is; ChangeJifen parses it on each entry.
				myjifen = object.getString("data");
				Log.i("payment", "jifen " + object.toString());
				keyong_jifen.setText("可用积分为:" + myjifen);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void Error(String str) {
		}
	};

	public void GetJiFen() {
		KeChengHttpUtils http = new KeChengHttpUtils(KeChengBaoMingActivity.this, HttpUrls.myUrl + "api/UserCenter/CurIntegral?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID(), (Results) loginreResults, "");
		http.postZsyHttp(null);
	}

	Results loginreResults2 = new Results() { 
		public void Successful(String str) {
			try {
				JSONObject object = new JSONObject(str);
				String myyue_two = object.getString("data");
				// 服务器返回的余额单位为分
				myyue = df2.format(Double.parseDouble(myyue_two) / 100);

				Log.i("payment", "yue " + object.toString());
				keyong_yue.setText("可用余额为:" + myyue);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public void Error(String str) {
		}
	};

	public void GetYuE() {
		// The answer goes to loginreResults2, which fills myyue and the label showing the
		// available balance.
		KeChengHttpUtils http = new KeChengHttpUtils(KeChengBaoMingActivity.this, HttpUrls.myUrl + "api/UserCenter/CurMoney?userid=" + ExampleApplication.MySharedPreferences.readUSER_ID(), (Results) loginreResults2, "");
		http.postZsyHttp(null);
	}
}
