/*
 * Shows a bottom dialog with an amount text and two targets, SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE,
 * that share a given bitmap. Clicks go to the static shareActionBitmap, which reports through the
 * static shareListener. On success, that listener sends a broadcast through the static context,
 * which holds the activity of the most recently constructed dialog.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog implements OnClickListener {
	/**
	 * Static: each new ShareDialog overwrites it, and shareListener broadcasts through it even for
	 * shares started by shareActionBitmap with a different activity.
	 */
	public static Activity context;
	Bitmap mapss;
	Dialog mDialog;
	public ShareDialog(Activity context, Bitmap mapss, String money) {

		ShareDialog.context = context;
		this.mapss = mapss;

		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_yaoqing, null);
		((TextView)rootView.findViewById(R.id.tv_sharemoney)).setText(money);
		LinearLayout linearLayout_weixin = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_weixin);
		LinearLayout linearLayout_pengyouquan = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_pengyouquan);
		linearLayout_weixin.setOnClickListener(this);
		linearLayout_pengyouquan.setOnClickListener(this);

		mDialog = new Dialog(context,R.style.themeDialog);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.setContentView(rootView);

		// Non-null because setContentView above attached the view; the sheet takes the full screen
		// width.
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootView.setLayoutParams(lp);

		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linelayout_pop_share_weixin:
				shareActionBitmap(context, SHARE_MEDIA.WEIXIN, mapss);
				break;
			case R.id.linelayout_pop_share_pengyouquan:
				shareActionBitmap(context, SHARE_MEDIA.WEIXIN_CIRCLE, mapss);

				break;
		}
	}

	/**
	 * 分享完成的监听
	 */
	public static UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
			CsUtil.e("分享onStart");

		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			CsUtil.e("分享onResult");

			ToastUtils.showToast(share_media + "分享成功了");
			// Sends a broadcast with action "action" and extra data "InviteActivity". context must
			// already be set by a constructor, or this throws NullPointerException.
			Intent mIntentVote = new Intent();
			mIntentVote.setAction("action");
			mIntentVote.putExtra("data", "InviteActivity");
			context.sendBroadcast(mIntentVote);
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			CsUtil.e("分享onError");

			// The failure toast includes throwable.toString().
			ToastUtils.showToast(share_media + "分享失败了" + throwable.toString());
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			CsUtil.e("分享onCancel");

			ToastUtils.showToast(share_media + "分享取消了");
		}
	};

	/**
	 * Static, so it can run without a dialog. The bitmap is wrapped in a UMImage with SCALE
	 * compression, and results go to shareListener. Exceptions thrown while building or starting
	 * the share are only logged.
	 */
	public static void shareActionBitmap(final Activity activity, SHARE_MEDIA share_media, Bitmap bitmap) {
		try{
			UMImage umWeb = new UMImage(activity,bitmap);
			umWeb.compressStyle = UMImage.CompressStyle.SCALE;

			new ShareAction(activity).setPlatform(share_media).withMedia(umWeb)
					.setCallback(shareListener)
					.share();
		}catch (Exception e){
			CsUtil.e("分享:"+e.getMessage());
		}

	}

}
