/*
 * Shows a popup whose image is loaded from pic with Glide. A tap on the close icon only cancels
 * the dialog. A tap on the image first opens a screen chosen by jumpType and then cancels the
 * dialog. The screen is a web page, video player, teacher details, album details, a fixed
 * membership page or one of two list screens, and url and title carry its arguments.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.CourseVideoPlayerActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.home.activity.AlbumDetailActivity;
import com.zenlador.main.activity.modular.home.activity.AlbumMoreActivity;
import com.zenlador.main.activity.modular.home.activity.HomeListMoreActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.starteacher.activity.StarTeacherDetailsActivity;

public class PushDialog implements OnClickListener{
	
	/**
	 * Context this instance was built from; it starts the activities.
	 */
	private Context context;
	private ImageView giftbag_img_close;
	private ImageView giftbag_img;
	private final Dialog dialog;

	/**
	 * Overwritten by the constructor. Values 1 to 7 pick a screen, and any other value makes a tap
	 * on the image only close the dialog.
	 */
	int jumpType = 0;
	/**
	 * Its meaning depends on jumpType: a page or video address for 1 and 2, a numeric id for 3 and
	 * 7, an id string for 4 and 6, and it is ignored for 5.
	 */
	private String url;
	private String pic;
	private String title;

	private int productid;


	public PushDialog(Context context,int jumpType,String url,String pic,String title){
		this.context = context;
		this.jumpType  = jumpType;
		this.url = url;
		this.pic = pic;
		this.title = title;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_giftbag, null);
		giftbag_img = (ImageView) view.findViewById(R.id.giftbag_img);
		
		Glide.with(context).load(pic).into(giftbag_img);
		
		giftbag_img_close = (ImageView) view.findViewById(R.id.giftbag_img_close);
		dialog = new Dialog(context,R.style.themeDialog);
		dialog.setContentView(view);
		
		giftbag_img.setOnClickListener(this);
		giftbag_img_close.setOnClickListener(this);
	}
	
	public void show(){
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.giftbag_img_close:
			
			dialog.cancel();
			
			
			break;

		case R.id.giftbag_img:
			// The target activity is started from the constructor's context before the dialog is
			// cancelled.
			LingJuan();
			dialog.cancel();

			
			break;

		default:
			break;
		}
		
		
	}
	
	
	private void LingJuan(){
		switch (jumpType){
			case 1:
				//H5页面
				boolean isShareLayout = false;
				boolean isShareImage = false;



				// These are plain substring checks, so "...?share=true&sharepic=true" sets both
				// flags.
				if (url.indexOf("share=true") != -1) {

					isShareLayout = true;
				}
				if (url.indexOf("sharepic=true") != -1) {

					isShareImage = true;
				}
				// A url that contains "userID" anywhere only has its "{userID}" placeholder
				// replaced. Otherwise the id is appended, so "p?a=1" becomes "p?a=1&userID=" plus
				// the stored id. The result is written back into the url field.
				if (url.contains("userID")) {

					url = url.replace("{userID}", ExampleApplication.sharedPreferences.readUserId());
				} else {

					url = url + "&userID=" + ExampleApplication.sharedPreferences.readUserId();
				}

				Bundle bundle=new Bundle();
				Intent intent = new Intent(context, WebActivity.class);
				bundle.putString("url", url);
				bundle.putString("titles", title);
				// The share flag is passed as an int, 1 or 0, while the image flag is passed as a
				// boolean.
				bundle.putInt("homedialog", isShareLayout ? 1 : 0);
				bundle.putBoolean("isShareImage", isShareImage);
				intent.putExtras(bundle);


				context.startActivity(intent);

				break;
			case 2:
			//视频播放
				CourseVideoPlayerActivity.open(context,url,"");
				break;

			case 3:
				//专家详情
				Bundle bundle3=new Bundle();
				Intent intent3 = new Intent(context, StarTeacherDetailsActivity.class);
				// url must hold a decimal integer here; otherwise parseInt throws
				// NumberFormatException.
				bundle3.putInt("teacherId",Integer.parseInt(url));
				intent3.putExtras(bundle3);
				context.startActivity(intent3);
				break;
			case 4:
				//专辑详情
				Bundle bundle4=new Bundle();
				Intent intent4 = new Intent(context, AlbumDetailActivity.class);
				bundle4.putString("topId",url);
				intent4.putExtras(bundle4);
				context.startActivity(intent4);

				break;
			case 5:
				//开通会员

				Intent intent5 = new Intent(context, WebActivity.class);
				// The address is built from the pay path and the stored user id with
				// PlatformType=2, not from url.
				intent5.putExtra("url", InterfaceUrl.intefacePayPath +"/Share/Vip/Open?UID=" +
						ExampleApplication.sharedPreferences.readUserId() + "&PlatformType=2");
				intent5.putExtra("titles", "开通会员");

				context.startActivity(intent5);
				break;

			case 6:
				Bundle bundle6=new Bundle();
				Intent intent6 = new Intent(context, HomeListMoreActivity.class);
				bundle6.putString("lanmuId", url);
				bundle6.putInt("tag",1);
				bundle6.putString("title",title);
				intent6.putExtras(bundle6);
				context.startActivity(intent6);
				break;
			case 7:
				//专辑more
				Bundle bundle7=new Bundle();
				Intent intent7 = new Intent(context, AlbumMoreActivity.class);
				// As with jumpType 3, url must parse as an int.
				bundle7.putInt("lanmuId",Integer.parseInt(url));
				bundle7.putString("title",title);
				intent7.putExtras(bundle7);
				context.startActivity(intent7);

				break;
		}
	}
}
