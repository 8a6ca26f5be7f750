/*
 * Shows a bottom sheet with five share targets as soon as it is constructed. Every target shares
 * the same audio entry from shareBean through ShareHelper.shareActionPlayurl. The cases pass the
 * same play url, title, text and image url and differ only in their SHARE_MEDIA value.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareFreeMusicBottomDialog implements OnClickListener {
	private Activity context;
	private ShareBean shareBean;
	private int producttypeid;

	Dialog mDialog;
	public ShareFreeMusicBottomDialog(Activity context, ShareBean shareBean) {
		this.context = context;
		this.shareBean = shareBean;
		// Uses the same five-target layout as ShareBottomDialog, so the view ids match that class.
		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_share_bottom, null);
		LinearLayout linearLayout_weixin = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_weixin);
		LinearLayout linearLayout_pengyouquan = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_pengyouquan);
		LinearLayout linearLayout_qq = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_qq);
		LinearLayout linearLayout_qqzone = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_qqzone);
		LinearLayout linearLayout_sina = (LinearLayout) rootView.findViewById(R.id.linelayout_pop_share_sina);
		linearLayout_weixin.setOnClickListener(this);
		linearLayout_pengyouquan.setOnClickListener(this);
		linearLayout_qq.setOnClickListener(this);
		linearLayout_qqzone.setOnClickListener(this);
		linearLayout_sina.setOnClickListener(this);

		mDialog = new Dialog(context,R.style.themeDialog);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.setContentView(rootView);

		// Non-null only because setContentView above attached the view. The width is the screen
		// width in pixels and the height wraps the content.
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootView.setLayoutParams(lp);

		// Shown from the constructor; creating the object displays it.
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linelayout_pop_share_weixin:
				// Arguments are passed in the order play url, title, text, image url.
				ShareHelper.shareActionPlayurl(context, SHARE_MEDIA.WEIXIN, shareBean.getPlayurl(), shareBean.getTitle(), shareBean.getText(), shareBean.getImgUrl());

				break;
			case R.id.linelayout_pop_share_pengyouquan:
				ShareHelper.shareActionPlayurl(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean.getPlayurl(), shareBean.getTitle(), shareBean.getText(), shareBean.getImgUrl());

				break;
			case R.id.linelayout_pop_share_qq:
				ShareHelper.shareActionPlayurl(context, SHARE_MEDIA.QQ, shareBean.getPlayurl(), shareBean.getTitle(), shareBean.getText(), shareBean.getImgUrl());

				break;
			case R.id.linelayout_pop_share_qqzone:
				ShareHelper.shareActionPlayurl(context, SHARE_MEDIA.QZONE, shareBean.getPlayurl(), shareBean.getTitle(), shareBean.getText(), shareBean.getImgUrl());

				break;
			case R.id.linelayout_pop_share_sina:
				ShareHelper.shareActionPlayurl(context, SHARE_MEDIA.SINA, shareBean.getPlayurl(), shareBean.getTitle(), shareBean.getText(), shareBean.getImgUrl());

				break;
		}
	}


}
