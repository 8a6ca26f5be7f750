/*
 * Binds a phone number to an account after a WeChat login: the user requests an SMS code, types it
 * in, and the screen then posts a combined login request. sendPassWord sends the code request, and
 * its sendPass callback stores the server's Mobile and VerifyCode into phone and VerifyCode. The
 * bind button checks the typed fields against those two values before calling WeChatlogin, which
 * sends the WeChat identity held in ConstantValue plus the typed number. The WeChatlogin callback
 * saves the returned user data and either opens BottomMenuActivity directly or first shows a
 * welcome dialog, while a Handler-driven runnable counts the code button down once a second.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.bottom.activity.BottomMenuActivity;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.view.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

//微信登录后绑定手机号
public class LoginLianHeActivity extends Activity implements
		View.OnClickListener{

	ImageView im_back;
	TextView tv_title;
	Button bt_bangding;
	EditText ed_phone,et_code;
	TextView fasong_yanzheng,xieyi,tv_name;
    private Checkable cb;
	RoundedImageView im_head;
	DownLoadImage downLoadImage;
	/**
	 * Mobile number from the last successful code request; the bind step requires the typed number
	 * to equal it, and only sendPass overwrites it.
	 */
	String phone="111111111111";
	/**
	 * Code returned together with phone by sendPass; the bind step compares the typed code against
	 * it with an exact string match.
	 */
	String VerifyCode="11111111111111111";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise Android rejects the
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loginlianhe_main);
		ExampleApplication.addActivity(this);
		init();
	
	}
	
	public void init(){
		downLoadImage=new DownLoadImage(this);
		xieyi=(TextView) findViewById(R.id.xieyi);
		xieyi.setOnClickListener(this);
		tv_name=(TextView) findViewById(R.id.tv_name);
		// The nickname is read from ConstantValue, so it must already be set when this screen
		// starts.
		tv_name.setText(ConstantValue.WEICHAT_NICKNAME);
		tv_title=(TextView) findViewById(R.id.tv_title);
		im_back=(ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		bt_bangding=(Button) findViewById(R.id.bt_bangding);
		bt_bangding.setOnClickListener(this);
		ed_phone=(EditText) findViewById(R.id.ed_phone);
		et_code=(EditText) findViewById(R.id.et_code);
		fasong_yanzheng=(TextView) findViewById(R.id.fasong_yanzheng);
		fasong_yanzheng.setOnClickListener(this);
		cb=(Checkable) findViewById(R.id.cb);
		// The agreement box starts ticked, so the last bind check passes unless the user unticks
		// it.
		cb.setChecked(true);
		im_head=(RoundedImageView) findViewById(R.id.im_head);
        // With no connection the avatar download is skipped and a bundled default image is shown
        // instead.
        if(CommonUtils.isNetWorkConnected(LoginLianHeActivity.this)==true){
        	downLoadImage.DisplayImage(ConstantValue.WEICHAT_HEAD, im_head);
        }else{
        	im_head.setBackgroundResource(R.drawable.moren_new);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:finish();
			break;
		case R.id.fasong_yanzheng://获取短信验证码
            if(ed_phone.getText().toString().equals("")){
            	Toast.makeText(this, "请输入手机号",300).show();
            }else{
            	// The first tick runs one second from now, and that tick is what makes the button
            	// unclickable.
            	handler.postDelayed(runnable,1000); 
            	Toast.makeText(LoginLianHeActivity.this, "动态密码已发送,请稍后...",300).show();
            	// The replies to this request, not this call, fill phone and VerifyCode for the
            	// later bind check.
            	sendPassWord(HttpUrls.sendYanZhengMa(ed_phone.getText().toString()));
            	fasong_yanzheng.setBackgroundResource(R.drawable.button_shap_login_one);
            }
			break;
		case R.id.bt_bangding:
			// Checks run in order and stop at the first failure: empty number, number differing
			// from the one the code was sent to, wrong code, unticked agreement. For example,
			// requesting a code for one number and then editing the field fails at the second
			// check even with the right code.
			if(ed_phone.getText().toString().equals("")){
				Toast.makeText(this, "输入手机号不可为空",300).show();
			}else if(!phone.equals(ed_phone.getText().toString())){
				Toast.makeText(this, "请输入与获取验证码相同的手机号",300).show();
			}else if(!VerifyCode.equals(et_code.getText().toString())){
				Toast.makeText(this, "验证码输入不正确",300).show();
			}else if(!cb.isChecked()){
				Toast.makeText(this, "请先选择用户协议",300).show();
			}else{
				Log.i("wangwu","WECHAT_OPENID="+ConstantValue.WECHAT_OPENID+"ConstantValue.WEICHAT_NICKNAME="
						+ConstantValue.WEICHAT_NICKNAME+"WEICHAT_HEAD="+ConstantValue.WEICHAT_HEAD+"phoneNUM=="+ConstantValue.phoneNUM+"REGISTRATION_ID"+ConstantValue.REGISTRATION_ID);
				// By parameter position ConstantValue.phoneNUM becomes the device id and
				// REGISTRATION_ID the device token, with type fixed to "1" and the typed number as
				// mobile.
				WeChatlogin(ConstantValue.WECHAT_OPENID, ConstantValue.WEICHAT_NICKNAME,ConstantValue.WEICHAT_HEAD,ConstantValue.phoneNUM,ConstantValue.REGISTRATION_ID,"1",ed_phone.getText().toString());
			}
			break;
		case R.id.xieyi:
			 Intent intent=new Intent(LoginLianHeActivity.this, XieYiActivity.class);
				startActivity(intent);
			break;
		}
	}
	
	
	
	/**
	 * Posts the countdown runnable on the thread that created the activity, so the runnable may
	 * change views.
	 */
	Handler handler=new Handler();
	/**
	 * Seconds left on the code button; run decrements before displaying, so the first label shows
	 * 89, and the value resets to 90 at zero.
	 */
	int recLen=90;
	Runnable runnable=new Runnable(){
		@Override
		public void run() {
			fasong_yanzheng.setClickable(false);
			recLen--;
	 		fasong_yanzheng.setText("获取验证码(" + recLen+")");
	 		// At zero the button is re-enabled and restored and no further tick is posted;
	 		// removeCallbacks also clears any other pending copy.
	 		if(recLen==0){
	 			fasong_yanzheng.setClickable(true);
	 			fasong_yanzheng.setText("获取验证码");
	 			fasong_yanzheng.setBackgroundResource(R.drawable.button_shap_log);
	 			recLen=90;
	 			handler.removeCallbacks(runnable); 
	 		} else {
	 			// Each tick schedules the next, giving one decrement per second until recLen
	 			// reaches zero.
	 			handler.postDelayed(runnable, 1000); 
	 		}
		} 
	};
	/** 
	 * 微信登陆
	 */
	Results WeChatlogin=new Results() {
		// Handles the login reply: code 0 goes straight to the main screen, 1 saves the same user
		// data and shows the welcome dialog first, -3 means the number is already bound, and
		// anything else is a generic failure. A reply without code or data throws JSONException,
		// which is only printed, so the screen stays as it is with no message.
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				String data=object.getString("data");
				Log.i("wangwu", "联合=="+succ);
				if(code==0){
					// The whole reply body is stored, then the mobile and ID taken from data,
					// which is parsed as a JSON string a second time.
					ExampleApplication.MySharedPreferences.saveUserInfor(succ);
					ExampleApplication.MySharedPreferences.saveIsWeChat(true);
					JSONObject dataobject=new JSONObject(data);
					ExampleApplication.MySharedPreferences.saveUSERPHONE(dataobject.getString("Mobile"));
					ExampleApplication.MySharedPreferences.saveUSER_ID(dataobject.getString("ID"));
					ConstantValue.USER_NICKNAME=dataobject.getString("NickName");
					Intent intent = new Intent(LoginLianHeActivity.this,
							BottomMenuActivity.class);
					startActivity(intent);
					// Finishing here removes this screen, so Back from the main screen does not
					// return to it.
					finish();
				}else if(code==1){
					JSONObject dataobject=new JSONObject(data);
					
					ExampleApplication.MySharedPreferences.saveUSERPHONE(dataobject.getString("Mobile"));
					ExampleApplication.MySharedPreferences.saveUSER_ID(dataobject.getString("ID"));
					ConstantValue.USER_NICKNAME=dataobject.getString("NickName");
					ExampleApplication.MySharedPreferences.saveUserInfor(succ);
					// Unlike code 0, navigation waits for the dialog button; the dialog receives
					// the WeChat nickname.
					showDialog(ConstantValue.WEICHAT_NICKNAME);
				}else if(code==-3){
					Toast.makeText(LoginLianHeActivity.this, "此手机号已被绑定！",300).show();
				}else{
					Toast.makeText(LoginLianHeActivity.this, "登录失败,请重试",300).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
			Toast.makeText(LoginLianHeActivity.this, "网络连接失败,请检查网络",300).show();
		}
		
	};
	
	/** 
	 * 微信登陆
	 */
	public void WeChatlogin(String id,String nickname,String headimgurl ,String deviceid,String devicetoken,String type,String mobile){
		// The request URL also carries ConstantValue.UNIONID after the id; postZsyHttp(null)
		// starts it, and the reply goes to the WeChatlogin field above, with the given progress
		// text.
		new KeChengHttpUtils(LoginLianHeActivity.this,HttpUrls.OauthLogin(id, ConstantValue.UNIONID,nickname,headimgurl,deviceid,devicetoken,type,mobile), 
				WeChatlogin,"正在登录,请稍后...")
				.postZsyHttp(null);
	}
	
	/**
	 * The parameter is the greeting prefix of the message; the only caller passes the WeChat
	 * nickname.
	 */
	public void showDialog(String phone){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(phone+"用户欢迎您好由于您是初次登录系统赠送您10积分以后可以使用此号码继续登录.祝您课程学习愉快");
		builder.setPositiveButton("开始课程学习", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent = new Intent(LoginLianHeActivity.this,
						BottomMenuActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// The dialog's single button opens the main screen and closes this one; no other button is
		// set.
		builder.show();
	}
	
	/**
	 * On code 0 the reply's data.Mobile and data.VerifyCode overwrite phone and VerifyCode; on any
	 * other code the previous values stay in force for the bind check.
	 */
	Results sendPass=new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				int code =object.getInt("code");
				String data=object.getString("data");
				if(code!=0){
					Toast.makeText(LoginLianHeActivity.this, "获取验证码失败",300).show();
				}else{
					Toast.makeText(LoginLianHeActivity.this, "动态密码已发送,请查收...",300).show();
					JSONObject passoObject=new JSONObject(data);
					phone=passoObject.getString("Mobile");
					VerifyCode=passoObject.getString("VerifyCode");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void Error(String error) {
			Toast.makeText(LoginLianHeActivity.this, "网络连接失败,请检查网络",300).show();
		}
	};
	/**
	 *  发送验证码
	 */
	public void sendPassWord(String url){
		// The progress text shows while the request runs, and the reply goes to sendPass.
		new KeChengHttpUtils(LoginLianHeActivity.this, url, sendPass,
				"正在获取验证码,请稍后...").postZsyHttp(null);
	}
}
