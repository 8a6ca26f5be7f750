/*
 * Shows the members of one department, named by the "DeptID" and "bumenname" intent extras, and
 * lets a user delete a chosen set of them. initView starts the member request, and GetDeptlist
 * fills chengyuanlist and builds the adapter from the reply. onClick switches the adapter into
 * selection mode and, once the user confirms, gathers the checked items into selectlist.
 * DeleteUserToDepartment posts their IDs and reloads the list if the server succeeds. Checked rows
 * are tracked in the adapter's static state map, keyed by list position, which this class clears
 * when leaving the screen and after a successful delete.
 */
package com.zenlador.qiye.activity;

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
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zenlador.qiye.adapter.ChengyuanListAdapter;
import com.zenlador.qiye.bean.ChengYuan;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.utils.ConstantValue;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiyeJiagouPop extends BaseAvtivity implements View.OnClickListener {

	String DeptID ;//部门id
	private ListView contact_list;
	private ImageView iv_back;
	private TextView tv_qiye,tv_qiye_bar,tv_delete;
	ChengyuanListAdapter adapter;
	/**
	 * Backing list handed to every adapter built in GetDeptlist; Successful only appends to it, so
	 * it must be cleared before a reload.
	 */
	private List<ChengYuan> chengyuanlist = new ArrayList<ChengYuan>();//显示成员的list
	/**
	 * Rebuilt from state on each delete confirmation and read by DeleteUserToDepartment for the
	 * member IDs.
	 */
	private List<ChengYuan> selectlist = new ArrayList<ChengYuan>();//点击后的Member数组
	/**
	 * Refers to the static map shared with ChengyuanListAdapter, so selections outlive this
	 * activity unless cleared here.
	 */
	HashMap<Integer, Boolean> state = ChengyuanListAdapter.state;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_jiagou_pop);
		ExampleApplication.addActivity(this);
		initView();
	}

	// 初始化控件
	private void initView() {
		
		//拿到Deptid和department
		Intent intent = getIntent();
		DeptID = intent.getStringExtra("DeptID");
		String name = intent.getStringExtra("bumenname");
		
		
		contact_list = (ListView) findViewById(R.id.contact_list);
		tv_qiye=(TextView) findViewById(R.id.tv_name);
		tv_qiye.setText(name);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_qiye_bar = (TextView) findViewById(R.id.tv_qiye_bar);
		tv_qiye_bar.setOnClickListener(this);
		// The selection-mode entry is hidden unless the stored user ID equals
		// ConstantValue.isCreat.
		if(!ConstantValue.isCreat.equals(ExampleApplication.MySharedPreferences.readUSER_ID())){
			tv_qiye_bar.setVisibility(View.INVISIBLE);
		}
		tv_delete = (TextView)findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		GetPop(DeptID);
	
	}

	//显示该部门下的成员
	 private void GetPop(String deptID) {
			try {
				// The reply arrives in GetDeptlist; a failure to start the request is only logged.
				new KeChengHttpUtils(QiyeJiagouPop.this, QiyeUrls.DeptPersonList(deptID), GetDeptlist, "").postZsyHttp(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	 Results GetDeptlist = new Results() {
			@Override
			public void Successful(String succ) {
				Log.i("tagpop", succ);
				 try {
					JSONObject object = new JSONObject(succ);
					int code = object.getInt("code");
					JSONArray data  = object.getJSONArray("data");
					// An empty data array is handled before code is checked, so it hides the
					// selection entry and empties the list whatever code says.
					if(data.length()==0){
						tv_qiye_bar.setVisibility(View.INVISIBLE);
						chengyuanlist.clear();
						adapter.notifyDataSetChanged();
					}else if(code==0){
						// Only code 0 with a non-empty array adds members; any other code leaves
						// the list as it was.
						for (int i = 0; i < data.length(); i++) {
							String RealName = data.getJSONObject(i).getString("RealName");
			                String Mobile = data.getJSONObject(i).getString("Mobile");
			                String HeadImageURL = data.getJSONObject(i).getString("HeadImageURL");
			                String ID = data.getJSONObject(i).getString("ID");
			                ChengYuan chengYuan = new ChengYuan(RealName,Mobile,HeadImageURL,ID);
			                chengyuanlist.add(chengYuan);
			                
			                // A new adapter is attached on each pass, so after the loop the last
			                // one wraps every parsed member.
			                adapter= new ChengyuanListAdapter(QiyeJiagouPop.this,chengyuanlist);
			        		contact_list.setAdapter(adapter);
			        		adapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			// Failed loads are ignored, leaving the shown list unchanged.
			@Override
			public void Error(String error) {
			}
		};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Back icon: returns to QiYeModuleActivity and clears the shared selection so the next
			// adapter starts with nothing checked.
			startActivity(new Intent(this, QiYeModuleActivity.class));
			state.clear();
			finish();
			break;
		case R.id.tv_qiye_bar:
			// Taps before the first successful load have no adapter to toggle and do nothing.
			if(adapter == null){
				break;
			}
			// Turning selection mode off leaves the delete button showing; turning it on swaps the
			// entry for the delete button.
			if(adapter.getisIstrue()){
				 adapter.setIstrue(false);
			}else{
				tv_qiye_bar.setVisibility(View.GONE);
				tv_delete.setVisibility(View.VISIBLE);
		        adapter.setIstrue(true);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete:
			// state.size() counts map entries, so with two checked rows the prompt asks about 2
			// members.
			if(state.size() > 0) {
				final AlertDialog builder = new AlertDialog.Builder(this).create();
		        View view = LayoutInflater.from(QiyeJiagouPop.this).inflate(R.layout.qiye_tishi_popupwindow, null);
		        builder.setView(view);
		        builder.show();
		        TextView et_department_name = (TextView) view.findViewById(R.id.et_department_name);
		        et_department_name.setText("你确定要删除这"+ state.size() +"位成员吗?");
		        TextView tv_confirm =(TextView) view.findViewById(R.id.tv_confirm);
		        TextView tv_cancel =(TextView) view.findViewById(R.id.tv_cancel);
				
				Window dialogWindow = builder.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER | Gravity.CENTER); 
				dialogWindow.setAttributes(lp);
				//删除操作
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});
				tv_confirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						LoadingDialog.show(QiyeJiagouPop.this);
						selectlist.clear();
						// 通过checkBox的状态重新获取数据;key是位置标示，value是checkBox状态
	        			for ( int j = 0; j < adapter.getCount(); j++) {
	        				System.out.println( "state.get(" + j + ")==" + String.valueOf(state.get(j)));
	        				if (state.get(j) != null ) {
	        					
	        					ChengYuan bean2 = (ChengYuan) adapter.getItem(j);
	        					selectlist.add(bean2 );
	        				}
	        			} 
						// The buttons are restored right after the request starts, without waiting
						// for the server's answer.
						DeleteUserToDepartment(DeptID);
						tv_qiye_bar.setVisibility(View.VISIBLE);
						tv_delete.setVisibility(View.GONE);
						builder.dismiss();
					}
				});
			}else{
				Toast.makeText(QiyeJiagouPop.this, "请先选择人员", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * 删除该部门下的成员
	 */
	private void DeleteUserToDepartment(String deptid) {
		try {

			JSONObject jsonObject = new JSONObject();
			Log.i("select", selectlist.toString());
			// The ID list is built by hand, so IDs "5" and "9" give "[5," then "[5,9," and, after
			// trimming the last comma, "[5,9]"; no selection gives "[]".
			String listToString = "[";
			for (int i = 0; i < selectlist.size(); i++){ 
				Log.i("select", selectlist.get(i).getID());
			    listToString += selectlist.get(i).getID() + ",";
			} 
			if (listToString.endsWith(",")) {
				listToString = listToString.substring(0, listToString.length() - 1) + "]";
			}else{
				listToString = listToString + "]";
			}
			// The list is stored as a string value, so the body reads {"Members":"[5,9]"} rather
			// than holding a JSON array.
			jsonObject.put("Members", listToString);
			String string = jsonObject.toString();
			Log.i("fdsf", string);
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			try {
				// If UTF-8 were rejected, the request would still be sent, only without a body.
				StringEntity stringEntity = new StringEntity(string, "UTF-8");
				params.setBodyEntity(stringEntity);
				params.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.DelUserFromDepartment(deptid),
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Every outcome, including network failure and unparseable replies,
							// dismisses the loading dialog shown at confirmation.
							LoadingDialog.dismiss(QiyeJiagouPop.this);
							Toast.makeText(QiyeJiagouPop.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								String reply = arg0.result;
								Log.i("bumen", reply);
								
								int code = new JSONObject(reply).getInt("code");
								switch (code) {
									case 0:
										Toast.makeText(QiyeJiagouPop.this, "删除成功", Toast.LENGTH_SHORT).show();
										// The list is cleared before GetPop because Successful
										// appends; otherwise the reloaded members would be added
										// after the old ones.
										state.clear();
										chengyuanlist.clear();
										GetPop(DeptID);
										LoadingDialog.dismiss(QiyeJiagouPop.this);
										break;
									case -1: // 参数错误
										Toast.makeText(QiyeJiagouPop.this, "参数错误", Toast.LENGTH_SHORT).show();
										LoadingDialog.dismiss(QiyeJiagouPop.this);
										break;
									default:
										Toast.makeText(QiyeJiagouPop.this, "系统错误", Toast.LENGTH_SHORT).show();
										LoadingDialog.dismiss(QiyeJiagouPop.this);
										break;
								}
							} catch (JSONException  e) {
								LoadingDialog.dismiss(QiyeJiagouPop.this);
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//判断是否按下了返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key repeats the back icon's steps, clearing the shared selection before the
    	// event is passed on.
    	if (keyCode == KeyEvent.KEYCODE_BACK) { 
    		startActivity(new Intent(this, QiYeModuleActivity.class));
			state.clear();
			finish();
        }   
        return super.onKeyDown(keyCode, event);
    }
	
	
	

}
