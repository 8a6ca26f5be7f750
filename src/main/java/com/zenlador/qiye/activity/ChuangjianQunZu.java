/*
 * Screen for creating a group: the user types a name, picks a gallery image or takes a photo,
 * crops it to a 150×150 square, and submits. Images flow by request code: camera (1) or gallery
 * (2) leads to a crop (3), and setPicToView stores the cropped bitmap in Logo and writes it out as
 * 123.png. Submitting needs a non-empty trimmed name and a non-null Logo. AddGroup then POSTs a
 * JSON body with CompanyID, Name and a base64 Logo, and the reply's code field decides the toast
 * and whether the screen closes.
 */
package com.zenlador.qiye.activity;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.QiyeUrls;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.FileImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChuangjianQunZu extends Activity implements OnClickListener{

	/**
	 * Camera output target; request 1 crops this file rather than reading the result intent.
	 */
	private java.io.File tempFile;
	private RelativeLayout rl_group_img;
	private ImageView iv_group_img;
	private ListView ll_group_personnel;
	private ArrayList<String> grouplist = new ArrayList<String>();
	DownLoadImage downLoadImage;
	private EditText  et_group_name,et_group_bianji;
	private TextView tv_group_name,tv_qiye_bar;
	TextView tv_name,tv_realname,tv_email,tv_phone,tv_IDcard,tv_title;
	private LinearLayout ll_add_personnel,ll_group_name;
	/**
	 * Cropped bitmap from setPicToView; stays null until a crop succeeds, which blocks submission.
	 */
	Bitmap Logo;
	/**
	 * Taken from the launching intent's "CompanyID" extra and sent unchanged in the request body.
	 */
	String CompanyID;
	private String groupName;
	private String result;
	private AlertDialog builder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_create_group);
		ExampleApplication.addActivity(this);
		Intent intent=getIntent();
		CompanyID=intent.getStringExtra("CompanyID");
		initView();
	}

	private void initView() {
		ll_group_name=(LinearLayout)findViewById(R.id.ll_group_name);
		ll_group_name.setOnClickListener(this);
		et_group_name=(EditText)findViewById(R.id.et_group_name);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText("创建群组");
		
		ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		 tv_qiye_bar=(TextView)findViewById(R.id.tv_qiye_bar);
		 tv_qiye_bar.setOnClickListener(this);
		rl_group_img=(RelativeLayout) findViewById(R.id.rl_group_img);
		 rl_group_img.setOnClickListener(this);
		 // Same name, 123.png, as the file setPicToView saves through FileImage.saveMyBitmap.
		 tempFile = FileImage.getFilePath(FileImage.path, "123.png");
		 iv_group_img = (ImageView) findViewById(R.id.iv_group_img);
		 downLoadImage = new DownLoadImage(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Closes this screen and opens the module screen explicitly instead of relying on the
			// back stack.
			finish();
			startActivity(new Intent(ChuangjianQunZu.this,QiYeModuleActivity.class));
			break;
		case R.id.tv_qiye_bar:
			 // Trimming makes a whitespace-only name count as empty.
			 groupName = et_group_name.getText().toString().trim();
			try {
				// Both name and image are required; otherwise the else branch reports the name
				// first, then the image.
				if (!groupName.equals("") && Logo != null) {
					LoadingDialog.show(this);
					Toast.makeText(ChuangjianQunZu.this, "正在创建请稍后...",
							Toast.LENGTH_SHORT).show();
					// Returns before the server answers; success or failure is handled in
					// AddGroup's callbacks, which also dismiss the loading dialog.
					AddGroup(ExampleApplication.MySharedPreferences.readUSER_ID());
					builder.dismiss();
				}else{
					if (groupName.equals("")) {
						Toast.makeText(ChuangjianQunZu.this, "请添加群组名称！",
								Toast.LENGTH_SHORT).show();
					}else{
						if (Logo == null) {
							Toast.makeText(ChuangjianQunZu.this, "请添加群组图片！",
									Toast.LENGTH_SHORT).show();
						}else{
							
						if (groupName.equals("") && Logo == null) {
							Toast.makeText(ChuangjianQunZu.this, "群组信息不能为空",
									Toast.LENGTH_SHORT).show();
							
						}	
						}	
					}
				}
			} catch (Exception e) {
			}
			break;
		case R.id.rl_group_img:
			GroupImage();
			break;

		default:
			break;
		}
	}

	/**
	 * Centered dialog for editing the name; saving copies the trimmed text into groupName and
	 * tv_group_name, and the back icon discards it.
	 */
	private void GroupName() {
		builder = new AlertDialog.Builder(ChuangjianQunZu.this)
				.create();
		View view = LayoutInflater.from(ChuangjianQunZu.this).inflate(
				R.layout.qiye_qunname_bianji, null);
		builder.setView(view);
		builder.show();
		Window dialogWindow = builder.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		final EditText et_group_bianji=(EditText)view.findViewById(R.id.et_group_bianji);
		android.widget.ImageView iv_group_back =  (android.widget.ImageView) view.findViewById(R.id.iv_group_back);
		TextView tv_qiye_baocun=(TextView)view.findViewById(R.id.tv_qiye_baocun);
		iv_group_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();

			}
		});
		tv_qiye_baocun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				groupName = et_group_bianji.getText().toString().trim();
				tv_group_name.setText(groupName);
				
				builder.dismiss();
			}
		});
	}

	/**
	 * Bottom-anchored chooser dialog: pick starts request 2 and take-photo starts request 1; each
	 * dismisses the dialog after launching.
	 */
	private void GroupImage() {
		final AlertDialog dialog = new AlertDialog.Builder(ChuangjianQunZu.this).create();
		View view = LayoutInflater.from(ChuangjianQunZu.this).inflate(
				R.layout.chanage_head, null);
		dialog.setView(view);
		dialog.show();
		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);

		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
				dialog.dismiss();
			}
		});

		btn_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// With EXTRA_OUTPUT the camera writes the full image to tempFile, so the result
				// intent isn't used for request 1.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(intent, 1);
				dialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	

	/**
	 * Builds {CompanyID, Name, Logo} as JSON and POSTs it as UTF-8 application/json to the URL
	 * from QiyeUrls.AddGroup for this user ID.
	 */
	private void AddGroup(String USERID) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("CompanyID", CompanyID);
			jsonObject.put("Name", groupName);
			try {
				// Reads the fixed-path file and base64-encodes it; if that throws, the Logo key is
				// left out and the request is still sent.
				String Photo = CommonUtils.encodeBase64File(Environment
						.getExternalStorageDirectory() + "/huayou/123.png");
				jsonObject.put("Logo", Photo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String value = jsonObject.toString();
			HttpUtils http = new HttpUtils();
			com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			Log.d("...........", value);
			try {
				params.setBodyEntity(new StringEntity(value, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.setContentType("application/json");
			Log.d("111111111111111111111", QiyeUrls.AddGroup(USERID));
			http.send(HttpRequest.HttpMethod.POST, QiyeUrls.AddGroup(USERID), params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Closes the loading dialog opened in onClick so the user can retry.
							LoadingDialog.dismiss(ChuangjianQunZu.this);
							Toast.makeText(ChuangjianQunZu.this, "系统错误", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							
							try {
								String reply = arg0.result;
								JSONObject jsonObject = new JSONObject(reply);
								// Code 0 shows success and returns to the module screen, -1 means
								// a parameter error, and any other value is shown as a system
								// error.
								int code = jsonObject.getInt("code");
								Log.d("222222222222222222", code+"");
								if (code==0) {
									Toast.makeText(ChuangjianQunZu.this, "创建成功", Toast.LENGTH_SHORT).show();
									LoadingDialog.dismiss(ChuangjianQunZu.this);
									finish();
									startActivity(new Intent(ChuangjianQunZu.this,QiYeModuleActivity.class));
									
								}else if (code==-1) {
									Toast.makeText(ChuangjianQunZu.this, "参数错误", Toast.LENGTH_SHORT).show();
									LoadingDialog.dismiss(ChuangjianQunZu.this);
								}else {
									Toast.makeText(ChuangjianQunZu.this, "系统错误", Toast.LENGTH_SHORT).show();
									LoadingDialog.dismiss(ChuangjianQunZu.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			Log.d(".............", "11111111111111111111111111111");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the camera result; the photo is already in tempFile.
		if (requestCode == 1) {
			try {

				startPhotoZoom(Uri.fromFile(tempFile), 150);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 2) {
			// The gallery returns the chosen image's content URI in data.getData(); a null intent
			// means nothing was picked.
			if (data != null) {
				try {
					Log.i("xiaoqiang", "smdongxi==" + data.getData());

					startPhotoZoom(data.getData(), 150);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 3) {
			// The crop result carries the bitmap in its extras, which setPicToView reads.
			if (data != null) {
				try {
					setPicToView(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 4) {
			try {

				
				tv_email.setText(data.getStringExtra("str"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 5) {
			try {

				tv_name.setText(data.getStringExtra("str"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 6) {
			try {

				tv_phone.setText(data.getStringExtra("str"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 7) {
			try {
				tv_realname.setText(data.getStringExtra("str"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 8) {
			try {
				// Mask the middle of the ID number
				String str = data.getStringExtra("str");
				// Keeps the first three characters and everything from index 15 on, with twelve
				// asterisks between; an 18-character value gives 3 + 12 + 3 = 18 characters.
				// Shorter strings throw, and the catch below only logs.
				String str1 = str.substring(0, 3);
				int length = str.length();
				String str0 = str.substring(15, length);
				String str3 = str1 + "************" + str0;
				tv_IDcard.setText(str3);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Asks the system crop activity for a 1:1 square of size × size pixels; return-data true
		// puts the bitmap in the result's "data" extra, and the result comes back as request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		Log.i("xiaoqiang", "裁剪");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		Log.i("xiaoqiang", "extras=" + extras);
		if (extras != null) {
			// Setting Logo here is what makes the submit check pass.
			Logo = (Bitmap) extras.getParcelable("data");
			Log.i("xiaoqiang", "保存==" + Logo);
			if (Logo != null) {
				iv_group_img.setImageBitmap(Logo);

				try {
					// A failed save is only logged; Logo stays set and the preview is kept.
					FileImage.saveMyBitmap("123.png", Logo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(ChuangjianQunZu.this, "保存成功", 300).show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the module screen and finishes this one, and the key still goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(ChuangjianQunZu.this,QiYeModuleActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
