/*
 * Builds a "find" screen of menu tiles whose labels, icons and web URLs come from one menu request
 * issued at the end of initview, whose results2 callback fills the views and the URL fields.
 * onClick routes taps to other screens, passing those stored URLs to web views, so a tile tapped
 * before the menu response arrives passes a null URL. The live tile instead sends a user-info
 * request, and its getUserIinfo callback either opens PrepareZhibo or shows a dismissible dialog.
 */
package com.zenlador.main.bottom.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenlador.bean.FindMenu;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.HuoDongWebview;
import com.zenlador.other.activity.QianDaoActivity;
import com.zenlador.other.activity.ShareActivity;
import com.zenlador.other.activity.SouSuoActivity;
import com.zenlador.other.activity.WebViewActivity;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.JsonUtil;
import com.zenlador.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindActivity extends BaseAvtivity implements View.OnClickListener  {
	/**
	 * Each tile has a clickable row, an icon and a label; rows route taps through onClick, while
	 * icons and labels are filled by results2.
	 */
	private RelativeLayout rl_yaoqing,rl_qiandao,rl_jifen,rl_renwu,rl_xianxia,rl_gengduo,rl_zhibo;
	private ImageView icon_yaoqing,icon_qiandao,icon_jifen,icon_renwu,icon_xianxia,icon_gengduo,icon_zhibo;
	private TextView name_yaoqing,name_jifen,name_renwu,name_xianxia,name_gengduo,name_zhibo;
	/**
	 * Typed as a plain View, unlike the other labels, so results2 casts it to TextView before
	 * setting its text.
	 */
	View name_qiandao;
	/**
	 * Built at field initialisation with this activity, before onCreate runs; results2 uses it to
	 * load each tile icon from its URL.
	 */
	private DownLoadImage dowImage = new DownLoadImage(this);
	private List<FindMenu> findflist = new ArrayList<FindMenu>();
	private ImageView im_search_right;
	/**
	 * Written only by results2 and read by onClick as intent extras; each stays null until a
	 * successful menu response reaches its assignment.
	 */
	String huodong_url,renwu_url,jifen_url,gengduo_url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_main);
		ExampleApplication.addActivity(this);
		initview();	
	}
	/**
	 * Handles the user-info reply for the live tile: IsLive 1 opens PrepareZhibo, any other IsLive
	 * shows the zhibodia dialog.
	 */
	Results getUserIinfo = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				JSONObject object=new JSONObject(succ);
				int code = object.getInt("code");
				// A nonzero code ends the handler silently: no screen and no dialog.
				if (code == 0) {
					JSONObject data = object.getJSONObject("data");
					int IsLive = data.getInt("IsLive");
					if (IsLive == 1) {
						 Intent intent = new Intent(FindActivity.this,PrepareZhibo.class);
						FindActivity.this.startActivity(intent);
					} else {
						
						// The dialog's layout is set before show(), and the confirm view in that
						// layout is its only dismiss handler; the window is then centred.
						final AlertDialog builder = new AlertDialog.Builder(FindActivity.this).create();
						View	view1 = LayoutInflater.from(FindActivity.this).inflate(R.layout.zhibodia, null);
							builder.setView(view1);
							builder.show();
							TextView	tv_confirm =(TextView) view1.findViewById(R.id.tv_confirm);
							Window dialogWindow = builder.getWindow();
						    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						    dialogWindow.setGravity(Gravity.CENTER);
						    dialogWindow.setAttributes(lp);
							tv_confirm.setOnClickListener(new View.OnClickListener() {
								// 添加取消按钮监听事件  
								@Override
								public void onClick(View arg0) {
									builder.dismiss();
								}  
							});  
							
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that fails to parse, or lacks data or IsLive, shows the same dialog as a
				// not-live user.
				final AlertDialog builder = new AlertDialog.Builder(FindActivity.this).create();
				View	view1 = LayoutInflater.from(FindActivity.this).inflate(R.layout.zhibodia, null);
				builder.setView(view1);
				builder.show();
				TextView	tv_confirm =(TextView) view1.findViewById(R.id.tv_confirm);
				Window dialogWindow = builder.getWindow();
			    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        dialogWindow.setGravity(Gravity.CENTER);
		        dialogWindow.setAttributes(lp);
				tv_confirm.setOnClickListener(new View.OnClickListener() {
					// 添加取消按钮监听事件  
					@Override
					public void onClick(View arg0) {
						builder.dismiss();
					}  
				});  
			}
		}
		
		@Override
		public void Error(String error) {
			// Transport failures only show a network-failure toast.
			Util.showToast(FindActivity.this, "网络连接失败");
		}

	};
	
	/**
	 * Called from the live tile with the stored user id; any exception while building or posting
	 * the request is only printed, so the tap then has no visible effect.
	 */
	public void getUserIinfo(String id){
		try {
			KeChengHttpUtils zsyHttpUtils = new KeChengHttpUtils(FindActivity.this,HttpUrls.getUserIinfo(id), getUserIinfo,"");
			zsyHttpUtils.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initview() {
		 im_search_right=(ImageView) findViewById(R.id.im_search_right);
		 im_search_right.setOnClickListener(this);
		 
		 rl_yaoqing=(RelativeLayout) findViewById(R.id.rl_yaoqing);
		 rl_yaoqing.setOnClickListener(this);
		 rl_qiandao=(RelativeLayout) findViewById(R.id.rl_qiandao);
		 rl_qiandao.setOnClickListener(this);
		 rl_jifen = (RelativeLayout) findViewById(R.id.rl_jifen);
		 rl_jifen.setOnClickListener(this);
		 rl_renwu = (RelativeLayout) findViewById(R.id.rl_renwu);
		 rl_renwu.setOnClickListener(this);
		 rl_xianxia = (RelativeLayout) findViewById(R.id.rl_xianxia);
		 rl_xianxia.setOnClickListener(this);
		 rl_gengduo = (RelativeLayout) findViewById(R.id.rl_gengduo);
		 rl_gengduo.setOnClickListener(this);
		 rl_zhibo = (RelativeLayout) findViewById(R.id.rl_zhibo);
		 rl_zhibo.setOnClickListener(this);
		 
		 icon_yaoqing=(ImageView) findViewById(R.id.icon_yaoqing);
		 icon_qiandao=(ImageView) findViewById(R.id.icon_qiandao);
			icon_zhibo = (ImageView) findViewById(R.id.icon_zhibo);
			icon_jifen=(ImageView) findViewById(R.id.icon_jifen);
			icon_renwu=(ImageView) findViewById(R.id.icon_renwu);
			icon_xianxia=(ImageView) findViewById(R.id.icon_xianxia);
			icon_gengduo=(ImageView) findViewById(R.id.icon_gengduo);
			name_yaoqing=(TextView) findViewById(R.id.name_yaoqing);
			name_qiandao=findViewById(R.id.name_qiandao);
			name_zhibo=(TextView) findViewById(R.id.name_zhibo);
			name_jifen=(TextView) findViewById(R.id.name_jifen);
			name_renwu=(TextView) findViewById(R.id.name_renwu);
			name_xianxia=(TextView) findViewById(R.id.name_xianxia);
			name_gengduo=(TextView) findViewById(R.id.name_gengduo);
		 GetAppFindMenu();
	}
	
	private void GetAppFindMenu() {
		// Posts to the menu endpoint with no body and results2 as the callback.
		KeChengHttpUtils keChengHttpUtils = new KeChengHttpUtils(FindActivity.this,HttpUrls.myUrl + "api/UserCenter/GetAppFindMenu", results2, "");
		keChengHttpUtils.postZsyHttp(null);
	}
	
	
	Results results2 = new Results() {

		@Override
		public void Successful(String succ) {
			try {
				Log.i("tagfaxian", succ);
				JSONObject jsonObject1 = new JSONObject(succ);
				String code = jsonObject1.getString("code");
				// data is read before the code check, so a reply without it throws and reaches the
				// catch even when code is nonzero.
				JSONObject data=jsonObject1.getJSONObject("data");
				// code is read with getString, so a numeric 0 in the reply also matches "0".
				if (code.equals("0")) {
					JSONArray array1 = data.getJSONArray("Area1");
					// Every pass reads entry 0, so only the first Area1 item fills the invite
					// tile; an empty array leaves it unchanged.
					for (int i = 0; i < array1.length(); i++) {
						JSONObject	object=	array1.getJSONObject(0);
						String name=	object.getString("Name");
						name_yaoqing.setText(name);
						String yaoqing_logo =object.getString("Icon");
						dowImage.DisplayImage(yaoqing_logo, icon_yaoqing);
					}
					JSONArray array2 = data.getJSONArray("Area2");
					for (int i = 0; i < array2.length(); i++) {
						// Area2 is read by position: 0 check-in, 1 live, 2 points, 3 tasks, 4
						// offline. With fewer than five entries getJSONObject throws, the catch
						// takes over, and later tiles, Area3 and the URL fields stay unset.
						JSONObject	object2=	array2.getJSONObject(0);
						String name2=	object2.getString("Name");
						((TextView) name_qiandao).setText(name2);   //签到
						String qiandao_logo =object2.getString("Icon");
						dowImage.DisplayImage(qiandao_logo, icon_qiandao);
					
							JSONObject	objectzhibo=	array2.getJSONObject(1);
							String zhibo_name=	objectzhibo.getString("Name");
							name_zhibo.setText(zhibo_name);
							String zhibo_logo =objectzhibo.getString("Icon");
							dowImage.DisplayImage(zhibo_logo, icon_zhibo);
						
						JSONObject	object3=	array2.getJSONObject(2);
						String name3=	object3.getString("Name");
						name_jifen.setText(name3);    //积分
						String jifen_logo =object3.getString("Icon");
						dowImage.DisplayImage(jifen_logo, icon_jifen);
					
						JSONObject	object4=	array2.getJSONObject(3);
						String name4=	object4.getString("Name");
						name_renwu.setText(name4); //任务
						String renwu_logo =object4.getString("Icon");
						dowImage.DisplayImage(renwu_logo, icon_renwu);
					
						JSONObject	object5=	array2.getJSONObject(4);
						String name5=	object5.getString("Name");
						name_xianxia.setText(name5);
						String xianxia_logo =object5.getString("Icon");
						dowImage.DisplayImage(xianxia_logo, icon_xianxia);
					}
					// Area3 fills the "more" tile from its first entry and is the only area whose
					// URL is taken directly from JSON.
					JSONArray array4 = data.getJSONArray("Area3");
					for (int i = 0; i <array4.length(); i++) {
						JSONObject	object4=	array4.getJSONObject(0);
						String name4=	object4.getString("Name");
						name_gengduo.setText(name4);  //更多
						String gengduo_logo =object4.getString("Icon");
						dowImage.DisplayImage(gengduo_logo, icon_gengduo);
						gengduo_url	= object4.getString("Url");
					}
					
					
					// Area2 is parsed again into FindMenu beans to read URLs by the same
					// positions: 3 for tasks, 4 for the offline/activity tile, 2 for points.
					findflist = JsonUtil.json2Bean(array2.toString(), new TypeToken<List<FindMenu>>() {
					});
					renwu_url = findflist.get(3).getUrl();
					huodong_url = findflist.get(4).getUrl();
					jifen_url = findflist.get(2).getUrl();
				} else {
					// A nonzero code shows the data object's JSON text as a toast.
					Util.showToast(FindActivity.this, data+"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {	}
	};








	@Override
	public void onClick(View v) {
		// Each case builds its own intent; the live case uses none and only starts the request.
		Intent	intent =null;
		switch (v.getId()) {
		case R.id.im_search_right:
			intent =new Intent(FindActivity.this,SouSuoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_yaoqing:
			intent =new Intent(FindActivity.this,ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_qiandao:
			intent =new Intent(FindActivity.this,QianDaoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_zhibo:   //直播
			// The live screen is chosen later by getUserIinfo's callback, not here.
			getUserIinfo(ExampleApplication.MySharedPreferences.readUSER_ID());
			break;
		case R.id.rl_jifen:   //积分
			intent =new Intent(FindActivity.this,WebViewActivity.class);
			// WebViewActivity receives a flag string ("6" points, "4" tasks, "7" more) together
			// with a URL extra whose key matches the flag's tile.
			intent.putExtra("flag", "6");
			intent.putExtra("jifen_url", jifen_url);
			startActivity(intent);
			break;
		case R.id.rl_renwu:  //任务
			intent =new Intent(FindActivity.this,WebViewActivity.class);
			intent.putExtra("flag", "4");
			intent.putExtra("renwu_url", renwu_url);
			startActivity(intent);
			break;
		case R.id.rl_xianxia:   //活动
			// The offline tile goes to HuoDongWebview rather than WebViewActivity, with flag "5"
			// and the Area2 index-4 URL.
			intent =new Intent(FindActivity.this,HuoDongWebview.class);
			intent.putExtra("flag", "5");
			intent.putExtra("huodong_url", huodong_url);
			startActivity(intent);
			break;
		case R.id.rl_gengduo:   //更多
			intent =new Intent(FindActivity.this,WebViewActivity.class);
			intent.putExtra("flag", "7");
			intent.putExtra("gengduo_url", gengduo_url);
			startActivity(intent);
			break;
		default:
				break;
		}
	}

	
	
}
