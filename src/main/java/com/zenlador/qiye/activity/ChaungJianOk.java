/*
 * Shows the signed-in user's company once it has been created, with its name, its logo and a list
 * of its departments. Two requests run in a chain. onCreate asks for the user's company, and
 * xiugaimain fills in the name and logo, keeps the company ID in id and then calls GetBumen with
 * that ID. xiugaibumen turns each returned department into a QiYeDepartmentBean holding its name
 * and head count, and binds the list to lv_bumen_lv. The back arrow and the hardware back key both
 * go to HomeActivity and close this screen.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.main.bottom.activity.HomeActivity;
import com.zenlador.qiye.adapter.DepartmentItemAdapter;
import com.zenlador.qiye.bean.QiYeDepartmentBean;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChaungJianOk extends Activity implements View.OnClickListener {
	ImageView iv_back;
	TextView tv_qiye;
	TextView tv_qiye_bar;
	/**
	 * Sent as the parent ID on every department query; nothing in this class reassigns it, so it
	 * always stays empty.
	 */
	String parentid = "";
	ImageView iv;
	TextView companyname;
	RelativeLayout rl_bianji_main;
	ListView lv_bumen_lv;
	DownLoadImage downLoadImage = new DownLoadImage(ChaungJianOk.this);
	/**
	 * Company ID taken from the company response; it is copied into every department bean as
	 * CompanyID.
	 */
	String id;
	/**
	 * Filled only by xiugaibumen and never cleared, so each department response adds its rows
	 * after the ones already here.
	 */
	List<QiYeDepartmentBean> qiyebumennum = new ArrayList<QiYeDepartmentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_creat_ok);
		ExampleApplication.addActivity(ChaungJianOk.this);
		String readUSER_ID = ExampleApplication.MySharedPreferences.readUSER_ID();
		XiuGaiMain(readUSER_ID);
		inintview();
	}

	private void inintview() {
		tv_qiye = (TextView) findViewById(R.id.tv_name);
		tv_qiye.setText("创建完成");
		tv_qiye_bar = (TextView) findViewById(R.id.tv_qiye_bar);
		tv_qiye_bar.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv = (ImageView) findViewById(R.id.iv);
		companyname = (TextView) findViewById(R.id.companyname);
		rl_bianji_main = (RelativeLayout) findViewById(R.id.rl_bianji_main);
		rl_bianji_main.setOnClickListener(this);
		lv_bumen_lv = (ListView) findViewById(R.id.lv_bumen_lv);
	}

	private void XiuGaiMain(String USER_ID) {
		try {
			String url = QiyeUrls.GetUserCompany(USER_ID);
			new KeChengHttpUtils(ChaungJianOk.this, url, xiugaimain, "")
					.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 得到部门数量
	private void GetBumen(String QiyeID) {
		try {
			String url = QiyeUrls.GetUserBumen(QiyeID, parentid);
			new KeChengHttpUtils(ChaungJianOk.this, url, xiugaibumen, "")
					.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Results xiugaimain = new Results() {

		@Override
		public void Successful(String succ) {
			Log.i("tagxiugai", succ);
			try {
				JSONObject key = new JSONObject(succ);
				int code = key.getInt("code");
				// Read before the code check, so a reply without a "data" object throws and is
				// caught, and no views are updated.
				JSONObject jsonObject = key.getJSONObject("data");
				if (code == 0) {
					String img = jsonObject.getString("CompanyLogo");
					id = jsonObject.getString("ID");
					String company = jsonObject.getString("Name");
					companyname.setText(company);
					// The full logo address is ConstantValue.USER_HEARD with the returned
					// CompanyLogo value appended.
					downLoadImage.DisplayImage(ConstantValue.USER_HEARD + img,
							iv);
					// Department loading waits until the company ID is known, which is what makes
					// the two requests run in order.
					GetBumen(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	Results xiugaibumen = new Results() {

		@Override
		public void Successful(String succ) {
			Log.i("tagxiugaibumen", succ);
			try {
				JSONObject key = new JSONObject(succ);
				int code = key.getInt("code");
				// Must be an array; if it is missing or has another type, the catch below skips
				// the whole list.
				JSONArray data = key.getJSONArray("data");
				if (code == 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObject2 = data.getJSONObject(i);
						String PersonCount = jsonObject2
								.getString("PersonCount");
						QiYeDepartmentBean qiYeDepartmentBean = new QiYeDepartmentBean();
						JSONObject jsonObject3 = data.getJSONObject(i)
								.getJSONObject("Dept");
						String bumenname = jsonObject3.getString("Name");
						String ID = jsonObject3.getString("ID");
						qiYeDepartmentBean.setCompanyID(id);
						qiYeDepartmentBean.setID(ID);
						qiYeDepartmentBean.setmNum(PersonCount);
						qiYeDepartmentBean.setmDepartment(bumenname);
						qiyebumennum.add(qiYeDepartmentBean);
					}
					// The adapter is built once, after every row has been parsed, so a bad row
					// anywhere leaves the list unset.
					DepartmentItemAdapter departmentItemAdapter = new DepartmentItemAdapter(
							ChaungJianOk.this, qiyebumennum);
					lv_bumen_lv.setAdapter(departmentItemAdapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void Error(String error) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent(ChaungJianOk.this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_qiye_bar:
			Intent M = new Intent(ChaungJianOk.this, QiYeModuleActivity.class);
			startActivity(M);
			finish();
			break;
		case R.id.rl_bianji_main:

			// The activity is not finished here, so pressing back from QiyeMain returns to this
			// screen.
			Intent inMain = new Intent(ChaungJianOk.this, QiyeMain.class);
			startActivity(inMain);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_back = new Intent(ChaungJianOk.this, HomeActivity.class);
			startActivity(intent_back);
			finish();
		}
		// The back key is still passed on to the default handling after this screen has already
		// been finished.
		return super.onKeyDown(keyCode, event);
	}
}
