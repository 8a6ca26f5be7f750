/*
 * Shows the Logo image, the Name text, the count s and the Base64 image carried in the QrCode
 * extra, and lets the user save that image or share it through the WeChat SDK. onCreate reads the
 * extras and decodes QrCode into mBitmap, then finds the views in initView before setView wires
 * them, since setView uses those views. mBitmap is the bitmap that both the save button and the
 * share popup's two rows pass on. The share popup is built on its first use and reused after that.
 */
package com.zenlador.qiye.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.utils.ScannerUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class GroupQRcodeActivity extends BaseAvtivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private ImageView iv_xiangce;
	private ImageView iv_erweima;
	private TextView tv_qiyequn;
	private TextView tv_group_number;
	private Button bt_xiangce;
	private Button bt_fenxiang;
	/**
	 * Appended to ConstantValue.USER_HEARD to form the address that downLoadImage loads into
	 * iv_xiangce.
	 */
	String Logo;
	String Name;
	String QrCode;
	/**
	 * Read from the int extra "s", so it is 0 when that key is absent; setView shows it followed
	 * by 人.
	 */
	int s;
	String Title = "";
	String Desc = "";
	String ImgUrl = "";
	String LinkUrl = "";
	/**
	 * Replaced on every share, because wechatShare creates and registers a new instance each time.
	 */
	private IWXAPI api;
	/**
	 * Decoded once in onCreate; BitmapFactory returns null here when the bytes are not a decodable
	 * image.
	 */
	private Bitmap mBitmap;
	/**
	 * Stays null until the first showFenXiang call, then keeps the same window for the life of the
	 * activity.
	 */
	private PopupWindow popupWindowfenxiang = null;
	DownLoadImage downLoadImage = new DownLoadImage(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_qunerweima);
		ExampleApplication.addActivity(this);
		Intent intent = getIntent();
		Logo = intent.getStringExtra("Logo");
		Name = intent.getStringExtra("Name");
		s = intent.getExtras().getInt("s");
		QrCode = intent.getStringExtra("QrCode");
		// Decoded before setView so that the save and share paths have a bitmap as soon as the
		// buttons are wired.
		mBitmap = base64ToBitmap(QrCode);
		initView();
		setView();
	}

	private void setView() {
		iv_back.setOnClickListener(GroupQRcodeActivity.this);
		downLoadImage.DisplayImage(ConstantValue.USER_HEARD + Logo, iv_xiangce);
		tv_qiyequn.setText(Name);
		tv_group_number.setText(s + "人");
		iv_erweima.setImageBitmap(base64ToBitmap(QrCode));
		bt_xiangce.setOnClickListener(GroupQRcodeActivity.this);
		bt_fenxiang.setOnClickListener(GroupQRcodeActivity.this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_xiangce = (ImageView) findViewById(R.id.iv_xiangce);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		tv_qiyequn = (TextView) findViewById(R.id.tv_qiyequn);
		tv_group_number = (TextView) findViewById(R.id.tv_group_number);
		iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
		bt_xiangce = (Button) findViewById(R.id.bt_xiangce);
		bt_fenxiang = (Button) findViewById(R.id.bt_fenxiang);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回按钮点击事件
		case R.id.iv_back:
			finish();
			break;
		// 下方相册点击事件
		case R.id.bt_xiangce:
			// Saves mBitmap, the bitmap decoded in onCreate, not the drawable currently shown in
			// iv_erweima.
			ScannerUtils.saveImageToGallery(GroupQRcodeActivity.this, mBitmap,
					ScannerUtils.ScannerType.RECEIVER);
			break;
		// 下方分享点击事件
		case R.id.bt_fenxiang:
			showFenXiang(bt_fenxiang);
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the text with Base64.DEFAULT flags and then decodes the bytes as an image. Malformed
	 * Base64 makes Base64.decode throw IllegalArgumentException, and bytes that are not an image
	 * give null.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * On the first call this inflates the layout and attaches three listeners: the root dismisses
	 * the popup, and each share row dismisses it and then calls wechatShare with 0 or 1. Every
	 * call then reapplies the window settings before showing it.
	 */
	public void showFenXiang(View v) {
		// 得到PopupWindow对象
		if (null == popupWindowfenxiang) {// 设置布局/其子控件
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.popuwindow_fenxiang, null);
			// The popup fills the window, so a tap anywhere outside the two rows reaches this root
			// listener and closes it; the rows handle their own clicks.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
				}
			});
			LinearLayout ln_fenxiang_wx = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_wx);
			ln_fenxiang_wx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("zsy", "3");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					// 0 makes wechatShare send to WXSceneSession.
					wechatShare(0);
				}
			});
			LinearLayout ln_fenxiang_pyq = (LinearLayout) view
					.findViewById(R.id.ln_fenxiang_pyq);
			ln_fenxiang_pyq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("zsy", "4");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					wechatShare(1);
				}
			});
			// MATCH_PARENT in both directions makes the popup cover the whole window.
			popupWindowfenxiang = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// 设置背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindowfenxiang.setBackgroundDrawable(dw);
		// 设置点击弹窗外隐藏自身
		popupWindowfenxiang.setFocusable(false);
		popupWindowfenxiang.setOutsideTouchable(true);
		// 设置好参数之后再show
		popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);
		// Shown at the bottom of the window that holds v, with zero x and y offsets.
		popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	// 微信分享的方法
	private void wechatShare(int i) {
		// Every share creates the API object and registers ConstantValue.WECHAT again. mBitmap is
		// then wrapped in a WXImageObject inside a WXMediaMessage. The scene rule is that i == 0
		// selects WXSceneSession and any other value selects WXSceneTimeline, so ln_fenxiang_pyq's
		// 1 goes to the timeline.
		api = WXAPIFactory.createWXAPI(this, ConstantValue.WECHAT);
		api.registerApp(ConstantValue.WECHAT);
		WXImageObject imageobj = new WXImageObject(mBitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageobj;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = i == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
