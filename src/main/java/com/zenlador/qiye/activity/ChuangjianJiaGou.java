/*
 * Collects a company name and any number of department names, then sends them to the server to
 * create the company. Tapping rl_add opens a dialog, and each confirmed name is appended to
 * bumenlist and shown in lv_bumen. bt_create checks that the company name is not blank, shows a
 * loading dialog and calls CJbumen, which builds a JSON body and posts it with xUtils HttpUtils.
 * The reply's code decides the next step: 0 opens ChaungJianOk and closes this screen, and any
 * other code shows a toast. The back arrow and the back key both return to ChuangjinaGongSi.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.QiyeUrls;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.adapter.QiYeDepartmentItemAdapter;
import com.zenlador.qiye.utils.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChuangjianJiaGou extends Activity implements View.OnClickListener {

	ImageView iv_back;
	RelativeLayout rl_add;
	ListView lv_bumen;
	private Button bt_create;
	EditText ed_company_name;
	/**
	 * Department names in the order they were added; the confirm handler does not check for
	 * duplicates or blanks, so both can appear.
	 */
	private ArrayList<String> bumenlist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_zuzhijiagou);
		ExampleApplication.addActivity(ChuangjianJiaGou.this);
		initview();
	}

	private void initview() {
		TextView tv_qiye = (TextView) findViewById(R.id.tv_qiye);
		tv_qiye.setText("组织架构");

		bt_create = (Button) findViewById(R.id.bt_create);
		bt_create.setOnClickListener(this);
		ed_company_name = (EditText) findViewById(R.id.ed_company_name);

		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_bumen = (ListView) findViewById(R.id.lv_bumen);
		rl_add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// finish() only marks the activity to close, so the startActivity call below still
			// runs.
			finish();
			Intent intent = new Intent(ChuangjianJiaGou.this,
					ChuangjinaGongSi.class);
			startActivity(intent);
			break;
		case R.id.rl_add:// 通过dialog来添加部门名称
			// A new dialog and layout are built on every tap; the EditText is final so the confirm
			// listener can read it.
			final AlertDialog builder = new AlertDialog.Builder(ChuangjianJiaGou.this)
					.create();
			View inflate = LayoutInflater.from(ChuangjianJiaGou.this).inflate(
					R.layout.qiye_tooltip, null);
			builder.setView(inflate);
			builder.show();
			final EditText et_department_name = (EditText) inflate
					.findViewById(R.id.et_department_name);
			TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
			TextView tv_confirm = (TextView) inflate
					.findViewById(R.id.tv_confirm);
			Window dialogWindow = builder.getWindow();
			// The current window attributes are read and written back with only the gravity
			// changed, which centres the dialog.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);

			// 取消
			tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					builder.dismiss();
				}
			});

			// 确认
			tv_confirm.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Input is trimmed before it is stored, so "  Sales " becomes "Sales",
							// and an empty field adds an empty name.
							String department_name = et_department_name
									.getText().toString().trim();
							bumenlist.add(department_name);
							builder.dismiss();
							// A new adapter is made over the same list on every confirm, so the
							// ListView shows every name added so far.
							QiYeDepartmentItemAdapter qiYeDepartmentAdapter = new QiYeDepartmentItemAdapter(
									ChuangjianJiaGou.this, bumenlist);
							lv_bumen.setAdapter(qiYeDepartmentAdapter);
						}
					});
			break;
		// 创建公司
		case R.id.bt_create:
			String companyName = ed_company_name.getText().toString().trim();
			// Trimming first means a name made only of spaces counts as empty and gets the toast.
			if (!companyName.equals("")) {
				// This dialog is dismissed by the response handler on success, error codes or failure.
				LoadingDialog.show(ChuangjianJiaGou.this);
				String readUSER_ID = ExampleApplication.MySharedPreferences.readUSER_ID();
				String departments = bumenlist.toString();
					CJbumen(companyName, readUSER_ID, departments);
			} else {
				Toast.makeText(ChuangjianJiaGou.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	private void CJbumen(String companyName, String readUSER_ID,
			String departments) {
		try {
			JSONObject object = new JSONObject();
			JSONObject company = new JSONObject();
			company.put("Name", companyName);
			JSONArray jsonArray = new JSONArray();
			// Each department becomes an object of the form {"Name": name}, built from the field
			// bumenlist in list order.
			for (int i = 0; i < bumenlist.size(); i++) {
				JSONObject department = new JSONObject();
				department.put("Name", bumenlist.get(i));
				jsonArray.put(department);
			}
			// The stored user ID must be numeric; a NumberFormatException is caught by the outer
			// catch, and then no request is sent.
			object.put("UserID", Integer.parseInt(readUSER_ID));
			object.put("Company", company);
			// Departments goes in as a string, not a nested array, e.g. names A and B give
			// "Departments":"[{\"Name\":\"A\"},{\"Name\":\"B\"}]".
			object.put("Departments", jsonArray.toString());

			String string = object.toString();
			Log.i("url", QiyeUrls.AddCompanyBumen());
			Log.i("tag", string);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			try {
				// UTF-8 encoding keeps Chinese company and department names intact in the body,
				// and the JSON content type tells the server how to parse it.
				StringEntity entity = new StringEntity(string, "UTF-8");
				requestParams.setBodyEntity(entity);
				requestParams.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST,
					QiyeUrls.AddCompanyBumen(), requestParams,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LoadingDialog.dismiss(ChuangjianJiaGou.this);
							Toast.makeText(ChuangjianJiaGou.this,
									"系统错误", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								String reply = arg0.result;
								Log.i("bumen", reply);
								JSONObject json = new JSONObject(reply);
								int code = json.getInt("code");
								// Code 0 means the company was created, and -1 is reported as a
								// parameter error; every other code is shown as a system error.
								if (code == 0) {
									Toast.makeText(ChuangjianJiaGou.this,
											"添加成功", Toast.LENGTH_SHORT).show();
									LoadingDialog.dismiss(ChuangjianJiaGou.this);
									startActivity(new Intent(
											ChuangjianJiaGou.this,
											ChaungJianOk.class));
									// Closing this screen means the new ChaungJianOk screen
									// replaces it on the back stack.
									finish();
								} else if (code == -1) {
									LoadingDialog.dismiss(ChuangjianJiaGou.this);
									Toast.makeText(ChuangjianJiaGou.this,
											"参数错误", Toast.LENGTH_SHORT).show();
								} else {
									LoadingDialog.dismiss(ChuangjianJiaGou.this);
									Toast.makeText(ChuangjianJiaGou.this,
											"系统错误", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back the same way as the back arrow: it opens ChuangjinaGongSi and then closes
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(ChuangjianJiaGou.this,
					ChuangjinaGongSi.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
