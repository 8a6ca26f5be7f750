/*
 * Settings screen that shows the app version, avatar, nickname and cache size, and offers profile
 * editing, cache clearing, a support call, an about page and logout. onCreate reads the package
 * versionName, also storing it without dots in code, then requests user info and calls init to
 * bind views. onResume requests the user info again and refreshes the nickname; because onResume
 * follows onCreate, the first opening sends the request twice. A user-info reply is saved to
 * shared preferences, and when its code is 0, getUserInfo parses the saved copy to load the avatar
 * and email. The Wi-Fi toggle reads and writes the static ConstantValue.isWwifi, so its state is
 * shared outside this screen.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.LogInActivity;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundedImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends Activity implements View.OnClickListener{
		ImageView im_back;
		Button bt_tuichu;
		TextView tv_title;
		RelativeLayout re_chageinformation,rl_banben_code,re_callphone,re_fankui,re_guanyu,re_delete;
		TextView tv_phone,tv_neicun,banben_code;
		String version;
		RelativeLayout re_banben_up;//	版本检查更新
		RoundedImageView im_heand;//个人头像
		TextView tv_name;
		DownLoadImage downLoadImage;
		private ToggleButton mTogBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_main);
		ExampleApplication.addActivity(this);
		PackageManager packageManager;
		try {
			packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		// Strips every dot, e.g. "1.2.3" becomes "123"; if the package lookup fails, both version
		// and code stay null.
		code = version.replace(".", "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		//获取用户信息
		getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
		init();
	}
	public void init(){
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		// Starts from the static flag, so the toggle reflects the value last set anywhere in the
		// app.
		mTogBtn.setChecked(ConstantValue.isWwifi);
		mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ConstantValue.isWwifi = true;
				}else{
					ConstantValue.isWwifi = false;
				}
			}
		});
		
		
		
		downLoadImage =  new DownLoadImage(SetActivity.this);
		
		im_heand = (RoundedImageView) findViewById(R.id.im_heand);
		// The avatar URL comes from the "imaheard" extra; when offline, a bundled default image is
		// used instead.
		if(CommonUtils.isNetWorkConnected(SetActivity.this)){
			downLoadImage.DisplayImage(getIntent().getStringExtra("imaheard"), im_heand);		
		}else{
			im_heand.setBackgroundResource(R.drawable.moren_new);
		}
		
		banben_code = (TextView) findViewById(R.id.banben_code);
		banben_code.setText(version);
		rl_banben_code = (RelativeLayout) findViewById(R.id.rl_banben_code);
		rl_banben_code.setOnClickListener(this);
		 tv_name = (TextView) findViewById(R.id.tv_name);
		 // Replaced almost at once by onResume, which sets ConstantValue.USER_NICKNAME here.
		 tv_name.setText(getIntent().getStringExtra("name"));
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("设置");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		re_chageinformation = (RelativeLayout) findViewById(R.id.re_chageinformation);
		re_chageinformation.setOnClickListener(this);
		re_callphone = (RelativeLayout) findViewById(R.id.re_callphone);
		re_callphone.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_neicun = (TextView) findViewById(R.id.tv_neicun);
		re_delete = (RelativeLayout) findViewById(R.id.re_delete);
		re_delete.setOnClickListener(this);
		bt_tuichu = (Button) findViewById(R.id.bt_tuichu);
		bt_tuichu.setOnClickListener(this);
		re_guanyu = (RelativeLayout) findViewById(R.id.re_guanyu);
		re_guanyu.setOnClickListener(this);
		// Measures the "shihua" folder on external storage, the same folder that the clear-cache
		// dialog deletes.
		getHuanCun();
	}
	/**
	 * 获取缓存
	 */
	public void getHuanCun(){
		String neicun = CommonUtils.getAutoFileOrFilesSize(Environment.getExternalStorageDirectory()+"/shihua");
		tv_neicun.setText(neicun);
	}
	@Override
	protected void onResume() {
		getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
		// getUserInfo reads NickName but keeps no copy, so this text comes only from the static
		// field.
		tv_name.setText(ConstantValue.USER_NICKNAME);
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_chageinformation:
			// Passes the nickname currently shown, so the edit screen starts from it.
			this.startActivity(new Intent(SetActivity.this,ChageInforMationActivity.class).putExtra("name", tv_name.getText().toString()));
			break;
		case R.id.im_back:
			this.finish();
			break;
		case R.id.re_delete:
			AlertDialog.Builder clearBuilder = new AlertDialog.Builder(SetActivity.this);
			clearBuilder.setTitle("提示");
			clearBuilder.setMessage("确认清除缓存?"); 
			clearBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() { //添加<确定>按钮 
				   @Override   
				   public void onClick(DialogInterface dialog, int which) {   
					   // The label is set to "0B" directly, not measured again after the delete.
					   CommonUtils.delete(new File(Environment.getExternalStorageDirectory()+"/shihua"));
					   tv_neicun.setText("0B");
				   }   
			});   
			clearBuilder.setNegativeButton("取消",null ); //添加<取消>按钮     
			clearBuilder.show(); //显示对话框
			break;
		case R.id.re_guanyu:
			startActivity(new Intent(SetActivity.this,GuanYuWebViewActivity.class));
			break;
		case R.id.re_callphone:
			AlertDialog.Builder callBuilder = new AlertDialog.Builder(SetActivity.this);
			callBuilder.setTitle("提示");
			callBuilder.setMessage("确认拨打客服电话吗?"); 
			callBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() { //添加<确定>按钮 
				   @Override   
				   public void onClick(DialogInterface dialog, int which) {   
					   // ACTION_CALL dials at once, with no dialer step, using the number shown in
					   // tv_phone; it needs the CALL_PHONE permission.
					   Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+ tv_phone.getText().toString()));
					   startActivity(intent);
				   } 
			});   
			callBuilder.setNegativeButton("取消",null ); //添加<取消>按钮     
			callBuilder.show(); //显示对话框
			break;
		case R.id.bt_tuichu:
			AlertDialog.Builder exitBuilder = new AlertDialog.Builder(SetActivity.this);
			exitBuilder.setTitle("提示");
			exitBuilder.setMessage("确认退出?"); 
			exitBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() { //添加<确定>按钮 
				   @Override   
				   public void onClick(DialogInterface dialog, int which) {   
					   // Clears the WeChat flag and the saved user info before opening the login
					   // screen; this activity is not finished here.
					   ExampleApplication.MySharedPreferences.saveIsWeChat(false);
					   ExampleApplication.MySharedPreferences.saveUserInfor("");
					   Intent intent = new Intent(SetActivity.this,LogInActivity.class);
					   startActivity(intent);
				   } 
			});   
			exitBuilder.setNegativeButton("取消",null ); //添加<取消>按钮     
			exitBuilder.show(); //显示对话框
			break;
		default:
			break;
		}
	}
	/**
	 * 去掉点后的版本号
	 */
	String code;
	
	/*****************************************************************************************************
	 * 获取用户信息
	 */
	Results getUserIinfo = new Results(){
		// The whole reply is saved before its code is checked, so a non-zero reply also overwrites
		// the stored user info.
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				ExampleApplication.MySharedPreferences.saveUserInfor(succ);
				int code = object.getInt("code");
				if(code==0){
					getUserInfo();//设置用户信息
				}else{
					Toast.makeText(SetActivity.this, "网络连接失败", 300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
		@Override
		public void Error(String error) {
			Toast.makeText(SetActivity.this, "网络连接失败", 300).show();
		}
					
		};
	/**
	 * 个人信息
	 */
	public void getUserIinfo(String id){
				try {
					KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(SetActivity.this,
							HttpUrls.getUserIinfo(id), getUserIinfo, "正在获取个人信息,请稍后...");
					keChengHttpUtils.postZsyHttp(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	/**
	 * 获取登录信息
	 */
	private String imaheard = "";
	/**
	 * Parses the saved reply: "data" holds a JSON object as a string, so it is read with getString
	 * and parsed again. Any missing key raises JSONException, which stops the method before the
	 * avatar loads.
	 */
	public void getUserInfo(){
		try {
			JSONObject object = new JSONObject(ExampleApplication.MySharedPreferences.readUserInfor());
			String dats = object.getString("data");
			JSONObject dataobject = new JSONObject(dats);
			dataobject.getString("NickName");//用户名
			String imaurl = dataobject.getString("HeadImageURL");
			ConstantValue.USER_EMAIL = dataobject.getString("Email");
			// The stored HeadImageURL is relative and is appended to the ConstantValue.USER_HEARD
			// prefix.
			imaheard = ConstantValue.USER_HEARD+imaurl;
			if(CommonUtils.isNetWorkConnected(SetActivity.this)){
				downLoadImage.DisplayImage(imaheard, im_heand);		
			}else{
				im_heand.setBackgroundResource(R.drawable.moren_new);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
