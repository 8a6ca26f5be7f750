/*
 * Sign-up screen for a crowdfunding course: it shows the KeChengBean passed in the "product" extra
 * and lets the user pick a quantity. The unit price is the fixed text "100". The total is
 * recomputed from the two text views after every click, so the views themselves hold the state.
 */
package com.zenlador.other.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.bean.KeChengBean;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

public class ZhouChouBaoMingActivity extends Activity implements OnClickListener {
	ImageView baoming_img;
	TextView baoming_kecheng;
	TextView baoming_teacher;
	TextView baoming_time;
	TextView tv_title;
	ImageView im_back;
	
	TextView tv_shangpindetails_num;
	TextView danjia,heji;
	ImageView im_shangpindetails_jia;// 加减
	ImageView im_shangpindetails_jian;// 加减
	
	/**
	 * This default bean is replaced in init by the Intent extra.
	 */
	KeChengBean kechengbean = new KeChengBean();
DownLoadImage downLoadImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kechengbaoming_main);
		ExampleApplication.addActivity(this);
		downLoadImage = new DownLoadImage(this);
		init();
	}
	@SuppressLint("WrongViewCast")
	public void init(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("众筹报名");
		im_back =(ImageView)findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		Intent intent = getIntent();
		 // If the "product" extra is missing, the bean is null and the following calls throw
		 // NullPointerException.
		 kechengbean = (KeChengBean) intent.getSerializableExtra("product");
		 baoming_img = (ImageView)findViewById(R.id.baoming_img);
		 // The remote image is requested only while a network is connected; otherwise the default
		 // drawable is shown.
		 if(CommonUtils.isNetWorkConnected(this)){
			 downLoadImage.DisplayImage(ConstantValue.USER_HEARD+kechengbean.getProductImage(), baoming_img);
		 }else{
			 baoming_img.setBackgroundResource(R.drawable.moren_new);
		 }
		 baoming_kecheng = (TextView)findViewById(R.id.baoming_kecheng);
		 baoming_kecheng.setText(kechengbean.getProductTitle());
		 baoming_teacher = (TextView)findViewById(R.id.baoming_teacher);
		 baoming_teacher.setText(kechengbean.getTeacherName());
		 baoming_time = (TextView)findViewById(R.id.baoming_time);
		 baoming_time.setText(kechengbean.getProductStartTime());
		 danjia = (TextView)findViewById(R.id.danjia);
		 danjia.setText("100");
		 tv_shangpindetails_num = (TextView)findViewById(R.id.tv_shangpindetails_num);
		 tv_shangpindetails_num.setText("1");
		 heji = (TextView)findViewById(R.id.heji);
		// Starts the total at 1 × 100 = 100, parsed back from the two text views.
		heji.setText(
 					""
 							+ (Integer.valueOf(tv_shangpindetails_num
							.getText().toString()) * Integer.valueOf(danjia.getText().toString())));
		
		im_shangpindetails_jian = (ImageView) findViewById(R.id.im_shangpindetails_jian);
		im_shangpindetails_jian.setOnClickListener(this);
		im_shangpindetails_jia = (ImageView) findViewById(R.id.im_shangpindetails_jia);
		im_shangpindetails_jia.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back:
			finish();
			break;
		case R.id.im_shangpindetails_jian:
			if (Integer.valueOf(tv_shangpindetails_num
					.getText().toString()) > 1) {
				tv_shangpindetails_num.setText(""
						+ (Integer.valueOf(tv_shangpindetails_num
								.getText().toString()) - 1));
			}
			break;
		case R.id.im_shangpindetails_jia:
			tv_shangpindetails_num.setText(""
					+ (Integer.valueOf(tv_shangpindetails_num
							.getText().toString()) + 1));
			break;
		}
		heji.setText(
					""
							+ (Integer.valueOf(tv_shangpindetails_num
							.getText().toString()) * Integer.valueOf(danjia.getText().toString())));
	}
	
	
	
}
