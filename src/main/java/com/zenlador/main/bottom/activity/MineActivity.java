/*
 * Shows the signed-in user's profile page: nickname, avatar, balance, membership rank and badge,
 * and membership expiry date. Taps on its rows and buttons open other screens. On every onResume,
 * and again 3000 ms after a pull-to-refresh, it sends four requests keyed by the stored user id.
 * Each request has its own Results callback that writes into the views and into the fields mybalan
 * and imaheard or ConstantValue statics. The membership response is stored in
 * ConstantValue.USERPrivilegeInfo before GetPrivilegeInfo() parses it, and a non-zero code from
 * the user-info or membership request closes this screen and opens the login screen.
 */
package com.zenlador.main.bottom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.LogInActivity;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.HelpCenterActivity;
import com.zenlador.other.activity.JiFenActivity;
import com.zenlador.other.activity.MyBalanceActivity;
import com.zenlador.other.activity.MyOrderActivity;
import com.zenlador.other.activity.SetActivity;
import com.zenlador.other.activity.ShengJiActivity;
import com.zenlador.other.activity.ShouCangActivity;
import com.zenlador.other.activity.ShouyiActivity;
import com.zenlador.other.activity.StudyActivity;
import com.zenlador.other.activity.YiJianFanKuiActivity;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.Util;
import com.zenlador.view.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends BaseAvtivity implements View.OnClickListener {
	private LinearLayout ll_mine_study, ll_mine_dingdan, ll_mine_shoucang,rl_mine_shouyi;
	private RelativeLayout rl_mine_yue, rl_mine_jifen, rl_mine_yijian,
			rl_mine_bangzhu;
	TextView tv_nickname, tv_my_yue, tv_jifen, tv_vip, tv_member,tv_time_vip;
	ImageView im_vip_heand,mine_shezhi;
	RoundedImageView im_head;
	/**
	 * Full avatar URL built by the user-info callback and handed to SetActivity; it stays empty
	 * until that response arrives.
	 */
	String imaheard = "";
	/**
	 * Balance in yuan as text, "0" until the balance request succeeds; it is handed to
	 * ShengJiActivity.
	 */
	String mybalan = "0";
	/**
	 * Filled from the user-info response.
	 */
	String RealName,IDCard;
	String email;
	DownLoadImage downLoadImage;
    RelativeLayout re_mine_order,re_main_scdy,re_study,re_qiandao,re_cache,re_share, re_shiyongcode, re_mine_jifen, re_shengchengcode,re_mine_balance;
    TextView tv_study_num,tv_shoucang,tv_mybalan,tv_cache,tv_kecheng;
    private SwipeRefreshLayout mRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine_main);
		 /**
         * 添加activity
         */
        ExampleApplication.addActivity(this);
		// Binds every view before onResume runs, since onResume and the callbacks write into these
		// fields.
		init();
	}

	public void init() {
		 /**
         * 刷新
         */
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh_home);
        mRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the UI thread, so the delayed Runnable may touch
                // views. It reissues the same four requests as onResume 3000 ms after the pull and
                // then hides the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    	GetUserPrivilegeFromUserID(ExampleApplication.MySharedPreferences.readUSER_ID());
                    	GetUserRecordCount(ExampleApplication.MySharedPreferences.readUSER_ID());
                        // Shows the cached nickname at once; getUserIinfo replaces it when fresh
                        // data returns.
                        tv_nickname.setText(ConstantValue.USER_NICKNAME);
                        getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
            			GetPrivilegeInfo(HttpUrls.GetPrivilegeInfo(ExampleApplication.MySharedPreferences.readUSER_ID()));
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
		ll_mine_study = (LinearLayout) findViewById(R.id.ll_mine_study);
		ll_mine_study.setOnClickListener(this);
		ll_mine_dingdan = (LinearLayout) findViewById(R.id.ll_mine_dingdan);
		ll_mine_dingdan.setOnClickListener(this);
		ll_mine_shoucang = (LinearLayout) findViewById(R.id.ll_mine_shoucang);
		ll_mine_shoucang.setOnClickListener(this);
		rl_mine_yue = (RelativeLayout) findViewById(R.id.rl_mine_yue);
		rl_mine_yue.setOnClickListener(this);
		rl_mine_jifen = (RelativeLayout) findViewById(R.id.rl_mine_jifen);
		rl_mine_jifen.setOnClickListener(this);
		// The cast must match the layout element with this id, so that element has to be a
		// LinearLayout or a ClassCastException is thrown.
		rl_mine_shouyi=(LinearLayout) findViewById(R.id.rl_mine_shouyi);
		rl_mine_shouyi.setOnClickListener(this);
		rl_mine_yijian = (RelativeLayout) findViewById(R.id.rl_mine_yijian);
		rl_mine_yijian.setOnClickListener(this);
		rl_mine_bangzhu = (RelativeLayout) findViewById(R.id.rl_mine_bangzhu);
		rl_mine_bangzhu.setOnClickListener(this);
		tv_my_yue = (TextView) findViewById(R.id.tv_my_yue);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		im_vip_heand = (ImageView) findViewById(R.id.im_vip_heand);
		downLoadImage = new DownLoadImage(this);
		mine_shezhi=(ImageView)findViewById(R.id.mine_shezhi);
		mine_shezhi.setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		im_head = (RoundedImageView) findViewById(R.id.im_head);
		tv_vip = (TextView) findViewById(R.id.tv_vip);
		tv_time_vip = (TextView) findViewById(R.id.tv_time_vip);
		tv_member = (TextView) findViewById(R.id.tv_member);
		tv_member.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Each registered view id opens one screen; unmatched ids fall through to default and do
		// nothing.
		switch (arg0.getId()) {
		case R.id.mine_shezhi:
			// Passes the nickname as currently displayed and the avatar URL, which is still empty
			// if user info has not loaded.
			startActivity(new Intent(MineActivity.this,SetActivity.class).putExtra("name", tv_nickname.getText().toString()).putExtra("imaheard", imaheard));
			break;
		case R.id.tv_member:
			// The receiver has to read this exact key spelling to get the balance text.
			startActivity(new Intent(MineActivity.this,ShengJiActivity.class).putExtra("banlance", mybalan));
			break;
		case R.id.ll_mine_study:
			startActivity(new Intent(MineActivity.this, StudyActivity.class));
			break;
		case R.id.rl_mine_shouyi:
			startActivity(new Intent(MineActivity.this, ShouyiActivity.class));
			break;
		case R.id.ll_mine_dingdan:
			startActivity(new Intent(MineActivity.this, MyOrderActivity.class));
			break;
		case R.id.ll_mine_shoucang:
			startActivity(new Intent(MineActivity.this, ShouCangActivity.class));
			break;
		case R.id.rl_mine_yue:
			startActivity(new Intent(MineActivity.this, MyBalanceActivity.class));
			
			break;
		case R.id.rl_mine_jifen:
			startActivity(new Intent(MineActivity.this, JiFenActivity.class));
			break;
		case R.id.rl_mine_yijian:
			startActivity(new Intent(MineActivity.this, YiJianFanKuiActivity.class));
			break;
		case R.id.rl_mine_bangzhu:
			startActivity(new Intent(MineActivity.this, HelpCenterActivity.class));
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so data changed in a screen opened from onClick is
		// shown afterwards.
		GetUserPrivilegeFromUserID(ExampleApplication.MySharedPreferences.readUSER_ID());
    	GetUserRecordCount(ExampleApplication.MySharedPreferences.readUSER_ID());
        tv_nickname.setText(ConstantValue.USER_NICKNAME);
        getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
		GetPrivilegeInfo(HttpUrls.GetPrivilegeInfo(ExampleApplication.MySharedPreferences.readUSER_ID()));
		super.onResume();
	}
	
	//加载用户余额
		public void GetUserRecordCount(String id){
			try {
				new KeChengHttpUtils(MineActivity.this, HttpUrls.GetUserCenterData(id),
						GetUserRecordCount, "").postZsyHttp(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	/**
	 * Handles the balance request; only code 0 updates the screen, and any other code leaves the
	 * last shown balance.
	 */
	Results GetUserRecordCount = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				if (code == 0) {
					JSONObject object2 = new JSONObject(object.getString("data"));
					// Remainder is divided by 100 to give yuan, e.g. "1250" gives 1250.0/100 =
					// 12.5, shown as "余额:12.5元"; "100" gives "1.0".
					mybalan = String.valueOf(Double.valueOf(object2.getString("Remainder"))/100);
					tv_my_yue.setText("余额:"+mybalan+"元");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}

		@Override
		public void Error(String error) {
			Util.showToast(MineActivity.this, "网络连接失败");
		}
	}; 
		
	/**
	 * Sends the membership request with a progress message; the reply goes to loginreResults.
	 */
	public void GetPrivilegeInfo(String url) {
		new KeChengHttpUtils(this, url, loginreResults, "正在获取会员信息,请稍后...")
				.postZsyHttp(null);
	}

	Results loginreResults = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				int code = object.getInt("code");
				// A non-zero code is treated as a failed session: a toast is shown, this screen
				// closes and the login screen opens.
				if (code != 0) {
					Util.showToast(MineActivity.this, "获取个人信息失败");
					Intent intent = new Intent(MineActivity.this,
							LogInActivity.class);
					MineActivity.this.finish();
					MineActivity.this.startActivity(intent);
				} else {
					// Keeps the raw reply in a static so the no-argument GetPrivilegeInfo can
					// parse it.
					ConstantValue.USERPrivilegeInfo = succ;
					GetPrivilegeInfo();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Util.showToast(MineActivity.this, "网络连接失败,请检查网络");
		}

	};
	//获取会员数据
	public void GetPrivilegeInfo() {
		try {
			// Reads data.RankName for the rank label and data.ImageUrl for the badge image.
			JSONObject object = new JSONObject(ConstantValue.USERPrivilegeInfo);
			String data = object.getString("data");
			JSONObject object2 = new JSONObject(data);
			String rankname = object2.getString("RankName");
			String vipheard = object2.getString("ImageUrl");
			tv_vip.setText(rankname);
			// With no network the default drawable is shown instead of downloading the badge.
			if (CommonUtils.isNetWorkConnected(this)) {
				downLoadImage.DisplayImage(vipheard, im_vip_heand);
			} else {
				im_vip_heand.setBackgroundResource(R.drawable.moren_new);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}
	
	// 加载用户信息
	public void getUserIinfo(String id) {
		try {
			new KeChengHttpUtils(MineActivity.this, HttpUrls.getUserIinfo(id),
					getUserIinfo, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * Handles the user-info request; on success it updates preferences, ConstantValue statics, the
	 * nickname and the avatar.
	 */
	Results getUserIinfo = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				// getString turns a numeric code into text, so both 0 and "0" count as success.
				if (object.getString("code").equals("0")) {
					// The whole reply is saved to preferences before any field is parsed, so a
					// later missing key does not prevent the save.
					ExampleApplication.MySharedPreferences.saveUserInfor(succ);
					JSONObject obj = object.getJSONObject("data");
					String nickname = obj.getString("NickName");
					ConstantValue.USER_NICKNAME = nickname;
					String imaurl = obj.getString("HeadImageURL");
					
					// The avatar URL is the ConstantValue.USER_HEARD prefix followed by the path
					// from the reply.
					imaheard = ConstantValue.USER_HEARD + imaurl;
					/**
					 * 记录用户邮箱
					 */
					ConstantValue.USER_EMAIL=obj.getString("Email");
					tv_nickname.setText(ConstantValue.USER_NICKNAME);
					RealName=obj.getString("RealName");
					IDCard=obj.getString("IDCard");
					Log.i("tag",imaurl);
					Log.i("tag",imaheard);
					
					// Offline, the default drawable replaces the avatar download.
					if (CommonUtils.isNetWorkConnected(MineActivity.this)) {
						downLoadImage.DisplayImage(imaheard, im_head);
					} else {
						im_head
								.setBackgroundResource(R.drawable.moren_new);
					}

				} else {
					// Unlike the membership callback, no toast is shown before switching to the
					// login screen.
					Intent intent = new Intent(MineActivity.this,
							LogInActivity.class);
					MineActivity.this.finish();
					MineActivity.this.startActivity(intent);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {
			Util.showToast(MineActivity.this, "网络连接失败");

		}
	};
	  
	//加载用会员时间
	public void GetUserPrivilegeFromUserID( String id){
		try {
			new KeChengHttpUtils(MineActivity.this, HttpUrls.GetUserPrivilegeFromUserID(id),
					GetUserPrivilegeFromUserID, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	
	/**
	 * Handles the membership expiry request and shows or hides the expiry line.
	 */
	Results GetUserPrivilegeFromUserID = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				Log.i("xiaoqiang2",succ);
				int code = object.getInt("code");
				// Code 0 shows the date and other codes hide the line; a missing data key throws,
				// and the outer catch hides the line too.
				if (code == 0&&object.getString("data").toString()!=null) {
				JSONObject dataobject = object.getJSONObject("data");
				try {
				// Keeps the first ten characters, e.g. "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD".
				// A shorter value throws, and the inner catch clears the text but leaves its
				// visibility unchanged.
				tv_time_vip.setText("到期日 : "+dataobject.getString("RankEndDate").substring(0, 10));
				tv_time_vip.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					tv_time_vip.setText("");
				}
				}else 
				{
					// INVISIBLE rather than GONE, so the layout keeps the space for the line.
					tv_time_vip.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				tv_time_vip.setVisibility(View.INVISIBLE);
				e.printStackTrace();
			}
			
		}

		@Override
		public void Error(String error) {
			Util.showToast(MineActivity.this, "网络连接失败");
		}
	}; 
	
}
