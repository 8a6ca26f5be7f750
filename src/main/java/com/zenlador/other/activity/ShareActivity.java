/*
 * Shows the user's invite QR code and shares an invite link to WeChat friends. On creation it
 * requests the share data for the stored user id. The Results callback fills the title,
 * description, image URL and link fields, and decodes the Base64 QR code into the image view.
 * Those fields stay empty strings until that response arrives, so a share tapped earlier sends an
 * empty link and title. The QQ and Weibo share paths read the same fields and report their
 * outcomes as toasts, through BaseUiListener and onResponse.
 */
package com.zenlador.other.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.Util;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends XiangsuActivity implements View.OnClickListener, IWeiboHandler.Response {
	ImageView im_back;
	ImageView tv_bianji;
	private IWXAPI api;// 声明一个IWXAPI对象用来获取AppID，申请对应的权限
	private IWeiboShareAPI mWeiboShareSDK;// 声明一个IWeiboShareAPI对象，用来处理返回数据
	public Tencent mTencent;// 声明一个Tencent对象
	ImageView im_wecat;// 微信分享按钮
	ImageView imageView1;// 显示二维码
	/**
	 * Share payload that every share method reads; all four stay empty until the MyQrCode callback
	 * assigns them from the response's data object.
	 */
	String Title = "";
	String Desc = "";
	String ImgUrl = "";
	String LinkUrl = "";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_main);
		ExampleApplication.addActivity(this);
		init();
		// The user id from shared preferences selects whose QR code and link the server returns.
		// init must run first because the callback writes into imageView1.
		MyQrCode(ExampleApplication.MySharedPreferences.readUSER_ID());
	}

	public void init() {
		im_back = (ImageView) this.findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		tv_bianji = (ImageView) this.findViewById(R.id.tv_bianji);
		tv_bianji.setOnClickListener(this);
		im_wecat = (ImageView) this.findViewById(R.id.im_wecat);
		im_wecat.setOnClickListener(this);
		imageView1 = (ImageView) this.findViewById(R.id.imageView1);
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.tv_bianji:
			startActivity(new Intent(ShareActivity.this,YaoQingJiLuActivity.class));
			break;
		case R.id.im_wecat:
			// 分享到微信
			wechatShare(0);
			break;
		}
	}

	/**
	 * 微信分享网页
	 * 
	 * @param flag(0:分享到微信好友，1：分享到微信朋友圈)
	 */
	public void wechatShare(int flag) {

		// A new API handle is created and registered with the app id on every share, so no WeChat
		// state is kept between taps.
		api = WXAPIFactory.createWXAPI(ExampleApplication.getContext(), ConstantValue.WECHAT);
		api.registerApp(ConstantValue.WECHAT); // 注册appid
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = LinkUrl;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
		localWXMediaMessage.title = Title;
		localWXMediaMessage.description = Desc;
		Bitmap bitmapThumb = BitmapFactory.decodeResource(ExampleApplication.getContext().getResources(), R.drawable.shihualogo_new);
		localWXMediaMessage.setThumbImage(bitmapThumb);
		SendMessageToWX.Req localReq1 = new SendMessageToWX.Req();
		// The current time in milliseconds tags the request so a later response can be matched to
		// it.
		localReq1.transaction = String.valueOf(System.currentTimeMillis());
		localReq1.message = localWXMediaMessage;
		// Flag 0 sends to a single chat; any other value, such as 1, posts to the timeline.
		localReq1.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(localReq1);
	}

	private void onQQ() {

		mTencent = Tencent.createInstance(ConstantValue.QQ_KEY, getApplicationContext());

		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, Title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, Desc);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, LinkUrl);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, ImgUrl);

		// The outcome arrives through BaseUiListener, and onActivityResult forwards the QQ result
		// to it.
		mTencent.shareToQQ(this, params, BaseUiListener);
	}

	public void onWeiBo(Bitmap bitmap) {

		mWeiboShareSDK = WeiboShareSDK.createWeiboAPI(this, ConstantValue.WEIBO_KEY);
		mWeiboShareSDK.registerApp(); // 将应用注册到微博客户端
		// Without the Weibo client installed, only a toast is shown and nothing is sent.
		if (mWeiboShareSDK.isWeiboAppInstalled()) {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = getTextObj(LinkUrl);
			SendMultiMessageToWeiboRequest resquest = new SendMultiMessageToWeiboRequest();
			resquest.transaction = String.valueOf(System.currentTimeMillis());
			resquest.multiMessage = weiboMessage;
			mWeiboShareSDK.sendRequest(this, resquest); // 发送微博消息
		} else {
			Util.showToast(this, "请先安装微博客户端");
		}
	}

	private TextObject getTextObj(String str) {
		TextObject textObject = new TextObject();
		textObject.text = str;
		return textObject;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The Weibo client returns here with its result, and the SDK reads the intent and calls
		// onResponse on this activity. This relies on onWeiBo having created mWeiboShareSDK.
		mWeiboShareSDK.handleWeiboResponse(intent, this);
		super.onNewIntent(intent);
	}

	/**
	 * 接收微博客户端返回的分享结果。
	 * 
	 * @param baseResp
	 *            微博响应数据对象。
	 * @see {@link IWeiboHandler.Response}。
	 */
	public void onResponse(BaseResponse baseResp) {

		// Error codes other than the three handled here show no message.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			Util.showToast(this, "分享成功");
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			Util.showToast(this, "取消分享");
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			Util.showToast(this, "分享失败");
			break;
		}
	}

	/**
	 * 实现了腾讯提供的接口 ，用以处理UI的返回值
	 */
	IUiListener BaseUiListener = new IUiListener() {
		@Override
		public void onError(UiError arg0) {
			Util.showToast(ShareActivity.this, "分享失败");
		}

		@Override
		public void onComplete(Object arg0) {
			Util.showToast(ShareActivity.this, "分享成功");
		}

		@Override
		public void onCancel() {
			Util.showToast(ShareActivity.this, "取消分享");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10103：QQ分享请求码；-1：RESULT_OK
		if (requestCode == 10103 || resultCode == RESULT_OK) {
			// onActivityResultData hands the result to BaseUiListener, which shows a success,
			// failure or cancel toast.
			Tencent.onActivityResultData(requestCode, resultCode, data, BaseUiListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	void initview() {
	}

	@Override
	void initdata() {
	}

	Results MyQrCode = new Results() {
		@Override
		public void Successful(String succ) {
			// The fields are assigned before the code is checked, so any response with a readable
			// data object updates the share payload whatever its code. The data field is itself a
			// JSON string and is parsed a second time. A missing key throws JSONException, which
			// is only printed and leaves the later fields unchanged.
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				JSONObject data = new JSONObject(object.getString("data"));
				Title = data.getString("Title");
				Desc = data.getString("Desc");
				ImgUrl = data.getString("ImgUrl");
				LinkUrl = data.getString("LinkUrl");
				imageView1.setImageBitmap(ShareActivity.base64ToBitmap(data.getString("QrCode")));
				Log.i("tag", data.getString("QrCode"));
				if (code == 0) {
				} else {
					Util.showToast(ShareActivity.this, object.getString("data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Util.showToast(ShareActivity.this, "网络连接失败");
		}
	};

	/**
	 * Posts the request behind a progress message and routes the response to the MyQrCode callback
	 * field. An exception thrown while starting the request is printed and swallowed.
	 */
	public void MyQrCode(String id) {
		try {
			new KeChengHttpUtils(ShareActivity.this, HttpUrls.MyQrCode(id), MyQrCode, "正在获取请求数据,请稍后...").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将base64转换成bitmap图片
	 * 
	 * @param base64String
	 *            base64字符串
	 * @return bitmap
	 */
	public static Bitmap base64ToBitmap(String base64String) {
		// Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
		// returns null when the bytes are not an image, which leaves the view blank.
		byte[] bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
	}

}
