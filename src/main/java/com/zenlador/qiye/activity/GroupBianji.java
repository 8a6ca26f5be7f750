/*
 * Lets the user type a group name and submits it to the server as a new group. initView fills the
 * text box from the "groupname" extra. The save click copies the trimmed text into the groupName
 * field. AddGroup then reads that field to build a JSON body of CompanyID and Name, and POSTs it
 * to the AddGroup URL for the current user. The reply's code chooses one of three toasts.
 */
package com.zenlador.qiye.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.QiyeUrls;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupBianji extends BaseAvtivity implements View.OnClickListener{
	
	private TextView tv_qiye_baocun;
	private EditText et_group_bianji;//编辑群组
	/**
	 * Written by onClick just before AddGroup runs and read inside it, so the request carries the
	 * text exactly as it was at the save click.
	 */
	String groupName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_bar_creat);
		ExampleApplication.addActivity(this);
		initView();
	}
	private void initView() {
		// A missing extra leaves the box empty, because TextView.setText treats null as no text.
		String groupname=getIntent().getStringExtra("groupname");//群组名称
		tv_qiye_baocun=(TextView) findViewById(R.id.tv_qiye_baocun);
		tv_qiye_baocun.setOnClickListener(this);
		et_group_bianji=(EditText) findViewById(R.id.et_group_bianji);
		et_group_bianji.setText(groupname);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case  R.id.tv_qiye_baocun:
			// Trimming turns whitespace-only input such as "   " into "", which sends no request,
			// while "  Sales " is sent as "Sales".
			groupName=et_group_bianji.getText().toString().trim();
			Log.d("000000000000",groupName);
			if(!groupName.equals("")){
				AddGroup(ExampleApplication.MySharedPreferences.readUSER_ID());
			}
			// Runs whether or not a request was sent, and does not wait for the reply, which
			// arrives later in the callback.
			finish();
			break;
		default:
			break;
		}
	}
	
	

	/*
	 * 添加群组
	 */
	private void AddGroup(String UserID) {
		try {
					JSONObject jsonObject=new JSONObject();
					// CompanyID is the caller's "CompanyID" extra, as in ChuangjianQunZu.
					jsonObject.put("CompanyID", getIntent().getStringExtra("CompanyID"));
					jsonObject.put("Name", groupName);

					HttpUtils httpUtils = new HttpUtils();
					RequestParams params = new RequestParams();
					String body = jsonObject.toString();
					try {
						// The body is raw UTF-8 JSON rather than form fields, so a name with
						// Chinese characters is encoded as UTF-8 bytes.
						params.setBodyEntity(new StringEntity(body, "UTF-8"));
						params.setContentType("application/json");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					httpUtils.send(HttpRequest.HttpMethod.POST, QiyeUrls.AddGroup(UserID),
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									try {
										String reply = arg0.result;
										JSONObject jsonObject = new JSONObject(
												reply);
										// getInt throws JSONException when the reply has no
										// integer code; that lands in the catch below and shows no
										// toast.
										int code = jsonObject.getInt("code");

										// Code 0 means created and -1 a parameter error; every
										// other value falls to the generic system-error toast.
										if (code == 0) {
											Toast.makeText(GroupBianji.this, "创建成功",
													Toast.LENGTH_SHORT).show();
										} else if (code == -1) {
											Toast.makeText(GroupBianji.this, "参数错误",
													Toast.LENGTH_SHORT).show();

										} else {
											Toast.makeText(GroupBianji.this, "系统错误",
													Toast.LENGTH_SHORT).show();

										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
					System.out.println(QiyeUrls.AddGroup(UserID));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
