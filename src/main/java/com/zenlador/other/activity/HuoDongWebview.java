/*
 * Shows an activity page in a WebView and lets the user share it to WeChat. The start intent picks
 * the page: flag "5" loads the passed huodong_url, and any other flag loads a fixed agreement
 * page. Each time a page finishes loading, an activity id is cut from its URL. When that id is all
 * digits, the share button is shown and the share info is requested, and the result callback
 * stores the title, description and link in fields. Tapping share opens a bottom popup whose two
 * entries send those stored fields as a WeChat web-page message to a chat or to the timeline.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ConstantValue;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/*
 * 热门活动的  webview 
 */
public class HuoDongWebview extends Activity{
	TextView tv_title;
	ImageView im_back;
	private WebView wb;
	ImageView img_huodong_share;
	private PopupWindow popupWindowfenxiang = null;
	private IWeiboShareAPI mWeiboShareSDK;
	/**
	 * Share data written by result and read by wechatShare; it stays null until a successful reply
	 * arrives, and a later page's reply overwrites it.
	 */
	String huodongurl,i,Title,Desc,LinkUrl,ImgUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.huodongwebview);
		
		initView();
	}

	/**
	 * Handles the share-info reply. Only code 0 is used, and data arrives as a JSON string that is
	 * parsed a second time. A missing key throws and is only logged, so fields read before it keep
	 * their new values and the rest keep their old ones.
	 */
	Results result=new Results() {
		@Override
		public void Successful(String succ) {
			Log.i("tag", succ);
			try {
				JSONObject object=new JSONObject(succ);
				int code=object.getInt("code");
				if(code==0){
					JSONObject data=new JSONObject(object.getString("data"));
					Title=data.getString("Title");//标题
					Desc=data.getString("Desc");//简介
					LinkUrl=data.getString("LinkUrl");//分享的url
					ImgUrl=data.getString("ImgUrl");//图标
					// Replaces the "热门活动" title with the activity's own title.
					tv_title.setText(Title);
					Log.i("tag", ImgUrl);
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
		im_back=(ImageView) findViewById(R.id.im_back);
		wb=(WebView) findViewById(R.id.wb);
		img_huodong_share=(ImageView) findViewById(R.id.img_huodong_share);
		//分享
		img_huodong_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showFenXiang(arg0);
			}
		});
		wb.getSettings().setJavaScriptEnabled(true);//打开js支持   
		// flag has no null check; if the extra is absent, flag.equals throws and the catch skips
		// loading any page.
		String flag=getIntent().getStringExtra("flag");
		String huodong_url=getIntent().getStringExtra("huodong_url");
		tv_title=(TextView) findViewById(R.id.tv_title);
		try {
			
			if(flag.equals("5")){
				tv_title.setText("热门活动");
				wb.loadUrl(huodong_url);
			}else{
				wb.loadUrl("http://cdn.platform.example/help/member-agreement.html");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true after loading the URL keeps every link inside this WebView. Each page
		// reached that way also passes through the progress handler below and can change the share
		// target.
		wb.setWebViewClient(new WebViewClient(){
             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                 view.loadUrl(url);   
                 return true;   
              }

          });
		im_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		wb.setWebChromeClient(new WebChromeClient() {
	        @Override
			public void onProgressChanged(WebView view, int newProgress) {
	        	if (newProgress == 100) {
	        		try {
						//获取到url，截取活动id判断是否为数字，是则请求分享信息
	        			huodongurl=view.getUrl();
	        			// The id is the character at index 40 plus the run of digits after it. For
	        			// example, if index 40 holds '1' and the text from index 41 is "23.html",
	        			// i becomes "123". i always has that first character, so the digit check
	        			// fails whenever index 40 is not a digit. A URL shorter than 41 characters
	        			// makes substring throw, and the catch only logs it.
	        			i=huodongurl.substring(40, 41)+huodongurl.substring(41).replaceAll("(?s)^(\\d*).*$", "$1");
	        			Log.i("tag2", huodongurl);
	        			Log.i("tag2", i);
	        			Pattern p = Pattern.compile("[0-9]*");
	        			Matcher m = p.matcher(i);
	        			// Nothing here hides the button again, so it stays visible on later pages
	        			// that have no numeric id.
	        			if(m.matches()==true){
	        				img_huodong_share.setVisibility(View.VISIBLE);
	        				GetHuoDongdatail(i);
	        			}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
	        }
		});
	}
	/**
	 * 分享弹出的微信or朋友圈
	 */
	public void showFenXiang(View v) {
		// The popup is built once and reused; later calls only re-apply its settings and show it.
		if(popupWindowfenxiang ==null){
			//自定义的布局
			View view= ((LayoutInflater)this.getSystemService("layout_inflater")).inflate(com.zenlador.main.activity.R.layout.popuwindow_fenxiang, null);//设置自定义布局
			//当点击其他地方，popu消失
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
				}
			});
			LinearLayout ln_fenxiang_wx=(LinearLayout) view.findViewById(R.id.ln_fenxiang_wx);
			ln_fenxiang_wx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("zsy", "3");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					// 0 selects the chat-session scene in wechatShare.
					wechatShare(0);
				}
			});
			LinearLayout ln_fenxiang_pyq=(LinearLayout) view.findViewById(R.id.ln_fenxiang_pyq);
			ln_fenxiang_pyq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Log.e("zsy", "4");
					if (popupWindowfenxiang.isShowing()) {
						popupWindowfenxiang.dismiss();
					}
					wechatShare(1);
				}
			});
			//宽和高
			popupWindowfenxiang =new PopupWindow(view, LayoutParams.MATCH_PARENT,  LayoutParams.MATCH_PARENT);
		}
		//设置背景，必须设置，按键和触摸事件才起作用。
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindowfenxiang.setBackgroundDrawable(dw);
		popupWindowfenxiang.setFocusable(false);
		//点击空白处是否消失
		popupWindowfenxiang.setOutsideTouchable(true);
		popupWindowfenxiang.setBackgroundDrawable(new BitmapDrawable());
		popupWindowfenxiang.setAnimationStyle(R.style.popuwindowfenxiang);
		popupWindowfenxiang.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 得到当前的活动信息，url、标题、描述等信息
	 */
	public void GetHuoDongdatail(String s) {
		// The activity id goes into the query string and the request body is null; the reply goes
		// to the result field.
		KeChengHttpUtils httpUtils=new KeChengHttpUtils(this,HttpUrls.myUrl+"api/Activity/GetActivityShareInfo?activityid="+s, result,"");
		httpUtils.postZsyHttp(null);
	}
	private IWXAPI api;
	private void wechatShare(int flag) {
		
				 // A new IWXAPI is created and registered on every share, replacing the one held
				 // in api.
				 api = WXAPIFactory.createWXAPI(HuoDongWebview.this, ConstantValue.WECHAT);
			     api.registerApp(ConstantValue.WECHAT);

			     WXWebpageObject webpage = new WXWebpageObject();
			     webpage.webpageUrl = LinkUrl;
			     WXMediaMessage msg = new WXMediaMessage(webpage);
			     msg.title = Title;
			     msg.description = Desc;
			     // The thumbnail is always the bundled logo; ImgUrl from the share info is only
			     // logged.
			     Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.shihualogo_new);
			     msg.setThumbImage(bmp);

			     SendMessageToWX.Req req = new SendMessageToWX.Req();
			     // The current time in milliseconds gives each request its own transaction id.
			     req.transaction = String.valueOf(System.currentTimeMillis());
			     req.message = msg;
			     req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
			     api.sendReq(req);//这里没有判断微信是否安装或者版本号是否支持分享多张图片的功能
		
     }
	
}
