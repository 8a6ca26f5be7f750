/*
 * Shows the signed-in user's stored profile (nickname, real name, masked ID value, masked mobile,
 * email and avatar) and sends each row to its own editing screen, then writes back whatever text
 * that screen returns in the extra "str". The avatar row opens a bottom dialog that either picks a
 * gallery image (request 2) or captures a photo into tempFile (request 1). Both paths feed the
 * crop intent (request 3), whose returned bitmap is shown, saved as "123.png", Base64-encoded and
 * posted to the server. The request codes are what tie onClick, startPhotoZoom and
 * onActivityResult together.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.FileImage;
import com.zenlador.view.RoundedImageView;

import java.io.File;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChageInforMationActivity extends Activity implements
		View.OnClickListener {

	TextView tv_title, tv_name, tv_phone, tv_email, tv_realname, tv_IDcard;
	ImageView im_back;
	RoundedImageView im_photo_infortion;
	RelativeLayout re_user_name, re_user_ID, re_phone, re_name, re_email;
	RelativeLayout re_chageinformationn;
	DownLoadImage downLoadImage;
	/**
	 * Holds the full ID value read from the stored profile; it is passed whole to the ID editing
	 * screen, while tv_IDcard shows only a masked form.
	 */
	String Idcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chageinformation_main);
		ExampleApplication.addActivity(this);
		// init must run after setContentView because every findViewById call in it needs the
		// inflated layout.
		init();
	}

	public void init() {
		downLoadImage = new DownLoadImage(this);
		// tempFile is assigned before any click can reach the camera handler, which passes it as
		// EXTRA_OUTPUT and later crops from it.
		tempFile = FileImage.getFilePath(FileImage.path, "123.png");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("用户信息修改");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		re_user_name = (RelativeLayout) findViewById(R.id.re_user_name);
		re_user_name.setOnClickListener(this);
		re_user_ID = (RelativeLayout) findViewById(R.id.re_user_ID);
		re_user_ID.setOnClickListener(this);
		re_phone = (RelativeLayout) findViewById(R.id.re_phone);
		re_phone.setOnClickListener(this);
		re_name = (RelativeLayout) findViewById(R.id.re_name);
		re_name.setOnClickListener(this);
		re_email = (RelativeLayout) findViewById(R.id.re_email);
		re_email.setOnClickListener(this);

		re_chageinformationn = (RelativeLayout) findViewById(R.id.re_chageinformation);
		re_chageinformationn.setOnClickListener(this);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_realname = (TextView) findViewById(R.id.tv_realname);
		tv_IDcard = (TextView) findViewById(R.id.tv_IDcard);
		im_photo_infortion = (RoundedImageView) findViewById(R.id.im_photo_infortion);
		try {

			// The stored user info is a JSON string whose "data" field is itself a JSON string, so
			// it is parsed twice; getString throws on any missing key, which jumps to the catch
			// and leaves the later views unset.
			String data = new JSONObject(ExampleApplication.MySharedPreferences
					.readUserInfor()).getString("data");
			JSONObject dataobject = new JSONObject(data);
			String nickname = dataobject.getString("NickName");
			String phone = dataobject.getString("Mobile");
			String realname = dataobject.getString("RealName");
			Idcard = dataobject.getString("IDCard");
			if (nickname != null && !"".equals(nickname)) {
				tv_name.setText(nickname);
			} else {
				tv_name.setText("");
			}
			// Real name and ID also reject the literal text "null", which org.json's getString
			// returns for a JSON null value.
			if (realname != null && !"".equals(realname)
					&& !"null".equals(realname)) {
				tv_realname.setText(realname);
			} else {
				tv_realname.setText("");
			}
			if (Idcard != null && !"".equals(Idcard)
					&& !"null".equals(Idcard)) {
				// Keeps the first three characters and everything from index 14 on, so an
				// 18-character value shows characters 0-2 and 14-17 around twelve asterisks; a
				// value shorter than 14 characters throws into the catch.
				String show_id = Idcard.substring(0, 3) + "************"
						+ Idcard.substring(14);
				tv_IDcard.setText(show_id);
			} else {
				tv_IDcard.setText("");
			}

			// Keeps characters 0-2 and 7 onward, so 13812345678 shows as 138****5678; a value
			// shorter than 7 characters throws into the catch.
			if (phone != null && !"".equals(phone)) {
				// 手机号中间四位打码显示
				String num = phone.substring(0, 3) + "****"
						+ phone.substring(7, phone.length());
				tv_phone.setText(num);
			} else {
				tv_phone.setText("");
			}

			// 获取用户邮箱
			String email = dataobject.getString("Email");
			if (email != null && !"".equals(email)) {
				tv_email.setText(email);
			} else {
				tv_email.setText("");
			}
			// 获取用户头像
			String imaurl = dataobject.getString("HeadImageURL");
			Log.e("zsy", "imaurl=" + imaurl);
			// Without a connection the avatar falls back to a bundled drawable instead of loading
			// USER_HEARD plus the stored path.
			if (CommonUtils.isNetWorkConnected(this)) {
				// 设置头像
				downLoadImage.DisplayImage(ConstantValue.USER_HEARD + imaurl,
						im_photo_infortion);
			} else {
				im_photo_infortion.setBackgroundResource(R.drawable.moren_new);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.re_chageinformation:
			// The dialog is shown before its buttons are wired; the buttons live in the inflated
			// chanage_head view, not in the activity layout.
			final AlertDialog builder = new AlertDialog.Builder(this)
					.create();
			View view1 = LayoutInflater.from(this).inflate(
					R.layout.chanage_head, null);
			builder.setView(view1);
			builder.show();
			final Button btn_pick_photo = (Button) view1
					.findViewById(R.id.btn_pick_photo);
			final Button btn_cancel = (Button) view1
					.findViewById(R.id.btn_cancel);
			final Button btn_take_photo = (Button) view1
					.findViewById(R.id.btn_take_photo);
			// Gravity is applied to the dialog's window after show, which places the sheet at the
			// bottom of the screen.
			Window dialogWindow = builder.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);// 显示在底部
			dialogWindow.setAttributes(lp);

			btn_pick_photo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, 2);
				}
			});

			btn_take_photo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to tempFile rather than into the result
					// Intent, so the request-1 branch crops from the file and ignores the returned
					// data.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(tempFile));
					startActivityForResult(intent, 1);
				}
			});

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					builder.dismiss();
				}
			});
			break;
		// Each edit screen gets its own request code (6 phone, 5 nickname, 4 email, 7 real name, 8
		// ID), and onActivityResult uses that code to choose which TextView receives the returned
		// "str".
		case R.id.re_phone:
			startActivityForResult(new Intent(this, ChagePhoneActivity.class), 6);
			break;
		case R.id.re_name:
			startActivityForResult(
					new Intent(this, ChageNameActivity.class).putExtra("name",
							tv_name.getText().toString()), 5);
			break;
		case R.id.re_email:
			startActivityForResult(
					new Intent(this, ChageEmailActivity.class).putExtra(
							"email", tv_email.getText().toString()), 4);
			break;
		case R.id.re_user_name:
			startActivityForResult(
					new Intent(this, ChageUserName.class).putExtra("realname",
							tv_realname.getText().toString()), 7);
			break;
		case R.id.re_user_ID:
			// The ID screen gets the unmasked Idcard, unlike the other screens, which are
			// prefilled from the displayed text.
			startActivityForResult(
					new Intent(this, ChageIDCard.class).putExtra("idcard",
							Idcard), 8);
			break;
		case R.id.im_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 拍照后图片保存的文件
	private File tempFile;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Codes 1 and 2 both start a 150-pixel square crop, and code 3 handles the cropped
			// bitmap; codes 4-8 read "str" from the returned Intent, and if that Intent is null
			// the exception is caught and printed.
			if (requestCode == 1) {
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			} else if (requestCode == 2) {
				if (data != null) {
					Log.i("xiaoqiang", "smdongxi==" + data.getData());
					startPhotoZoom(data.getData(), 150);
				}
			} else if (requestCode == 3) {
				if (data != null) {
					setPicToView(data);
				}
			} else if (requestCode == 4) {
				tv_email.setText(data.getStringExtra("str"));
			} else if (requestCode == 5) {
				tv_name.setText(data.getStringExtra("str"));
			} else if (requestCode == 6) {
				tv_phone.setText(data.getStringExtra("str"));
			} else if (requestCode == 7) {
				tv_realname.setText(data.getStringExtra("str"));
			} else if (requestCode == 8) {
				String result_id = data.getStringExtra("str");
				// Keeps the first three characters and everything from index 15 on; for an
				// 18-character value, that is characters 0-2 and 15-17.
				String show_id = result_id.substring(0, 3) + "************"
						+ result_id.substring(15);
				tv_IDcard.setText(show_id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// super is still reached after any exception caught above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requests a square crop of size by size returned inline as a bitmap ("return-data"), so the
	 * result comes back under request 3 with the image in its extras; size 150 gives 150×150.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		Log.i("xiaoqiang", "裁剪");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Does nothing unless the crop result carries a "data" bitmap; save and upload are in separate
	 * try blocks, so a failed save still goes on to encode and upload the file at external storage
	 * /huayou/123.png.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		Log.i("xiaoqiang", "extras=" + extras);
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Log.i("xiaoqiang", "保存==" + photo);
			if (photo != null) {
				im_photo_infortion.setImageBitmap(photo);
				try {
					FileImage.saveMyBitmap("123.png", photo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					UpdateUserHeadImg(CommonUtils.encodeBase64File(Environment
							.getExternalStorageDirectory() + "/huayou/123.png"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts form fields userid, read from preferences, and base64img; the response goes to the
	 * UpdateUserHeadImg callback field below.
	 */
	public void UpdateUserHeadImg(String base64) {
		KeChengHttpUtils http = new KeChengHttpUtils(this,
				HttpUrls.UpdateUserHeadImg(), UpdateUserHeadImg, "正在上传你头像,请稍后...");
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("userid", ExampleApplication.MySharedPreferences
				.readUSER_ID());
		ajaxParams.put("base64img", base64);
		http.postZsyHttp(ajaxParams);
	}

	/**
	 * Only a response with code 0 shows success; any other code, a JSON parse failure or a
	 * transport error all show the same connection-failure toast.
	 */
	Results UpdateUserHeadImg = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					Toast.makeText(ChageInforMationActivity.this, "修改成功", 300)
							.show();
				} else {
					Toast.makeText(ChageInforMationActivity.this, "网络连接失败", 300)
							.show();
				}
			} catch (JSONException e) {
				Toast.makeText(ChageInforMationActivity.this, "网络连接失败", 300)
						.show();
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast.makeText(ChageInforMationActivity.this, "网络连接失败", 300).show();
		}
	};

}
