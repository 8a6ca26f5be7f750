/*
 * Shows the category grid, which runs as the second tab of BottomMenuActivity. initview looks up
 * the search icon and the tiles and makes this activity their click listener; onClick switches on
 * the clicked view's id and starts the matching screen with an explicit intent. Adding a tile
 * needs a view in fenlei_main, a lookup with setOnClickListener in initview, and a case in
 * onClick.
 */
package com.zenlador.main.bottom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlador.fenlei.activity.ChanpinActivity;
import com.zenlador.fenlei.activity.ChuangYeActivity;
import com.zenlador.fenlei.activity.FamilyActivity;
import com.zenlador.fenlei.activity.GuanLiListActivity;
import com.zenlador.fenlei.activity.GuoXueActivity;
import com.zenlador.fenlei.activity.InternetActivity;
import com.zenlador.fenlei.activity.LiZhiActivity;
import com.zenlador.fenlei.activity.MuziActivity;
import com.zenlador.fenlei.activity.XiangmuActivity;
import com.zenlador.fenlei.activity.YangShengActivity;
import com.zenlador.fenlei.activity.YingXiaoActivity;
import com.zenlador.fenlei.activity.ZiBenActivity;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.R;
import com.zenlador.other.activity.MingShiGengDuoActivity;
import com.zenlador.other.activity.SouSuoActivity;
import com.zenlador.other.activity.YinPinListActivity;

/**
 * Implements View.OnClickListener itself, so one onClick serves every registered view.
 */
public class FenLeiActivity extends BaseAvtivity implements View.OnClickListener {
	/**
	 * Tile views, each wired in initview to this listener; only views wired there can reach
	 * onClick.
	 */
	private ImageView fenlei_find; //搜索
	private LinearLayout fenlei_mingshi; //名师公开课
	private LinearLayout fenlei_zhibo; //直播
	private LinearLayout fenlei_weiketang; //微课堂
	private LinearLayout fenlei_kecheng; //碰众筹
	private LinearLayout fenlei_guanli; //管理专区
	private LinearLayout fenlei_yingxiao; //营销推广
	private LinearLayout fenlei_lizhi; //励志
	private LinearLayout fenlei_hulianwang; //互联网
	private LinearLayout fenlei_jiating; //家庭幸福
	private LinearLayout fenlei_chuangye; //创业
	private LinearLayout fenlei_ziben; //资本运作
	private LinearLayout fenlei_guoxue; //国学传统
	private LinearLayout fenlei_yangsheng; //健康养生
	private LinearLayout fenlei_chanpin; //产品塑造
	private LinearLayout fenlei_xiangmu; //项目孵化
	private LinearLayout fenlei_muzi;  //沐子空间
	private LinearLayout fenlei_chanpinzhongchou;  //产品众筹
	private LinearLayout fenlei_renzheng;   //人才认证
	private LinearLayout fenlei_renqiqiye;  //人气企业
	private LinearLayout fenlei_guquan;   //股权募集

	private LinearLayout fenlei_huoyue;   //活跃度排行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, because findViewById searches the content view.
		setContentView(R.layout.fenlei_main);
		
