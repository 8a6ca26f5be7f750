/*
 * Shows and edits the signed-in user's profile. Each time the screen resumes, getUserInfo fetches
 * the profile, stores every field in SharedpUtil, and refresh() redraws the rows from those stored
 * values. Rows open editors: a date picker for birthday, a bottom wheel dialog for sex, an address
 * wheel filled by getAddress, and child activities for nickname, email and industry, whose results
 * come back through onActivityResult under request codes 4 to 6. Field edits go through
 * setUserInfo with a numeric type (2 sex, 3 birthday, 4 address), and a successful save reloads
 * the profile. Image results under request codes 1, 2, 3 and 99 end in setHeadImage, which posts
 * the image file as base64.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.pickerview.view.TimePickerView;
import com.zenlador.main.activity.pickerview.view.WheelView;
import com.zenlador.main.activity.selectaddress.model.AddressDtailsEntity;
import com.zenlador.main.activity.selectaddress.model.AddressModel;
import com.zenlador.main.activity.selectaddress.utils.Utils;
import com.zenlador.main.activity.selectaddress.view.ChooseAddressWheel;
import com.zenlador.main.activity.selectaddress.view.listener.OnAddressChangeListener;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.FileCache;
import com.zenlador.main.activity.utils.PhotoUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.encrypt.MD5;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.DialogManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyInformationActivity extends BaseActivity implements OnAddressChangeListener,View.OnClickListener{
	@ViewInject(R.id.titlebar_left)
	LinearLayout titlebar_left;
	@ViewInject(R.id.main_statuTop)
	View main_statuTop;
	@ViewInject(R.id.titlebar_text)
	TextView titlebar_text;

	@ViewInject(R.id.line_user_emile)
	private LinearLayout line_user_emile;

	@ViewInject(R.id.line_user_industry)
	private LinearLayout line_user_industry;

	@ViewInject(R.id.line_user_address)
	private LinearLayout line_user_address;

	@ViewInject(R.id.line_user_birthday)
	private LinearLayout line_user_birthday;

	@ViewInject(R.id.line_user_sex)
	private LinearLayout line_user_sex;

	@ViewInject(R.id.line_user_nickname)
	private LinearLayout line_user_nickname;

	@ViewInject(R.id.line_user_head)
	private LinearLayout line_user_head;

	@ViewInject(R.id.img_userhead)
	private ImageView img_userhead;

	@ViewInject(R.id.te_usernickname)
	private TextView te_usernickname;

	@ViewInject(R.id.te_user_emile)
	private TextView te_user_emile;

	@ViewInject(R.id.te_user_industry)
	private TextView te_user_industry;

	@ViewInject(R.id.te_useraddress)
	private TextView te_useraddress;

	@ViewInject(R.id.te_user_sex)
	private TextView te_user_sex;

	@ViewInject(R.id.img_user_birthday)
	private TextView img_user_birthday;

	/**
	 * Created in initWheel and filled later by initData, so it must exist before the city list
	 * response arrives.
	 */
	private ChooseAddressWheel chooseAddressWheel = null;
	TimePickerView pvTime;

	/**
	 * Sex wheel items; on submit "男" is sent as 1 and "女" as 0, matching refresh, which shows "男"
	 * only for 1.
	 */
	private String[] PLANETS = new String[] { "男", "女" };
	/**
	 * Last item chosen in the sex dialog, read by its submit button.
	 */
	String slect_sex = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		x.view().inject(this);
		setStatuTop(main_statuTop);
		setStatuDark(true);
		initView();
	}

	public void initView(){
		titlebar_text.setText("个人信息");

		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar selectedDate = Calendar.getInstance();
		// Allows years from 117 years before the current year up to the current year; with year Y
		// the wheel spans Y-117 to Y.
		pvTime.setRange(selectedDate.get(Calendar.YEAR)-117, selectedDate.get(Calendar.YEAR));
//获取系统时间
		final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// Taken once when initView runs, so every later pick is compared with the date the screen
		// was created.
		final String nowdate = sf.format(new Date());

		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {

				// True only when today is strictly later than the picked day, so picking today
				// itself is rejected with the toast. An accepted day is turned into milliseconds
				// and sent as the birthday.
				if (isDateOneBigger(nowdate,getTime(date))){
					long datalong = CommonUtils.getStringToDate(getTime(date),"yyyy-MM-dd");
					setBirthdaydate(datalong);
				}else {
					ToastUtils.showToast("所选日期不能大于当前日期");
				}

			}
		});
		titlebar_left.setOnClickListener(this);
		line_user_head.setOnClickListener(this);
		line_user_nickname.setOnClickListener(this);
		line_user_sex.setOnClickListener(this);
		line_user_birthday.setOnClickListener(this);
		line_user_address.setOnClickListener(this);
		line_user_emile.setOnClickListener(this);
		line_user_industry.setOnClickListener(this);
		// initWheel runs before getAddress so the response handler finds a wheel to fill.
		initWheel();
		getAddress();


	}
	protected void onResume() {
		super.onResume();
		// Reloading here also refreshes the screen after returning from the nickname, email or
		// industry editors.
		getUserInfo();
	}
	@Override
	protected void setPresenter() {

	}
	private void initWheel() {
		chooseAddressWheel = new ChooseAddressWheel(this);
		chooseAddressWheel.setOnAddressChangeListener(this);
	}

	/**
	 * Parses the city list response; a missing model, body or result returns quietly and leaves
	 * the wheel as it was.
	 */
	private void initData(String address) {
		AddressModel addressModle = new Gson().fromJson(address,
				AddressModel.class);
		if (addressModle == null) {
			return;
		}
		AddressDtailsEntity addressDtailsEntity = addressModle.body;
		if (addressDtailsEntity == null) {
			return;
		}
		//省级
		if (addressDtailsEntity.result != null) {
			chooseAddressWheel.setProvince(addressDtailsEntity.result);
		}
	}

	@Override
	public void onAddressChange(String province, String city, String district ,String shuzi) {
		// Only the fourth argument is sent as the address value; the province, city and district
		// names are not used here.
		setAddress(shuzi);
	}
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	/**
	 * Compares two "yyyy-MM-dd" strings at day precision and returns true only when the first is
	 * strictly later; equal days give false.
	 */
	public static boolean isDateOneBigger(String str1, String str2) {
		boolean isBigger = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		}
		return isBigger;
	}
	private void getAddress() {
		// Fetches the region list for the address wheel.
		RequestParams params = new RequestParams(InterfaceUrl.getTopById("SUOZAICHENGSHI"));
		// A cache age of 0 makes each call fetch fresh data.
		params.setCacheMaxAge(0L);
		params.setConnectTimeout(30*1000);
		String website = InterfaceUrl.getTopById("SUOZAICHENGSHI");
		long time = System.currentTimeMillis();
		// storeKey is the MD5 of "yunxue" + URL + time, and the same time goes in the "time"
		// header, so the receiver can rebuild the key.
		params.setHeader("storeKey", MD5.md5("yunxue" + website + time));
		params.setHeader("webSite",InterfaceUrl.getTopById("SUOZAICHENGSHI"));
		params.setHeader("time", time + "");
		x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				initData(s);
			}

			// Failures are ignored, so the address wheel simply stays empty.
			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()){

			case R.id.titlebar_left:
				// Result code 5 goes back with the intent this screen was started with; onKeyDown
				// does the same for the back key.
				setResult(5, getIntent());
				finish();
				break;

			case R.id.line_user_head:

				// Without camera permission this click only requests it, with a null callback, so
				// the picker dialog opens on a later click once permission is held.
				if (!AndPermission.hasPermission(this, "android.permission.CAMERA")) {
					// 申请相机权限。
					AndPermission.with(this)
							.requestCode(101) // 请求码
							.permission(Permission.CAMERA)  // 要申请的权限
							.callback(null)
							.rationale(new RationaleListener() {
										   public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
											   AndPermission.rationaleDialog(MyInformationActivity.this, rationale).show();
										   }
									   }
							)
							.start(); // 启动权限申请。
				}else {
					//有权限

					DialogManager.createPickImageDialog(this);
				}


				break;
			case R.id.line_user_nickname:
				Intent i = new Intent(this, ChangeNickNameActivity.class);
				i.putExtra("name", te_usernickname.getText().toString());
				// Request code 4 matches the onActivityResult branch that reads the "str" extra
				// into the nickname row; codes 5 and 6 work the same for email and industry.
				startActivityForResult(i, 4);
				break;
			case R.id.line_user_emile:
				Intent intent = new Intent(this ,ChangeEmailActivity.class);
				startActivityForResult(intent, 5);
				break;
			case R.id.line_user_industry:
				Intent intent1 = new Intent(this ,IndustryActivity.class);
				startActivityForResult(intent1, 6);
				break;
			case R.id.line_user_address:
				// The keyboard is hidden first so it does not cover the wheel.
				Utils.hideKeyBoard(this);
				chooseAddressWheel.show(v);
				break;
			case R.id.line_user_birthday:
				pvTime.show();
				break;
			case R.id.line_user_sex:

				createPickSexDialog();
				break;
		}
	}
	private void getUserInfo(){
		// The loading indicator is closed on both the response path and the error path.
		showLoading();
		OkUtil.getAsyn(InterfaceUrl.GetUserInfo(ExampleApplication.sharedPreferences.readUserId()),null, new OkUtil.ResultCallback() {
			@Override
			public void onResponse(String url, int status, String message, String content, JSONObject jObject, JSONArray jArray) {
				closeDialog();
				if (status == 200){
					// Without a "result" object, nothing is stored and the screen keeps its old
					// values.
					JSONObject result = jObject.optJSONObject("result");
					if (result != null) {
						String nickName = result.optString("UserNickName");
						String headImg = result.optString("UserHeadPic");
						String id = result.optString("ID");
						String level = result.optString("UserGrade");
						String mobile = result.optString("UserPhone");
						int sex = result.optInt("UserSex");
						String birth = result.optString("UserBirthday");
						String email = result.optString("UserEmail");
						String city = result.optString("UserCity");
						String industry = result.optString("UserIndustry");
						int teacherId = result.optInt("teacherId");
						int teacherLevel = result.optInt("teacherGrade");
						int UserCash = result.optInt("UserCash");
						int UserCloud = result.optInt("UserCloud");
						int UserScore = result.optInt("UserScore");


						// Every field is written to preferences first, and refresh then reads them
						// back, so the screen always shows the stored copy.
						SharedpUtil.putString(KeyBean.user_id, id);
						SharedpUtil.putInt(KeyBean.user_sex, sex);
						SharedpUtil.putString(KeyBean.user_name, nickName);
						SharedpUtil.putString(KeyBean.user_header, headImg);
						SharedpUtil.putString(KeyBean.user_level, level);
						SharedpUtil.putString(KeyBean.user_mobile, mobile);
						SharedpUtil.putString(KeyBean.user_birthday, birth);
						SharedpUtil.putString(KeyBean.user_email, email);
						SharedpUtil.putString(KeyBean.user_city, city);
						SharedpUtil.putString(KeyBean.user_industry, industry);
						SharedpUtil.putInt(KeyBean.user_reward,UserCash);
						SharedpUtil.putInt(KeyBean.user_cloud,UserCloud);
						SharedpUtil.putInt(KeyBean.user_score,UserScore);
						SharedpUtil.putInt(KeyBean.teacher_id,teacherId);
						SharedpUtil.putInt(KeyBean.teacher_level,teacherLevel);

						refresh();
					}
				}else {
					if (!TextUtils.isEmpty(message)) {
						showToast(message);
					}
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				closeDialog();
				showToast(CsUtil.getString(R.string.netnone));
			}
		});
	}
	public void refresh() {
		// Sex 1 shows "男"; any other value, including the default 0 when nothing is stored, shows
		// "女".
		int sex = SharedpUtil.getInt(KeyBean.user_sex, 0);
		String nickName = SharedpUtil.getString(KeyBean.user_name, "");
		String headImg = SharedpUtil.getString(KeyBean.user_header, "");
		String birth  = SharedpUtil.getString(KeyBean.user_birthday,"");
		String email  = SharedpUtil.getString(KeyBean.user_email,"");
		String address = SharedpUtil.getString(KeyBean.user_city,"");
		String industry = SharedpUtil.getString(KeyBean.user_industry,"");
		if (sex == 1)
			te_user_sex.setText("男");
		else {

			te_user_sex.setText("女");
		}
		te_usernickname.setText(nickName);
		GlideDownLoadImage.getInstance().loadCircleImage(this,headImg,img_userhead);

		te_user_emile.setText(email);
		te_useraddress.setText(address);
		te_user_industry.setText(industry);
		// birth must hold a millisecond count. An empty or non-numeric value makes parseLong throw
		// inside the try below, and the birthday is left unset.
		try {
			String date = CommonUtils.getDateToString(Long.parseLong(birth),"yyyy-MM-dd");
			img_user_birthday.setText(date);
			// Also starts the date picker on the stored birthday.
			pvTime.setTime(CommonUtils.ConverToDate(date));
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 底部弹窗：选择性别
	 */
	public void createPickSexDialog() {
		// The bottom-anchored dialog is built per call, so each opening starts from a fresh wheel.
		final Dialog mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
		mShareDialog.setCanceledOnTouchOutside(true);
		mShareDialog.setCancelable(true);
		Window window = mShareDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		View view = View.inflate(this, R.layout.dialog_pick_sex, null);

		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		WheelView wheelViewWv = (WheelView) view.findViewById(R.id.wheel_view_wv);
		wheelViewWv.setOffset(2);
		wheelViewWv.setItems(Arrays.asList(PLANETS));
		wheelViewWv.setSeletion(3);
		slect_sex = PLANETS[wheelViewWv.getSeletedIndex()];

		wheelViewWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {

				slect_sex = item;
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mShareDialog.dismiss();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// slect_sex is set to the item the wheel shows when the dialog opens and follows
				// the wheel after that, so submitting sends the item shown.
				if (slect_sex==null || slect_sex.equals("")){

					// An empty selection is sent as 1 ("男").
					setSex(1);
				    mShareDialog.dismiss();
				}else{
				// Any other string sends nothing, but the dialog still closes.
				if (slect_sex.equals("男"))
					setSex(1);
				if (slect_sex.equals("女"))
					setSex(0);
				mShareDialog.dismiss();
				}
			}
		});

		window.setContentView(view);
		// The layout is applied after setContentView, so the dialog spans the full width at
		// content height.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mShareDialog.show();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All branches share one try, so an exception in any of them is printed, and
		// super.onActivityResult still runs.
		try{
			if (requestCode == 1 //拍照
					&& resultCode == RESULT_OK) {
				// Camera result: crops the photo at DialogManager.fileUri into
				// DialogManager.tempFile at 1:1 and OUTPUT_X by OUTPUT_Y, and the crop returns
				// under code 99.
				cropImageUri = Uri.fromFile(DialogManager.tempFile);
				PhotoUtils.cropImageUri(this, DialogManager.fileUri, cropImageUri, 1, 1,OUTPUT_X, OUTPUT_Y, 99);
			} else if (requestCode == 2) {
				if (data != null) {
					Log.i("xiaoqiang","smdongxi=="+data.getData());
					// Gallery result: the picked image is cropped to a 150 square through
					// startPhotoZoom, which returns under code 3.
					startPhotoZoom(data.getData(),150);
				}
			} else if (requestCode == 3) {
				if (data != null) {
					setPicToView(data);
				}
			}else if (requestCode == 4) {
				// Codes 4 to 6 show the returned text at once without checking resultCode; the
				// onResume reload that follows then redraws these rows from the server copy.
				te_usernickname.setText(data.getStringExtra("str"));
			}else if (requestCode == 5) {
				te_user_emile.setText(data.getStringExtra("str"));
			}else if (requestCode == 6) {
				te_user_industry.setText(data.getStringExtra("str"));
			}else if (requestCode ==99) {
				// Code 99 uploads the base64 of yunxue/123.png under external storage;
				// cropImageUri must have been set by the code 1 branch in this same instance.
				setHeadImage(PhotoUtils.getBitmapFromUri(cropImageUri, MyInformationActivity.this)
						,CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/yunxue/123.png"));
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置基本信息
	 */
	private void setUserInfo(int etype, String evalue) {
		showLoading();
		OkUtil.getAsyn(InterfaceUrl.SetMyInformation(ExampleApplication.sharedPreferences.readUserId(),etype,evalue), null,
				new OkUtil.ResultCallback() {

					@Override
					public void onResponse(String url, int status, String message, String content, JSONObject jObject, JSONArray jArray) {
						closeDialog();
						if (status == 200) {
							showToast("修改成功");
							getUserInfo();
						} else {
							showToast(message);
						}
					}

					@Override
					public void onError(Request request, Exception e) {
						closeDialog();
						showToast(getString(R.string.netnone));
					}
				});

	}
	/**
	 * 设置性别
	 */
	private void setSex(int sex) {

		// Sent as the string "1" or "0".
		setUserInfo(2,"" + sex);

	}
	/**
	 * 设置地址 省市区
	 * @param
	 */
	private void setAddress(String address) {
		setUserInfo(4,address);
	}
	/**
	 * 设置出生年月
	 * @param
	 */
	private void setBirthdaydate(long datalong) {

		// Sent as a millisecond count in text, the form refresh parses back with Long.parseLong.
		setUserInfo(3,+datalong+"");
	}


	/**
	 * 头像和背景图
	 * @param bm
	 */

	private void setHeadImage(Bitmap bm,String imgBase64) {
		showLoading();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid",ExampleApplication.sharedPreferences.readUserId() );
		map.put("headimg",imgBase64);
		HttpXUtils3Manager.postHttpRequest(MyInformationActivity.this,InterfaceUrl.SetHeadImage(),map, new XUtils3Callback() {
			@Override
			public void onSuccess(String response) {
				ToastUtils.showToast("修改成功");
				getUserInfo();
			}

			@Override
			public void onError(int errorResId, String errorMsg) {
				ToastUtils.showToast("当前网络质量不佳");
			}

			@Override
			public void onFinished() {
				closeDialog();
			}
		});

	}
	/**
	 * Crop output size for the camera path; the gallery path passes its own size of 150.
	 */
	private static final int OUTPUT_X = 480;
	private static final int OUTPUT_Y = 480;

	/**
	 * Written in the code 1 branch and read in the code 99 branch of onActivityResult.
	 */
	private Uri cropImageUri;

	/**
	 * 裁剪图片
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		Log.i("xiaoqiang" ,"裁剪");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例，这里设置正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, 3);
	}
	/**
	 * Loads the cropped temp.jpg, saves it as 123.png through FileCache, then uploads the base64
	 * of yunxue/123.png under external storage. A failed load leaves bitmap null, and nothing is
	 * uploaded.
	 */
	private void setPicToView(Intent picdata) {
		if (picdata != null) {
			Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");

			Bitmap bitmap = null;
			try {
				bitmap =InviteActivity.getBitmapFormUri(this,imageUri);
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (bitmap != null) {
				try {
					FileCache.saveMyBitmap("123.png", bitmap);
					setHeadImage(bitmap,CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/yunxue/123.png"));
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result code 5 and finishes, and the event is still passed on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(5, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
