/*
 * Shows a group's notice and lets the user whose ID matches the "id" extra edit it. onCreate
 * fetches the group by GroupID, and the GetGroupByID callback stores CompanyID, Name, Logo and
 * Notice and puts the notice in the text box. The views switch between two modes. In read mode the
 * edit button shows and the box is disabled; in edit mode the save button shows and the box is
 * enabled. Saving posts the stored group fields with the new notice to the EditGroup URL and, on
 * success, returns to read mode.
 */
package com.zenlador.qiye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 群公告详情
 */
public class GroupNoticeEditActivity extends BaseAvtivity implements View.OnClickListener {

	private TextView tv_save,tv_name;
	private ImageView iv_back;
	private RelativeLayout rl_bianji;
	private EditText et_content;
	String GroupID;
	String CompanyID;
	String Notice;
	String Logo;
	String Name;
	String Role;
	String UnIntrude;
	String IsTop;
	String QrCode;
	String ID;
	String id;
	/**
	 * Read from shared preferences when the activity object is constructed, before onCreate, and
	 * compared with the "id" extra to decide whether editing is offered.
	 */
	private String userID=ExampleApplication.MySharedPreferences.readUSER_ID();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_qun_notice_details);
		ExampleApplication.addActivity(this);
		Intent intent= getIntent();
		
		GroupID=intent.getStringExtra("GroupID");
		id=intent.getStringExtra("id");
		GetGroupByID(GroupID,ExampleApplication.MySharedPreferences.readUSER_ID());
		initView();
		setView();
	
	}


	private void setView() {
		iv_back.setOnClickListener(this);
		rl_bianji.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		// Only a matching user ID gets the edit button. A null "id" extra never equals it, so it
		// gives view-only mode with both buttons hidden. The box starts disabled in both cases.
		if (userID.equals(id)) {
			et_content.setEnabled(false);
			rl_bianji.setVisibility(View.VISIBLE);
		} else {
			rl_bianji.setVisibility(View.GONE);
			tv_save.setVisibility(View.GONE);
			et_content.setEnabled(false);
		}
	}
	private void initView() {
		iv_back=(ImageView) findViewById(R.id.iv_back);
		tv_name=(TextView) findViewById(R.id.tv_name);
		et_content=(EditText) findViewById(R.id.et_content);
		rl_bianji=(RelativeLayout) findViewById(R.id.rl_bianji);
		tv_save=(TextView) findViewById(R.id.tv_save);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// The local Notice shadows the field, so the field keeps the fetched value even after
			// a successful save.
			String Notice=et_content.getText().toString().trim();
			try {
				EditGroupNotice(Notice);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Switches to edit mode: the title becomes notice editing, the box is enabled, the edit
		// button is hidden and save is shown. The success branch of the save reply reverses each
		// of these four changes.
		case R.id.rl_bianji:
			tv_name.setText("公告编辑");
			et_content.setEnabled(true);
			rl_bianji.setVisibility(View.GONE);
			tv_save.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	/*
	 * 群组信息
	 */
	Results GetGroupByID=new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject jsonObject=new JSONObject(succ);
				int code=jsonObject.getInt("code");
				if (code==0) {
					JSONObject jsonObject3 =jsonObject.getJSONObject("data").getJSONObject("Group");
					GroupID=jsonObject3.getString("GroupID");
					CompanyID=jsonObject3.getString("CompanyID");
					Notice=jsonObject3.getString("Notice");
					Name=jsonObject3.getString("Name");
					Logo=jsonObject3.getString("Logo");
					// The literal text "null" is treated as no notice, so the box is cleared
					// instead of showing that word.
					if (!Notice.equals("null")&&Notice!=null) {
						et_content.setText(Notice);
					} else {
						et_content.setText("");
					}
				}
			} catch (Exception e ) {
				e.printStackTrace();
			}
		}
		@Override
		public void Error(String error) {
		}
	};
	private void GetGroupByID(String GroupID, String UserID) {
		try {
			KeChengHttpUtils http=new KeChengHttpUtils(GroupNoticeEditActivity.this, QiyeUrls.GetGroupByID(GroupID, UserID), GetGroupByID, "");
			Log.d("77777777777777777777",QiyeUrls.GetGroupByID(GroupID, UserID));
			http.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改群组
	 */
	private void EditGroupNotice(final String Notice){
		try {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("ID", GroupID);
			jsonObject.put("CompanyID", CompanyID);
			jsonObject.put("Name", Name);
			jsonObject.put("Logo", Logo);
			jsonObject.put("Notice", Notice);
			String qiye=jsonObject.toString();
			HttpUtils httpUtils = new HttpUtils();
			Log.i("tag", qiye);
			RequestParams params = new RequestParams();
				try {
					params.setBodyEntity(new StringEntity(qiye,"UTF-8"));
					params.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.EditGroup(),params,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						String reply = arg0.result;
						Log.i("qunzu", reply);
						JSONObject jsonObject = new JSONObject(reply);
						int code = jsonObject.getInt("code");
						// A saved notice returns the screen to read mode, and the box keeps the
						// text the user typed.
						if (code==0) {
							Toast.makeText(GroupNoticeEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								tv_save.setVisibility(View.GONE);
								tv_name.setText("公告详情");
								rl_bianji.setVisibility(View.VISIBLE);
								et_content.setEnabled(false);
							}else if (code==-1) {
							Toast.makeText(GroupNoticeEditActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
						}else if (code==-2) {
							Toast.makeText(GroupNoticeEditActivity.this, "群名称不能为空", Toast.LENGTH_SHORT).show();
						}else if (code==-3) {
							Toast.makeText(GroupNoticeEditActivity.this, "群不存在", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(GroupNoticeEditActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (Exception e) {
		}
	}
}
