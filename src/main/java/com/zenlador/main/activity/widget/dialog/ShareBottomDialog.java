/*
 * Shows a bottom sheet with five share targets as soon as it is constructed. When pic is empty, a
 * tap shares the link data from shareBean through ShareHelper.shareActionAll. Otherwise the image
 * at pic is shared as a local file. download reuses a non-empty cached file or fetches it
 * asynchronously, then calls share; download errors only produce a toast.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.okgo.utils.HttpUtils;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.utils.FileUtils;
import com.zenlador.main.activity.utils.JIFenType;
import com.zenlador.main.activity.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareBottomDialog implements OnClickListener {
	private Activity context;
	private ShareBean shareBean;
	private int type;
	private int producttypeid;
	/**
	 * Image address. When it is null or empty, every target shares link data instead of this
	 * image.
	 */
	String pic;

	public ShareBottomDialog(Activity activity, ShareBean shareBean) {

		// Passes "" for pic, so every tap takes the link-share branch.
		this(activity,shareBean,"");

	}

	Dialog mDialog;
	public ShareBottomDialog(Activity context, ShareBean shareBean, String pic) {

		this.pic = pic;

		this.context = context;
		this.shareBean = shareBean;

		// Read once here and passed unchanged with every link share.
		type = shareBean.getType();
		producttypeid = shareBean.getId();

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

		// Non-null only because setContentView above attached the view. The width becomes the full
		// screen width in pixels and the height wraps the content.
		ViewGroup.LayoutParams lp = rootView.getLayoutParams();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		rootView.setLayoutParams(lp);

		// Shown from the constructor, so creating the object is enough to display it.
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linelayout_pop_share_weixin:
				if(TextUtils.isEmpty(pic)) {
					ShareHelper.shareActionAll(context, SHARE_MEDIA.WEIXIN, shareBean.getImgUrl(), shareBean.getText(),
							shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
				}else {
					download(pic,SHARE_MEDIA.WEIXIN);
				}

				break;
			case R.id.linelayout_pop_share_pengyouquan:
				if(TextUtils.isEmpty(pic)) {
					ShareHelper.shareActionAll(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean.getImgUrl(), shareBean.getText(),
							shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
				}else {
					download(pic,SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				break;
			case R.id.linelayout_pop_share_qq:
				if(TextUtils.isEmpty(pic)) {
					ShareHelper.shareActionAll(context, SHARE_MEDIA.QQ, shareBean.getImgUrl(), shareBean.getText(),
							shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
				}else {
					download(pic,SHARE_MEDIA.QQ);
				}
				break;
			case R.id.linelayout_pop_share_qqzone:
				if(TextUtils.isEmpty(pic)) {
					ShareHelper.shareActionAll(context, SHARE_MEDIA.QZONE, shareBean.getImgUrl(), shareBean.getText(),
							shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
				}else {
					download(pic,SHARE_MEDIA.QZONE);
				}
				break;
			case R.id.linelayout_pop_share_sina:
				if(TextUtils.isEmpty(pic)) {
					ShareHelper.shareActionAll(context, SHARE_MEDIA.SINA, shareBean.getImgUrl(), shareBean.getText(),
							shareBean.getTargetUrl(), shareBean.getTitle(), producttypeid, type);
				}else {
					download(pic,SHARE_MEDIA.SINA);
				}
				break;
		}
	}

	/**
	 * The parameter type shadows the int field type, so inside this method type is the SHARE_MEDIA
	 * target.
	 */
	private void download(String url, final SHARE_MEDIA type) {

		final File file = new File(FileUtils.getDownloadPath(url));
		// An existing file is shared at once without downloading. A zero-length file counts as
		// absent and is fetched again.
		if(file.exists()&&file.length()>0){
			share(file,type);
		}else{
			HttpUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast("正在上传分享内容...");
				}
			});

			try{
				// Saves into the file's parent directory under its name, so onResponse can share
				// the same File object. onError only shows a toast and shares nothing.
				OkUtil.downloadAsyn(url, file.getParentFile().getAbsolutePath(), file.getName(), new OkUtil.ResultCallback() {
					@Override
					public void onError(final Request request, Exception e) {
						HttpUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast("网络质量不佳");
							}
						});
					}

					@Override
					public void onResponse(String url, int id, String message, String data, JSONObject json, JSONArray josnArray) {
						ShareBottomDialog.this.share(file,type);
					}
				});
			}catch (Exception e){
				// Catches exceptions thrown while starting the download, not failures reported
				// later through onError.
				HttpUtils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showToast("获取分享信息异常");
					}
				});
			}
		}

	}

	private void share(File file,SHARE_MEDIA type) {
		// Every image share passes JIFenType.QIXI, whatever the target.
		ShareHelper.shareActionImageF(context,type,file, JIFenType.QIXI);
	}

}
