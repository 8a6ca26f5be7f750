/*
 * Shows the members of one group and lets the user pick some and remove them from it. On creation
 * it reads the group ID and mode flags from the intent, requests the member list and builds a
 * RemoveMemberAdapter over the parsed rows. The toggle button switches the adapter into selection
 * mode, and the delete button confirms with a dialog. It then gathers the rows the adapter marked
 * in its shared state map and posts their user IDs. A successful delete, the back arrow and the
 * back key each clear that map and finish with result code 6.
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
import com.zenlador.qiye.adapter.RemoveMemberAdapter;
import com.zenlador.qiye.bean.QunChengYuanBean;
import com.zenlador.qiye.utils.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 移除人列表界面
public class RemoveMemberActivity extends BaseAvtivity implements
		View.OnClickListener {
	/**
	 * Stays null until the first member row is parsed, and the selection toggle does nothing while
	 * it is null.
	 */
	RemoveMemberAdapter adapter;
	private ListView contact_list;
	/**
	 * Rows shown by the adapter; the member response fills it and a successful delete clears it.
	 */
	private List<QunChengYuanBean> chengyuanlist = new ArrayList<QunChengYuanBean>();
	/**
	 * Members gathered when the delete is confirmed; both delete callbacks empty it, so a retry
	 * starts from nothing.
	 */
	private List<QunChengYuanBean> selectlist = new ArrayList<QunChengYuanBean>();
	private TextView tv_name, tv_qiye_bar, tv_delete;
	private ImageView iv_back;
	private String GroupID;
	private String Role;
	/**
	 * The adapter's static position-to-flag map, shared with it. A position with any non-null
	 * entry counts as selected, and the map's size is the count shown in the confirm text. Because
	 * it is static, every exit path clears it so that choices do not carry into the next opening.
	 */
	private HashMap<Integer, Boolean> state = RemoveMemberAdapter.state;
	/**
	 * When "0", the member list leaves out the signed-in user.
	 */
	private String delcet;
	/**
	 * Mode flag from the intent: "ok" hides the select toggle, "delect" shows it.
	 */
	String string;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_jiagou_pop);
		ExampleApplication.addActivity(this);
		Intent intent = getIntent();
		GroupID = intent.getStringExtra("GroupID");
		Role = intent.getStringExtra("Role");
		string = intent.getStringExtra("s");
		delcet = intent.getStringExtra("delcet");
		GetUserByGroup(GroupID);
		initView();
		setView();
	}

	private void GetUserByGroup(String GroupID) {
		try {
			LoadingDialog.show(this);
			// Posts to the group-member URL with no body; the reply goes to the GetUserByGroup
			// callback field below.
			new KeChengHttpUtils(this, QiyeUrls.GetUserByGroup(GroupID),GetUserByGroup, "").postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setView() {
		iv_back.setOnClickListener(this);
		tv_name.setText("群成员");
		tv_qiye_bar.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		// Any other value leaves the toggle as the layout set it.
		if(string.equals("ok")){
			tv_qiye_bar.setVisibility(View.GONE);
		}else if(string.equals("delect")){
			tv_qiye_bar.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_qiye_bar = (TextView) findViewById(R.id.tv_qiye_bar);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		contact_list = (ListView) findViewById(R.id.contact_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			state.clear();
			setResult(6, getIntent());
			finish();
			break;

		case R.id.tv_qiye_bar:
			if (adapter == null) {
				break;
			}
			// Entering selection mode swaps the toggle for the delete button. Leaving it only
			// clears the adapter flag, and notifyDataSetChanged redraws the rows either way.
			if (adapter.getisIstrue()) {
				adapter.setIstrue(false);
			} else {
				tv_qiye_bar.setVisibility(View.GONE);
				tv_delete.setVisibility(View.VISIBLE);
				adapter.setIstrue(true);

			}

			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete:
			// With nothing selected only a toast appears; otherwise a centered confirm dialog
			// states how many members are selected.
			if (state.size() > 0) {
				final AlertDialog builder = new AlertDialog.Builder(this).create();
				View v1 = LayoutInflater.from(RemoveMemberActivity.this).inflate(R.layout.qiye_tishi_popupwindow, null);
				builder.setView(v1);
				builder.show();
				TextView et_department_name = (TextView) v1.findViewById(R.id.et_department_name);
				et_department_name.setText("确认删除选中的" + state.size() + "位群成员？");
				TextView tv_confirm = (TextView) v1.findViewById(R.id.tv_confirm);
				TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel);
				Window dialogWindow = builder.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.CENTER);
				dialogWindow.setAttributes(lp);
				tv_confirm.setClickable(false);
				tv_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadingDialog.show(RemoveMemberActivity.this);
						Toast.makeText(RemoveMemberActivity.this, "正在删除请稍后！", Toast.LENGTH_SHORT).show();
						// 存储的我们所选中的对应的位置
						for (int i = 0; i < adapter.getCount(); i++) {
							System.out.println("state.get(" + i + ")==" + state.get(i));
							// Walks every adapter position and keeps those marked in state;
							// entries for positions at or past getCount() are never read.
							if (state.get(i) != null) {
								final QunChengYuanBean qny = (QunChengYuanBean) adapter.getItem(i);
								selectlist.add(qny);
							}
						}
						// Sends the gathered rows; the dialog stays open while the request runs.
						DeleteUserFromGroup(GroupID);
					}
				});
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						builder.dismiss();
					}
				});

			} else {
				Toast.makeText(this, "请先选择人员", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void DeleteUserFromGroup(String deptid) {
		try {
			// 删除群成员接口
			JSONObject jsonObject = new JSONObject();
			Log.i("select", selectlist.toString());
			// Builds a bracketed, comma-separated ID list: IDs 12 and 34 give "[12,34," and then
			// "[12,34]" after the trailing comma is cut; an empty selection gives "[]".
			String string = "[";
			for (int j = 0; j < selectlist.size(); j++) {
				Log.i("select",selectlist.get(j).getUserID());
				string +=selectlist.get(j).getUserID()+",";
			}

			if(string.endsWith(",")){
				string =string.substring(0,string.length()-1)+"]";
			}else{
				string = string +"]";
			}

			// put stores the bracketed text as a JSON string, so the body reads
			// {"Members":"[12,34]"} rather than holding a JSON array.
			jsonObject.put("Members", string);
			String std = jsonObject.toString();
			Log.i("fdsf",std);
			HttpUtils httpUtils = new HttpUtils();

			RequestParams params = new RequestParams();
			try {
				// The body goes out as UTF-8 JSON; if the encoding is rejected, the request is
				// still sent without this body.
				StringEntity sen = new StringEntity(std, "UTF-8");
				params.setBodyEntity(sen);
				params.setContentType("application/json");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST,
					QiyeUrls.DeleteUserFromGroup(GroupID), params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String message) {
							selectlist.clear();
							LoadingDialog.dismiss(RemoveMemberActivity.this);
							Toast.makeText(RemoveMemberActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							try {
								String reply = response.result;
								Log.i("bumen", reply);
								JSONObject jsonObject = new JSONObject(reply);
								int code = jsonObject.getInt("code");
								// A code of 0 means success, -1 a parameter error, and anything
								// else a system error. Only success clears the selection and
								// closes the screen with result 6.
								if (code == 0) {
									state.clear();
									//清楚本地缓存数据
									chengyuanlist.clear();
									selectlist.clear();
									//重新请求接口获取新数据
									GetUserByGroup(GroupID);
									tv_qiye_bar.setVisibility(View.VISIBLE);
									tv_delete.setVisibility(View.GONE);
									LoadingDialog.dismiss(RemoveMemberActivity.this);
									Toast.makeText(RemoveMemberActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
									setResult(6, getIntent());
									finish();

								} else if (code == -1) {// 参数错误
									Toast.makeText(RemoveMemberActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
									LoadingDialog.dismiss(RemoveMemberActivity.this);
								} else {// 系统错误
									Toast.makeText(RemoveMemberActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
									LoadingDialog.dismiss(RemoveMemberActivity.this);
								}
							} catch (JSONException e) {
								// A reply that is not valid JSON or lacks "code" only dismisses
								// the loading dialog.
								LoadingDialog.dismiss(RemoveMemberActivity.this);
								e.printStackTrace();
							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    //根据部门查询群成员
	Results GetUserByGroup = new Results() {

		@Override
		public void Error(String error) {
			LoadingDialog.dismiss(RemoveMemberActivity.this);
			Toast.makeText(RemoveMemberActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void Successful(String succ) {
			try {
				JSONObject jsonObject = new JSONObject(succ);
				int code = jsonObject.getInt("code");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				Log.i("Name+++++++++++++++++++++", jsonArray + "");
				// The loading dialog is dismissed whatever the response holds. The adapter is set only if
				// at least one row was added.
				if (code == 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						String UserID = jsonObject2.getString("UserID");
						String NickName = jsonObject2.getString("NickName");
						String RealName = jsonObject2.getString("RealName");
						String HeadImg = jsonObject2.getString("HeadImg");
						String Mobile = jsonObject2.getString("Mobile");
						String Role = jsonObject2.getString("Role");
						// With delcet "0", the row whose UserID equals the stored user ID is
						// skipped; any other value keeps every row.
						if(delcet.equals("0")){
							//屏蔽自己
							if(!UserID.equals(ExampleApplication.MySharedPreferences.readUSER_ID())){
								QunChengYuanBean qny = new QunChengYuanBean();
								qny.setUserID(UserID);
								qny.setNickName(NickName);
								qny.setRealName(RealName);
								qny.setHeadImg(HeadImg);
								qny.setMobile(Mobile);
								qny.setRole(Role);
								chengyuanlist.add(qny);
								// A new adapter over the same list is built and attached after
								// each added row, so the last one built is the one that onClick
								// and the delete step use.
								adapter = new RemoveMemberAdapter(RemoveMemberActivity.this, chengyuanlist);
								contact_list.setAdapter(adapter);
							}
						}else {
							QunChengYuanBean qny = new QunChengYuanBean();
							qny.setUserID(UserID);
							qny.setNickName(NickName);
							qny.setRealName(RealName);
							qny.setHeadImg(HeadImg);
							qny.setMobile(Mobile);
							qny.setRole(Role);
							chengyuanlist.add(qny);
							adapter = new RemoveMemberAdapter(RemoveMemberActivity.this, chengyuanlist);
							contact_list.setAdapter(adapter);
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				LoadingDialog.dismiss(RemoveMemberActivity.this);
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the shared selection and returns result 6 like the back arrow, then
		// still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			state.clear();
			setResult(6, getIntent());
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
