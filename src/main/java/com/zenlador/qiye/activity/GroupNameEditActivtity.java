/*
 * Lets a group member rename a group. onCreate takes the GroupID and Name extras, shows the name
 * for editing, and starts a fetch whose GetGroupByID callback fills the CompanyID, Notice, Logo
 * and Name fields from the server's Group object. On save, EditGroupNotice posts those stored
 * fields with the new name to the EditGroup URL, so the other group data is sent back as fetched.
 * A success reply closes this screen and three other group screens, then starts the group module
 * screen again.
 */
package com.zenlador.qiye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改群名称
 */
public class GroupNameEditActivtity extends BaseAvtivity implements View.OnClickListener{
	
	private TextView tv_qiye_baocun;
	private ImageView iv_group_back;
	private EditText et_group_bianji;
	String GroupID;
	String CompanyID;
	String Notice;
	String Logo;
	String Name;
	String Role;
	String UnIntrude;
	String IsTop;
	String Hot;
	String QrCode;
	String ID;
	String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_qunname_bianji);
		ExampleApplication.addActivity(this);
		
		Intent intent= getIntent();
		
		GroupID=intent.getStringExtra("GroupID");
		Name=intent.getStringExtra("Name");
		// Its callback writes only fields, never views, so it does not depend on initView having
		// run first.
		GetGroupByID(GroupID,ExampleApplication.MySharedPreferences.readUSER_ID());
		initView();	
		setView();
	}
	private void setView() {
		iv_group_back.setOnClickListener(this);
		tv_qiye_baocun.setOnClickListener(this);
		// Shows the intent's Name, not the fetched one; the fetch later updates the Name field but
		// never the text box.
		et_group_bianji.setText(Name);
	}
	private void initView() {
		iv_group_back=(ImageView) findViewById(R.id.iv_group_back);
		tv_qiye_baocun=(TextView) findViewById(R.id.tv_qiye_baocun);
		et_group_bianji=(EditText) findViewById(R.id.et_group_bianji);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case  R.id.iv_group_back:
			finish();
			break;
		case  R.id.tv_qiye_baocun:
			// This local Name shadows the field. There is no empty check here, so empty trimmed
			// text is still sent, and a -2 reply shows the empty-name toast.
			String Name=et_group_bianji.getText().toString().trim();
			try {
				EditGroupNotice(Name);
			} catch (Exception e) {
				e.printStackTrace();
			}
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
					// Group data sits two levels down, at data.Group; a reply without it throws,
					// is caught below, and leaves the fields as they were.
					JSONObject jsonObject3 =jsonObject.getJSONObject("data").getJSONObject("Group");
					GroupID=jsonObject3.getString("GroupID");
					CompanyID=jsonObject3.getString("CompanyID");
					Notice=jsonObject3.getString("Notice");
					Name=jsonObject3.getString("Name");
					Logo=jsonObject3.getString("Logo");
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
			KeChengHttpUtils http=new KeChengHttpUtils(GroupNameEditActivtity.this, QiyeUrls.GetGroupByID(GroupID, UserID), GetGroupByID, "");
			Log.d("77777777777777777777",QiyeUrls.GetGroupByID(GroupID, UserID));
			http.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改群组
	 */
	private void EditGroupNotice(final String Name){
		try {
			JSONObject jsonObject=new JSONObject();
			// If the fetch has not filled these fields yet, they are null, and Android's
			// JSONObject.put removes a key whose value is null, so the body then lacks them.
			jsonObject.put("ID", GroupID);
			jsonObject.put("CompanyID", CompanyID);
			jsonObject.put("Notice", Notice);
			jsonObject.put("Logo", Logo);
			jsonObject.put("Name", Name);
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
						// On success this screen finishes first. Then the static instance of the
						// chat room, group module and group settings screens are each finished,
						// and a new QiYeModuleActivity is started from here.
						if (code==0) {
							Toast.makeText(GroupNameEditActivtity.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
							ChatRoomActivity.instance.finish();//群聊界面
							QiYeModuleActivity.instance.finish();
							GroupsettingsActivity.instance.finish();//群设置
							startActivity(new Intent(GroupNameEditActivtity.this, QiYeModuleActivity.class));//跳转群组
								
						}else if (code==-1) {
							Toast.makeText(GroupNameEditActivtity.this, "参数错误", Toast.LENGTH_SHORT).show();
						}else if (code==-2) {
							Toast.makeText(GroupNameEditActivtity.this, "群名称不能为空", Toast.LENGTH_SHORT).show();
						}else if (code==-3) {
							Toast.makeText(GroupNameEditActivtity.this, "群不存在", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(GroupNameEditActivtity.this, "系统错误", Toast.LENGTH_SHORT).show();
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
