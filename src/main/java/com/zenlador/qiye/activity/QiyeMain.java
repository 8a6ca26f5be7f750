/*
 * Shows one company's profile and lets an authorised user edit it. onCreate fetches the company
 * for the stored user ID and fills the name, the four edit fields and the logo. The same fetch
 * stores the company id that the later update sends back. The edit control switches the form into
 * edit mode. The logo can be replaced from the gallery (request 2) or the camera (request 1);
 * either result is cropped (request 3), then shown and saved as 123.png. The done control posts
 * the fields plus the optional base64 logo as JSON, and returns the form to read-only on success.
 */
package com.zenlador.qiye.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.FileImage;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class QiyeMain extends BaseAvtivity implements OnClickListener{
	ImageView iv_back,img_xiugai;
	TextView tv_qiye_zhuye_bianji,tv_wancheng;//编辑
	EditText ed_tongxun_naddr,//通信地址
	ed_jianjie,//公司简介
	ed_tongxun_num,//通信电话
	ed_email;//邮箱
	TextView tv_qiye_name;
	ImageView im_photo_infortion;
	String id;//公司ID
	private File tempFile;
	/**
	 * Loads the company logo from its URL into an ImageView once the profile arrives.
	 */
	DownLoadImage downLoadImage=new DownLoadImage(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_zhuye);
		ExampleApplication.addActivity(this);
		initView();
		GetUserCompany(ExampleApplication.MySharedPreferences.readUSER_ID());
	}
	
	//根据userID获取公司信息
	private void GetUserCompany(String readUSER_ID) {
		try {
			// The response is handled asynchronously by the GetUserCompany callback below, which
			// also fills the id field used by the update.
			new KeChengHttpUtils(this, QiyeUrls.GetUserCompany(readUSER_ID), GetUserCompany,"").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
 	}

	Results GetUserCompany=new Results() {
		
		@Override
		public void Successful(String succ) {
			 Log.i("tag", succ);
			try {
			 JSONObject jsonObject=new JSONObject(succ);
			int code=jsonObject.getInt("code");
			// "data" is read before the code is checked, so a reply without a data object throws
			// here, lands in the catch, and leaves every field unfilled.
			JSONObject jsonObject2=jsonObject.getJSONObject("data");
			if (code==0) {
				// Kept in a field because XiuGaiQiYeMain sends it back as "ID"; until this runs it
				// is null, and org.json drops a key put with a null value.
				id=jsonObject2.getString("ID");
				String name=jsonObject2.getString("Name");
				String Phone=jsonObject2.getString("Phone");
				String Introduction=jsonObject2.getString("Introduction");
				String Email=jsonObject2.getString("Email");
				String Address=jsonObject2.getString("Address");
				String CompanyLogo=jsonObject2.getString("CompanyLogo");
				tv_qiye_name.setText(name);
				Log.i("fdsfdsdfd", Email.toUpperCase()+"1000000000000");
				// getString turns a JSON null into the text "null", so that text is what gets
				// replaced with an empty field.
				if (Email!=null&&!Email.equals("null")) {
					ed_email.setText(Email);
				}else {
					ed_email.setText("");
				}
				if (Introduction!=null&&!Introduction.equals("null")) {
					ed_jianjie.setText(Introduction);
				}else {
					ed_jianjie.setText("");
				}
				if (Address!=null&&!Address.equals("null")) {
					ed_tongxun_naddr.setText(Address);
				}else {
					ed_tongxun_naddr.setText("");
				}
				if (Phone!=null&&!Phone.equals("null")) {
					ed_tongxun_num.setText(Phone);
				}else {
					ed_tongxun_num.setText("");
				}
			
				// The logo URL is the USER_HEARD prefix followed by the CompanyLogo value from the
				// server.
				downLoadImage.DisplayImage(ConstantValue.USER_HEARD+CompanyLogo, im_photo_infortion);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
			
		}
	};
	private void initView() {
	iv_back=(ImageView)findViewById(R.id.iv_back);
	iv_back.setOnClickListener(this);
	// The camera writes its photo to this file, and onActivityResult crops it from there.
	tempFile=FileImage.getFilePath(FileImage.path,"123.png");
	tv_qiye_zhuye_bianji=(TextView)findViewById(R.id.tv_qiye_zhuye_bianji);
	// The edit control is clickable only when the stored user ID equals ConstantValue.isCreat.
	// Otherwise it is made INVISIBLE, so it still keeps its space in the layout.
	if (ConstantValue.isCreat.equals(ExampleApplication.MySharedPreferences.readUSER_ID())) {
		//编辑按钮
		tv_qiye_zhuye_bianji.setOnClickListener(this);
	}else {
		tv_qiye_zhuye_bianji.setVisibility(View.INVISIBLE);
	}
	
	tv_qiye_name=(TextView)findViewById(R.id.tv_qiye_name);
	 ed_tongxun_naddr=(EditText)findViewById(R.id.ed_tongxun_naddr);
	 ed_jianjie=(EditText)findViewById(R.id.ed_jianjie);
	 ed_tongxun_num=(EditText)findViewById(R.id.ed_tongxun_num);
	 ed_email=(EditText)findViewById(R.id.ed_email);
	 img_xiugai=(ImageView) findViewById(R.id.img_xiugai);//修改图片
	 img_xiugai.setOnClickListener(this);
	 im_photo_infortion=(ImageView) findViewById(R.id.gs_logo);//公司头像
	 tv_wancheng=(TextView) findViewById(R.id.tv_wancheng);//完成点击事件
	 tv_wancheng.setOnClickListener(this);
	 
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back://返回
			// Leaving goes back to QiYeModuleActivity explicitly; onKeyDown does the same for the
			// hardware back key.
			finish();
			this.startActivity(new Intent(QiyeMain.this, QiYeModuleActivity.class));
			break;
		case R.id.tv_qiye_zhuye_bianji:
			//编辑状态
			tv_qiye_zhuye_bianji.setVisibility(View.GONE);
			tv_wancheng.setVisibility( View.VISIBLE);
			ed_tongxun_naddr.setEnabled(true);
			ed_jianjie.setEnabled(true);
			 ed_tongxun_num.setEnabled(true);
			 ed_email.setEnabled(true);
			img_xiugai.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_wancheng://完成
			//将ed值取出来
			String tongxun_naddr=ed_tongxun_naddr.getText().toString().trim();
			String jianjie=ed_jianjie.getText().toString().trim();
			String tongxun_num=ed_tongxun_num.getText().toString().trim();
			String email=ed_email.getText().toString().trim();
			//再掉接口
			
			try {
				//先将要传给后台的图片路径、先转换成String类型、再base64
				String logoPath=Environment.getExternalStorageDirectory()+ "/huayou/123.png";
				// 未选择新Logo时不传CompanyLogo
				String stringbase64=new File(logoPath).exists()?CommonUtils.encodeBase64File(logoPath):null;
				
				XiuGaiQiYeMain(tongxun_naddr,jianjie,tongxun_num,email,stringbase64);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.img_xiugai:
			// A bottom-anchored dialog offers gallery, camera or cancel; the gallery and camera
			// choices leave it open while the picker runs.
			final AlertDialog builder=new AlertDialog.Builder(QiyeMain.this).create();
			View dialog_view = LayoutInflater.from(this).inflate(
					R.layout.chanage_head, null);
			builder.setView(dialog_view);
			builder.show();
			Button btn_pick_photo = (Button)dialog_view.findViewById(R.id.btn_pick_photo);//相册选择任务
			Button btn_cancel = (Button) dialog_view.findViewById(R.id.btn_cancel);//取消
			Button btn_take_photo = (Button)dialog_view.findViewById(R.id.btn_take_photo);//拍照选择任务
			Window dialogWindow = builder.getWindow(); 
			WindowManager.LayoutParams lp =dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);//设置在底部弹出
			dialogWindow.setAttributes(lp);
			btn_pick_photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {// 相册选择图片
                    Intent intent=new Intent(Intent.ACTION_PICK,null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    // Request code 2 tells onActivityResult that the picked image's Uri is in
                    // data.getData().
                    startActivityForResult(intent, 2);
				}
			});
			//拍照选择图片
			btn_take_photo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT set, the camera writes to tempFile instead of returning
					// data, which is why request 1 crops from tempFile.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					startActivityForResult(intent, 1);
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消
					builder.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}
	
	//修改公司信息
	private void XiuGaiQiYeMain(String tongxunaddr,String jianjie,String tongxun_num,String email,String stringbase64) {
		
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("ID", id);//公司id
			// The name is taken from the read-only TextView, so the update always resends the name
			// the fetch displayed.
			jsonObject.put("Name", tv_qiye_name.getText().toString());//公司名字
			jsonObject.put("Phone",tongxun_num);//公司电话
			jsonObject.put("Introduction", jianjie);//公司简介
			jsonObject.put("CompanyLogo", stringbase64);//公司Logo
			jsonObject.put("Email", email);//邮箱
			jsonObject.put("Address", tongxunaddr);//公司地址
			String QiYeMain=jsonObject.toString();
			HttpUtils httpUtils = new HttpUtils();
			Log.i("tag", QiYeMain);
			RequestParams params = new RequestParams();
			try {
				// The whole profile goes as a UTF-8 JSON body rather than form parameters, so the
				// content type is set to match.
				params.setBodyEntity(new StringEntity(QiYeMain, "UTF-8"));
				params.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					QiyeUrls.XiugaiMain(),
					params,
					new RequestCallBack<String>() {
						
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								String reply=arg0.result;
								Log.i("bumen", reply);
								JSONObject jsonObject=new JSONObject(reply);
								int code=jsonObject.getInt("code");
								// Code 0 returns the form to read-only. Codes -1, -2 and -3 map to
								// parameter error, empty company name and unknown company; any
								// other code shows a system error.
								if (code==0) {
									Toast.makeText(QiyeMain.this, "修改成功", Toast.LENGTH_SHORT).show();
							 tv_qiye_zhuye_bianji.setVisibility(View.VISIBLE);
									tv_wancheng.setVisibility( View.GONE);
									  ed_tongxun_naddr.setEnabled(false);
									 ed_jianjie.setEnabled(false);
					                 ed_tongxun_num.setEnabled(false);
									 ed_email.setEnabled(false);
									img_xiugai.setVisibility(View.GONE);
								}else if (code==-1) {
									Toast.makeText(QiyeMain.this, "参数错误", Toast.LENGTH_SHORT).show();
								}else if (code==-2) {
									Toast.makeText(QiyeMain.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
								}else if (code==-3) {
									Toast.makeText(QiyeMain.this, "公司不存在", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(QiyeMain.this, "系统错误", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Only requestCode is checked, not resultCode. Camera and gallery results both go
				// to startPhotoZoom at 150, and its crop result comes back as request 3.
				if (requestCode == 1) { // 拍照返回的
					try {
						startPhotoZoom(Uri.fromFile(tempFile), 150);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (requestCode == 2) { // 直接从相册获取
					try {
						// A cancelled pick can deliver null data, and then nothing is cropped.
						if (data!=null) {
							Log.i("xiaoqiang", "smdongxi=="+data.getData());
							startPhotoZoom(data.getData(), 150);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (requestCode == 3) {
					if (data!=null) {
						try {
							setPicToView(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startPhotoZoom(Uri uri, int size) {
		// Calls the system crop action with a 1:1 aspect ratio and a size×size output. With size
		// 150 the result is a 150×150 bitmap, which return-data places in the result extras under
		// "data".
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		Log.i("xiaoqiang", "裁剪");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent,3);
		
	}

	private void setPicToView(Intent picdata) {
		// Reads the cropped bitmap from the "data" extra. If the bitmap is present, it is shown in
		// the logo view and saved as 123.png for the next upload.
		Bundle extras = picdata.getExtras();
		Log.i("xiaoqiang", "extras="+extras);
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Log.i("xiaoqiang", "保存=="+photo);
			if (photo!=null) {
				im_photo_infortion.setImageBitmap(photo);
				try {
					// The bitmap is written under the same file name that the done handler checks
					// before base64-encoding the upload.
					FileImage.saveMyBitmap("123.png", photo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(this, "保存成功", 300).show();
			}
			

		}
	}
	//返回事件
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The next screen is started before finish, and the key is then still passed to super,
			// which also handles back.
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				startActivity(new Intent(QiyeMain.this,QiYeModuleActivity.class));
				finish();
		    }
			return super.onKeyDown(keyCode, event);
		}
}