		initview();

		
	}

	@Override
	public void initview() {

		// The search icon uses the id im_search_right rather than a fenlei_ id; onClick matches on
		// that same id.
		fenlei_find=(ImageView) findViewById(R.id.im_search_right);   //搜索
		fenlei_find.setOnClickListener(this);
		
		fenlei_zhibo=(LinearLayout) findViewById(R.id.fenlei_zhibo);   //热门直播
		fenlei_zhibo.setOnClickListener(this);
		
		fenlei_mingshi=(LinearLayout) findViewById(R.id.fenlei_mingshi);   //名师公开课
		fenlei_mingshi.setOnClickListener(this);

		
		fenlei_weiketang=(LinearLayout) findViewById(R.id.fenlei_weiketang);   //微课堂
		fenlei_weiketang.setOnClickListener(this);

		fenlei_guanli=(LinearLayout) findViewById(R.id.fenlei_guanli);   //管理专区
		fenlei_guanli.setOnClickListener(this);

		fenlei_yingxiao=(LinearLayout) findViewById(R.id.fenlei_yingxiao);   //营销推广
		fenlei_yingxiao.setOnClickListener(this);
		
		fenlei_lizhi=(LinearLayout) findViewById(R.id.fenlei_lizhi);   //励志
		fenlei_lizhi.setOnClickListener(this);
		
		fenlei_hulianwang=(LinearLayout) findViewById(R.id.fenlei_hulianwang);   //互联网
		fenlei_hulianwang.setOnClickListener(this);
		
		fenlei_jiating=(LinearLayout) findViewById(R.id.fenlei_jiating);   //家庭幸福
		fenlei_jiating.setOnClickListener(this);
		
		fenlei_chuangye=(LinearLayout) findViewById(R.id.fenlei_chuangye);   //创业
		fenlei_chuangye.setOnClickListener(this);
		
		fenlei_ziben=(LinearLayout) findViewById(R.id.fenlei_ziben);   //资本运作
		fenlei_ziben.setOnClickListener(this);
		
		fenlei_guoxue=(LinearLayout) findViewById(R.id.fenlei_guoxue);   //国学传统
		fenlei_guoxue.setOnClickListener(this);
		
		fenlei_yangsheng=(LinearLayout) findViewById(R.id.fenlei_yangsheng);   //健康养生
		fenlei_yangsheng.setOnClickListener(this);
		
		// This tile opens ZhongChouActivity in onClick.
		fenlei_kecheng=(LinearLayout) findViewById(R.id.fenlei_kecheng);   //产品众筹
		fenlei_kecheng.setOnClickListener(this);
		
		fenlei_chanpin=(LinearLayout) findViewById(R.id.fenlei_chanpin);   //产品塑造
		fenlei_chanpin.setOnClickListener(this);
		
		fenlei_xiangmu=(LinearLayout) findViewById(R.id.fenlei_xiangmu);   //项目孵化
		fenlei_xiangmu.setOnClickListener(this);
		
		fenlei_muzi=(LinearLayout) findViewById(R.id.fenlei_muzi);   //沐子空间
		fenlei_muzi.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View key) {
		// Each case builds a new explicit intent from this activity to the target class and starts
		// it; the tab activity stays underneath.
		switch (key.getId()) {
		case R.id.im_search_right: 
			Intent intent_find = new Intent(FenLeiActivity.this,
					SouSuoActivity.class);
			startActivity(intent_find);
			break;
		case R.id.fenlei_zhibo:    //直播
			// ZhiBoActivity has no import, so it resolves to this package.
			Intent intent1 = new Intent(FenLeiActivity.this,
					ZhiBoActivity.class);
			startActivity(intent1);
			break;
		case R.id.fenlei_mingshi:       //名师公开课
			Intent intent2 = new Intent(FenLeiActivity.this,
					MingShiGengDuoActivity.class);
			startActivity(intent2);
			break;
		case R.id.fenlei_weiketang:       //微课堂
			// The micro-class tile opens YinPinListActivity.
			Intent intent3 = new Intent(FenLeiActivity.this,
					YinPinListActivity.class);
			startActivity(intent3);
			break;
		case R.id.fenlei_guanli:       //管理专区
			Intent intent_guanli = new Intent(FenLeiActivity.this,
					GuanLiListActivity.class);
			startActivity(intent_guanli);
			break;
		case R.id.fenlei_yingxiao:       //营销推广
			Intent intent_yingxiao = new Intent(FenLeiActivity.this,
					YingXiaoActivity.class);
			startActivity(intent_yingxiao);
			break;
		case R.id.fenlei_lizhi:       //励志
			Intent intent_lizhi = new Intent(FenLeiActivity.this,
					LiZhiActivity.class);
			startActivity(intent_lizhi);
			break;
		case R.id.fenlei_hulianwang:       //互联网
			Intent intent_hulianwang = new Intent(FenLeiActivity.this,
					InternetActivity.class);
			startActivity(intent_hulianwang);
			break;
		case R.id.fenlei_jiating:       //家庭幸福
			Intent intent_jiating = new Intent(FenLeiActivity.this,
					FamilyActivity.class);
			startActivity(intent_jiating);
			break;
		case R.id.fenlei_chuangye:       //创业
			Intent intent_chuangye = new Intent(FenLeiActivity.this,
					ChuangYeActivity.class);
			startActivity(intent_chuangye);
			break;
		case R.id.fenlei_ziben:       //资本运作
			Intent intent_ziben = new Intent(FenLeiActivity.this,
					ZiBenActivity.class);
			startActivity(intent_ziben);
			break;
		case R.id.fenlei_guoxue:       //国学传统
			Intent intent_guoxue = new Intent(FenLeiActivity.this,
					GuoXueActivity.class);
			startActivity(intent_guoxue);
			break;
		case R.id.fenlei_yangsheng:       //健康养生
			Intent intent_yangsheng = new Intent(FenLeiActivity.this,
					YangShengActivity.class);
			startActivity(intent_yangsheng);
			break;
		case R.id.fenlei_kecheng:       //产品众筹
			// ZhongChouActivity also resolves to this package.
			Intent intent_kecheng = new Intent(FenLeiActivity.this,
					ZhongChouActivity.class);
			startActivity(intent_kecheng);
			break;
		case R.id.fenlei_chanpin:       //产品塑造
			Intent intent_chanpin = new Intent(FenLeiActivity.this,
					ChanpinActivity.class);
			startActivity(intent_chanpin);
			break;
		case R.id.fenlei_xiangmu:       //项目孵化
			Intent intent_xiangmu = new Intent(FenLeiActivity.this,
					XiangmuActivity.class);
			startActivity(intent_xiangmu);
			break;
		case R.id.fenlei_muzi:       //沐子空间
			Intent intent_muzi = new Intent(FenLeiActivity.this,
					MuziActivity.class);
			startActivity(intent_muzi);
			break;

		// Any other id, meaning a view that has this listener but no case here, is ignored.
		default:
			break;
		}
		
	}
	

}
