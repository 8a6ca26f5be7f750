/*
 * Shows a chat group's settings screen: it fetches the group's details and member list from the
 * server, then lets the user change the group picture, pin or mute the chat, view, add or remove
 * members, hand over the group, and dissolve or leave it. onCreate issues the GetGroupByID request
 * before initView binds the views. The Results reply handler fills the shared string fields
 * (GroupID, Name, Logo, CompanyID, QrCode, IsTop, UnIntrude and id, the user ID of the member
 * whose Role is "1") and the member list, and the click handlers later read them. Owner-only
 * actions compare the logged-in userID with id. A new picture passes through three activity
 * results, camera or gallery (1 or 2), then crop (3), before upload; the member screens return
 * codes 5 and 6, which clear the list and fetch again.
 */
package com.zenlador.qiye.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import com.zenlador.qiye.adapter.QunChengYuanAdapter;
import com.zenlador.qiye.bean.QunChengYuanBean;
import com.zenlador.qiye.utils.LoadingDialog;
import com.zenlador.utils.CommonUtils;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.DownLoadImage;
import com.zenlador.utils.FileImage;
import com.zenlador.view.RoundImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsettingsActivity extends BaseAvtivity  implements View.OnClickListener{
	//定义全局
	private ImageView iv_back,iv_add,iv_delcet,iv_edit_Logo;//返回按钮,添加成员,删除成员,编辑群主头像
	private TextView tv_qun_name,tv_num,tv_name,tv_qiye_bar;//群名,群成员个数,标题
	private RoundImageView iv_qun_touxiang;//群头像
	private RelativeLayout rl_qunchengyuan,rl_notice,rl_name,rl_erweima,rl_zhuanrang//群成员详情,公告,群名,群管理,群转让
	        ,qiye_jiesan,rl_tuichu;
	private ToggleButton tv_stick_chat,tb_message;//置顶按钮,群免打扰
	private GridView lv_chengyuan;//群成员
	/**
	 * Backs the member grid. Every successful GetGroupByID reply appends to it, so it must be
	 * cleared before a refetch; onActivityResult does this for codes 5 and 6.
	 */
	private List<QunChengYuanBean> list=new ArrayList<QunChengYuanBean>();//定义列表
	private QunChengYuanAdapter mAdapter;//适配器
	private SwipeRefreshLayout mRefreshLayout;//刷新
	/**
	 * Read once from shared preferences when the activity object is built. Every owner-only check
	 * compares this value with id.
	 */
	private String userID = ExampleApplication.MySharedPreferences.readUSER_ID(); // 用户id
	DownLoadImage downLoadImage = new DownLoadImage(this);
	//群数据
	String UserID,RealName,Role,Name,Logo,Notice,CompanyID,Hot,GroupID,QrCode,IsTop,UnIntrude,id;
	/**
	 * Target for the camera's output and source for the crop that follows; initView sets it.
	 */
	private File tempFile;//照片对象
	/**
	 * Static handle set in onCreate, so other screens can reach the live settings screen.
	 */
	public static  GroupsettingsActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_shezhi);
		ExampleApplication.addActivity(this);
		instance = this;
		Intent intent = getIntent();
		GroupID = intent.getStringExtra("GroupID");//群id
		// initView calls IsTop.equals, so callers must supply this extra or onCreate throws.
		IsTop =intent.getStringExtra("IsTop");//是否置顶
		// Dismissed by GetGroupByID's handlers once the reply or the error has been handled.
		LoadingDialog.show(this);
		// The request goes out before initView binds the views. The reply handler writes to
		// tv_qun_name, lv_chengyuan, rl_tuichu and iv_edit_Logo, so it depends on the reply
		// arriving after initView has returned.
		GetGroupByID(GroupID, ExampleApplication.MySharedPreferences.readUSER_ID());
		initView();
	}
	/**
	 * 群信息
	 * @param GroupID  群id
	 * @param UserID  用户id
	 */
	
	private void GetGroupByID(String GroupID, String UserID) {
		try {
		// The group and user IDs are the only inputs, both given to QiyeUrls to build the address;
		// postZsyHttp gets null.
		String  url = QiyeUrls.GetGroupByID(GroupID,UserID); 
		// GetGroupByID here names the Results field declared below, not this method; Java keeps
		// method and field names apart.
		KeChengHttpUtils http = new KeChengHttpUtils(this, url,GetGroupByID, "");
		Log.d("77777777777777777777", url);
		http.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Parses a reply shaped as {code, data:{QrCode, Group:{GroupID, CompanyID, Notice, Name, Logo,
	 * Hot, IsTop, UnIntrude}, UserList:[...]}}. Only code 0 updates the fields and the list.
	 */
	Results GetGroupByID = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject object = new JSONObject(succ);
				// Any other code skips the parsing, but execution still reaches the dismiss and
				// the adapter rebuild below, which then show the current list unchanged.
				if (object.getInt("code")==0) {
					//成功
					JSONObject data = object.getJSONObject("data");
					 QrCode = data.getString("QrCode");
						JSONObject Group = data.getJSONObject("Group");
						GroupID = Group.getString("GroupID");
						CompanyID = Group.getString("CompanyID");
						Notice = Group.getString("Notice");
						Name = Group.getString("Name");
						Logo = Group.getString("Logo");
						Hot = Group.getString("Hot");
						IsTop = Group.getString("IsTop");
						UnIntrude = Group.getString("UnIntrude");
                        tv_qun_name.setText(Name);
                        // The group picture's address is ConstantValue.USER_HEARD with the Logo
                        // value appended.
                        downLoadImage.DisplayImage(ConstantValue.USER_HEARD+ Logo,iv_qun_touxiang);
						JSONArray array = data.getJSONArray("UserList");
						for (int j = 0; j < array.length(); j++) {
							JSONObject obj = array.getJSONObject(j);
							// These locals shadow the UserID, RealName and Role fields of the same
							// names, so the loop leaves those fields as they were.
							String UserID = obj.getString("UserID");
							String NickName = obj.getString("NickName");
							String RealName = obj.getString("RealName");
							String HeadImg = obj.getString("HeadImg");
							String Mobile = obj.getString("Mobile");
							String Role = obj.getString("Role");
							// Role "1" marks the owner. The owner is the only user who gets the
							// logo edit icon, while everyone else gets the exit row. If several
							// members carry Role "1", the last one in the array sets id and the
							// visibility.
							if (Role.equals("1")) {
								id = obj.getString("UserID");
								if (userID.equals(id)) {
									rl_tuichu.setVisibility(View.GONE);
									iv_edit_Logo.setVisibility(View.VISIBLE);
								}else{
									rl_tuichu.setVisibility(View.VISIBLE);
									iv_edit_Logo.setVisibility(View.GONE);
								}
							}
							QunChengYuanBean bean = new QunChengYuanBean();
							bean.setUserID(UserID);
							bean.setNickName(NickName);
							bean.setRealName(RealName);
							bean.setHeadImg(HeadImg);
							bean.setMobile(Mobile);
							bean.setRole(Role);
							// Appends without checking for duplicates; two fetches of a
							// three-member group without a clear in between yield six rows.
							list.add(bean);
							}
					}
				LoadingDialog.dismiss(GroupsettingsActivity.this);
				// A new adapter is built over the same list on every reply and then attached to
				// the grid.
				mAdapter = new QunChengYuanAdapter(GroupsettingsActivity.this, list);
				mAdapter.notifyDataSetChanged();
				lv_chengyuan.setAdapter(mAdapter);
				// Shows the list size followed by "人"; for example, four members give "4人".
				tv_num.setText(list.size()+"人");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			LoadingDialog.dismiss(GroupsettingsActivity.this);
			Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 修改群logo
	 * @param ID
	 * @param Name
	 * @param stringbase64
	 */
	private void XiuGaiQiYelogo(String ID, String Name, String stringbase64) {
		// The ID parameter is not read; the request puts the GroupID field under "ID", along with
		// Name and the Base64 picture under "Logo".
		try {
			//编辑群资料快捷入口
			  JSONObject jsonObject = new JSONObject();
			  jsonObject.put("ID", GroupID);
			  jsonObject.put("Name", Name);
			  jsonObject.put("Logo", stringbase64);
	        String qiye = jsonObject.toString();//拼成json                                                                                      
			HttpUtils httpUtils=new HttpUtils();
			Log.i("tag", qiye);
			RequestParams params = new RequestParams();
			try {
				// Encodes the JSON as UTF-8 so that Chinese group names keep their bytes. If the
				// charset were rejected, the body would stay unset and the request would still be
				// sent.
				params.setBodyEntity(new StringEntity(qiye,"UTF-8"));
				params.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// onFailure is empty, so a failed upload shows no message, even though setPicToView
			// has already shown the new bitmap.
			httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.EditGroup(), params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> response) {//返回数据
					try {
						String reply = response.result;
						Log.i("bumen", reply);
						JSONObject object = new JSONObject(reply);
						int code = object.getInt("code");
						// Maps the server codes to messages: 0 success, -1 bad parameters, -2
						// empty company name, -3 unknown company, and anything else is a system
						// error.
						if (code==0) {//成功
							Toast.makeText(GroupsettingsActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						}else if (code==-1) {
						Toast.makeText(GroupsettingsActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
						}else if (code==-2) {
						Toast.makeText(GroupsettingsActivity.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
						}else if (code==-3) {
							Toast.makeText(GroupsettingsActivity.this, "公司不存在", Toast.LENGTH_SHORT).show();
						}else{
						Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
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
	
	/**
	 * Binds the views and registers this activity as the click listener. It also sets both
	 * toggles' starting states before their change listeners are attached.
	 */
	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_add.setOnClickListener(this);
		iv_delcet = (ImageView) findViewById(R.id.iv_delcet);
		iv_delcet.setOnClickListener(this);
		iv_edit_Logo = (ImageView)findViewById(R.id.iv_edit_Logo);
		iv_edit_Logo.setOnClickListener(this);
		iv_qun_touxiang = (RoundImageView) findViewById(R.id.iv_qun_touxiang);
		rl_qunchengyuan = (RelativeLayout)findViewById(R.id.rl_qunchengyuan);
		rl_qunchengyuan.setOnClickListener(this);
		rl_notice = (RelativeLayout) findViewById(R.id.rl_notice);
		rl_notice.setOnClickListener(this);
		rl_name = (RelativeLayout)findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		rl_erweima = (RelativeLayout)findViewById(R.id.rl_erweima);
		rl_erweima.setOnClickListener(this);
		rl_zhuanrang = (RelativeLayout)findViewById(R.id.rl_zhuanrang);
		rl_zhuanrang.setOnClickListener(this);
		rl_tuichu = (RelativeLayout)findViewById(R.id.rl_tuichu);
		rl_tuichu.setOnClickListener(this);
		lv_chengyuan = (GridView) findViewById(R.id.lv_chengyuan);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_name.setText("设置");
		tv_qiye_bar =(TextView)findViewById(R.id.tv_qiye_bar);
		tv_qiye_bar.setVisibility(View.GONE);
		tv_qun_name = (TextView)findViewById(R.id.tv_qun_name);
		tv_num= (TextView)findViewById(R.id.tv_num);
		tv_stick_chat = (ToggleButton) findViewById(R.id.tv_stick_chat);
		tv_stick_chat.setOnClickListener(this);
		// The pin toggle starts checked only when the intent's IsTop is "1" and the saved
		// preference is also true; in every other case it starts off.
		if (IsTop.equals("1")) {
			tv_stick_chat.setChecked(ExampleApplication.MySharedPreferences.readIsTop());
		}else{
			tv_stick_chat.setChecked(false);
		}
		// This is registered after the setChecked calls above, so the starting state does not
		// write ConstantValue.isOK; only later user toggles do.
		tv_stick_chat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ConstantValue.isOK=true;
				}else{
					ConstantValue.isOK=false;
				}
			}
		});
		qiye_jiesan = (RelativeLayout) findViewById(R.id.qiye_jiesan);
		qiye_jiesan.setOnClickListener(this);
		tb_message = (ToggleButton) findViewById(R.id.tb_message);
		tb_message.setOnClickListener(this);
		// The mute toggle's starting state comes from the static ConstantValue.isMessage rather
		// than from this group's UnIntrude, and the listener below writes each change back to that
		// flag.
		tb_message.setChecked(ConstantValue.isMessage);
		tb_message
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							ConstantValue.isMessage = true;
						} else {
							ConstantValue.isMessage = false;
						}
					}
				});
		 // A fixed file name means each new photo overwrites the previous one at the same path,
		 // which is also what startPhotoZoom reads after code 1.
		 tempFile = FileImage.getFilePath(FileImage.path, "123.png");//定义路径方便新图替换旧图
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back://返回
			finish();
			break;
			case R.id.iv_edit_Logo://编辑群logo
				EditLogo();
				break;
			case R.id.rl_qunchengyuan:
				// Opens the member list with no owner check; the extras "s" = "ok" and "delcet" =
				// "1" select the view-only mode there.
				startActivity(new Intent(this, RemoveMemberActivity.class)
				.putExtra("GroupID", GroupID)//群id
				.putExtra("s", "ok")//删除,还是添加
				.putExtra("delcet", "1")//只能点击头像
				);
				break;
			case R.id.iv_add://添加成员
				// Only the user matching id may add members; the result comes back as request code
				// 5, which triggers a refetch.
				if (userID.equals(id)) {//判断是否是群主或管理员
					startActivityForResult(new Intent(this, PhoneContactsActivity.class)
					.putExtra("CompanyID", CompanyID)//公司id
					.putExtra("gid", GroupID)//群id
					, 5);
				}else{
					Toast.makeText(this, "你不是管理员，无法添加成员！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.iv_delcet://删除成员
				if (userID.equals(id)) {
					// Passes the Role field, which this class never assigns. The result comes back
					// as request code 6, which triggers a refetch.
					startActivityForResult(new Intent(this, RemoveMemberActivity.class)
					.putExtra("GroupID", GroupID)//群id
					.putExtra("Role", Role)//判断是否是管理员
					.putExtra("s", "delect")//删除还是添加
					.putExtra("delcet", "0")//能选择人
					,6);
				}else{
					Toast.makeText(this, "你不是管理员，无法删除成员！", Toast.LENGTH_SHORT).show();
				}
				break;
	case R.id.rl_notice://群公告
		startActivity(new Intent(this, GroupNoticeEditActivity.class)
		.putExtra("GroupID", GroupID)//群id
		.putExtra("Notice", Notice)//群公告
		.putExtra("id", id)//群主id
		);
		break;
	case R.id.rl_name://群name
		if (userID.equals(id)) {//判断是否是群主或管理员
		startActivity(new Intent(this, GroupNameEditActivtity.class)
		.putExtra("GroupID", GroupID)//群id
		.putExtra("Notice", Notice)//群公告
		.putExtra("Name", Name)
		);
		}else{
			Toast.makeText(this, "仅群主与管理员可编辑！", Toast.LENGTH_SHORT).show();
		}
		break;
	case R.id.rl_erweima://群二维码
		startActivity(new Intent(this, GroupQRcodeActivity.class)
		.putExtra("Logo", Logo)
		.putExtra("Name", Name)
		.putExtra("QrCode", QrCode)
		.putExtra("s", list.size())
		);
		break;
	case R.id.tv_stick_chat://置顶聊天
		// A ToggleButton flips its checked state before its click listener runs, so isChecked()
		// here already reports the new state.
		if (tv_stick_chat.isChecked()) {
			// The preference and IsTop change before the server replies, and the setup calls
			// ignore failures, so the local state holds even if the request fails.
			ExampleApplication.MySharedPreferences.saveIsTop(true);
			IsTop="1";
			// The current UnIntrude goes along too, so the server always receives the pair; for
			// example, pinning while muted sends IsTop "1" and UnIntrude "1".
			SetGroupSetupOK(userID, GroupID, IsTop, UnIntrude);
		}else{
			ExampleApplication.MySharedPreferences.saveIsTop(false);
			IsTop="0";
			SetGroupSetupNO(userID, GroupID, IsTop, UnIntrude);
		}
		break;
	case R.id.tb_message://消息推送
		if (tb_message.isChecked()) {
			tb_message.setChecked(true);
			// The current IsTop goes along with the new UnIntrude, mirroring the pin case.
			UnIntrude="1";
			SetGroupSetupMessageOK(userID, GroupID, IsTop, UnIntrude);
		}else{
			UnIntrude="0";
			tb_message.setChecked(false);
			SetGroupSetupMessageNO(userID, GroupID, IsTop, UnIntrude);
		}
		break;
	case R.id.rl_zhuanrang:
		if (userID.equals(id)) {
		startActivity(new Intent(this, GroupAssignmentActivity.class)
		.putExtra("GroupID", GroupID)//群id
		);
		}else{
			Toast.makeText(this, "仅群主可以转让该群！", Toast.LENGTH_SHORT).show();
		}
		break;
	case R.id.qiye_jiesan://群解散
		if (userID.equals(id)) {	
		// Confirmation dialog; confirming shows the loading dialog, and DeleteGroup's handlers
		// close it.
		AlertDialog builder = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.qiye_tishi_popupwindow, null);
		builder.setView(view);
		builder.show();
		TextView tv_settings = (TextView) view
				.findViewById(R.id.et_department_name);
		tv_settings.setText("你确定要解散该群吗？");
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		Window dialogWindow = builder.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);//设置在Activity中间
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				LoadingDialog.show(GroupsettingsActivity.this);
				DeleteGroup(GroupID);//解散群
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		}else{
			Toast.makeText(this, "仅群主可以解散该群！", Toast.LENGTH_SHORT).show();
		}
		break;
	case R.id.rl_tuichu://退出群
		// Any member can reach this branch, although the reply handler hides rl_tuichu from the
		// owner.
		AlertDialog builder = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.qiye_tishi_popupwindow, null);
		builder.setView(view);
		builder.show();
		TextView tv_settings = (TextView) view
				.findViewById(R.id.et_department_name);
		tv_settings.setText("你确定要退出该群吗？");
		TextView tv_confirm1 = (TextView) view.findViewById(R.id.tv_confirm);
		TextView tv_cancel1 = (TextView) view.findViewById(R.id.tv_cancel);
		Window dialogWindow1 = builder.getWindow();
		WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();
		dialogWindow1.setGravity(Gravity.CENTER);
		dialogWindow1.setAttributes(lp1);//设置在Activity中间
		// View.setOnClickListener makes a view clickable again, so the listener set on the next
		// line leaves the confirm button responsive.
		tv_confirm1.setClickable(false);
		tv_confirm1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
				LoadingDialog.show(GroupsettingsActivity.this);
				DeleteUserFromGroup(GroupID);//退出群
				
			}
		});
		tv_cancel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
			break;
		default:
			break;
		}
	}
	/**
	 * 退群
	 * @param groupID
	 */
	private void DeleteUserFromGroup(String groupID) {
		// Members is sent as a string, not a JSON array; for example, userID "42" gives
		// {"Members":"[42]"}. The URL uses the GroupID field rather than the groupID parameter.
		try {
			JSONObject obj= new JSONObject();
			obj.put("Members", "["+userID+"]");
			String string = obj.toString();
			Log.i("1221212121212", string);
			HttpUtils httpUtils=new HttpUtils();
			RequestParams params = new RequestParams();
			try {
			params.setBodyEntity(new StringEntity(string,"UTF-8"));
			params.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.DeleteUserFromGroup(GroupID), params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException error, String msg) {
					LoadingDialog.dismiss(GroupsettingsActivity.this);
					Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(ResponseInfo<String> response) {//返回数据
					try {
						String reply = response.result;
						Log.i("bumen", reply);
						JSONObject object = new JSONObject(reply);
						int code = object.getInt("code");
						if (code==0) {//判断code–>0成功-1参数错误
							Toast.makeText(GroupsettingsActivity.this, "退群成功", Toast.LENGTH_SHORT).show();
							// Finishes the chat room and module screens through their static
							// instance fields, so both must be live or this throws into the catch
							// below. A fresh module screen is then started to reload the group
							// list.
							ChatRoomActivity.instance.finish();
							QiYeModuleActivity.instance.finish();
							GroupsettingsActivity.this.finish();
							startActivity(new Intent(GroupsettingsActivity.this, QiYeModuleActivity.class));
							LoadingDialog.dismiss(GroupsettingsActivity.this);
						}else if (code==-1) {
							Toast.makeText(GroupsettingsActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
							LoadingDialog.dismiss(GroupsettingsActivity.this);
						}else{//系统错误
							Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
							LoadingDialog.dismiss(GroupsettingsActivity.this);
						}
					} catch (Exception e) {
					e.printStackTrace();
					}
					}
				});
			 } catch (Exception e) {
			}
	}
	//头像更换
	private void EditLogo() {
		//动态加载视图
		AlertDialog builder = new AlertDialog.Builder(this).create();
		// Dialog pinned to the bottom of the screen that offers gallery (request 2), camera
		// (request 1) or cancel.
		View view = LayoutInflater.from(this).inflate(
				R.layout.chanage_head, null);
		builder.setView(view);
		builder.show();
		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		Window dialogWindow = builder.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setAttributes(lp);//设置在Activity底部
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {//图库
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 2);
					}
				});
		btn_take_photo.setOnClickListener(new View.OnClickListener() {//照相
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定存放拍摄照片的位置
				 intent.putExtra(MediaStore.EXTRA_OUTPUT,
				 Uri.fromFile(tempFile)//因为全局定义了路径所以随时可以替换
				 );
				// The camera writes the full image to tempFile, so the Intent returned for code 1
				// is not used.
				startActivityForResult(intent, 1);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}
	
    //回調
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so a cancelled capture still starts a crop on whatever
		// tempFile already holds. Codes 2 and 3 only check that data is non-null.
		try {
				 if (requestCode == 1) {//照相裁剪
					 // 150 is the crop's output width and height in pixels, passed on to
					 // startPhotoZoom as outputX and outputY.
					 startPhotoZoom(Uri.fromFile(tempFile), 150);
				 }else if (requestCode == 2) {//相册裁剪
					 if (data != null) {
						 Log.i("xiaoqiang", "smdongxi==" + data.getData());
						 startPhotoZoom(data.getData(),150);
					 }
				 }else if (requestCode == 3) {//设置图片
					 if (data != null) {
						 setPicToView(data);
					 	}
					 }else if (requestCode == 5) {//添加成员
						 // Clearing first stops the refetch from appending the members a second
						 // time.
						 list.clear();//清空数据源
						 GetGroupByID(GroupID, ExampleApplication.MySharedPreferences.readUSER_ID());
					 }else {//删除成员
						  if (requestCode == 6) {
							  list.clear();//清空数据源
							  GetGroupByID(GroupID, ExampleApplication.MySharedPreferences.readUSER_ID());
						  }
					} 
					} catch (Exception e) {
					  e.printStackTrace();
					}
	super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 从本地获取图片进行裁剪
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Asks the system crop activity for a square (1:1) crop of size × size pixels. With
		// return-data set, the bitmap comes back in the "data" extra, which setPicToView reads
		// under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		Log.i("xiaoqiang", "裁剪");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		// Nothing happens when the extras or the bitmap are missing. Otherwise the bitmap is shown
		// first, then saved, then uploaded; a save failure is logged and the upload is still
		// attempted.
		Bundle extras = picdata.getExtras();
		Log.i("xiaoqiang", "extras=" + extras);
		if (extras != null) {
			// 取得裁剪后的图片做显示
			Bitmap photo = extras.getParcelable("data");
			Log.i("xiaoqiang", "保存==" + photo);
			if (photo != null) {
				iv_qun_touxiang.setImageBitmap(photo);// 显示图片
				try {
					// The upload below reads the file from external storage at huayou/123.png, so
					// it depends on saveMyBitmap writing to that same path.
					FileImage.saveMyBitmap("123.png",photo);//路径存在本地
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 给后台传图片
				try {
					// CompanyID lands in the ignored ID parameter. Name and the Base64 text of the
					// saved file are what the request carries.
					XiuGaiQiYelogo(CompanyID, Name, CommonUtils
					.encodeBase64File(Environment.getExternalStorageDirectory()
						+ "/huayou/123.png"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}
/**
 * 解散群
 */
private void DeleteGroup(String GroupID) {
	// Sends the GroupID both in the JSON body and to QiyeUrls.DeleteGroup for the URL.
	try {
		JSONObject jsonObject = new JSONObject();
		 jsonObject.put("GroupID", GroupID);
		 String string = jsonObject.toString();
		Log.i("fdsf", string);
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		try {
		params.setBodyEntity(new StringEntity(string,"UTF-8"));
		 params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.DeleteGroup(GroupID), params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
			LoadingDialog.dismiss(GroupsettingsActivity.this);
			Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onSuccess(ResponseInfo<String> response) {//返回数据
		try {
		String reply = response.result;
		Log.i("bumen", reply);
		JSONObject object = new JSONObject(reply);
		int code = object.getInt("code");
		if (code==0) {//判断code–>0成功-1参数错误
			// The same teardown as leaving the group: both screens are finished through their
			// static instances, then the module screen is restarted.
			ChatRoomActivity.instance.finish();
			QiYeModuleActivity.instance.finish();
			GroupsettingsActivity.this.finish();
			startActivity(new Intent(GroupsettingsActivity.this, QiYeModuleActivity.class));
			Toast.makeText(GroupsettingsActivity.this, "成功", Toast.LENGTH_SHORT).show();
			LoadingDialog.dismiss(GroupsettingsActivity.this);
		}else {//系统错误
			LoadingDialog.dismiss(GroupsettingsActivity.this);
					Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
				}
		} catch (JSONException e) {
		e.printStackTrace();
		}
		}
		});
		} catch (Exception e) {
			}
}
/**
 * 取消置顶
 * @param UserID 用户id
 * @param GroupID 群id
 * @param IsTop 是否置顶
 * @param UnIntrude 是否免打扰
 */
private void SetGroupSetupNO(String UserID, String GroupID, String IsTop,
		String UnIntrude) {
	// Sends the full setting pair for this user and group in both the body and the URL. Android's
	// JSONObject.put drops a key whose value is null, so an UnIntrude not yet loaded is left out
	// of the body.
	try {
		JSONObject object= new JSONObject();
		object.put("UserID",UserID);
		 object.put("GroupID",  GroupID);
		 object.put("IsTop", IsTop);
		 object.put("UnIntrude", UnIntrude);
		String string = object.toString();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		try {
		params.setBodyEntity(new StringEntity(string,"UTF-8"));
		params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		}
		// onFailure is empty, so a network failure shows no message while the toggle and the saved
		// preference keep the new state.
		httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.SetGroupSetup(UserID,GroupID,IsTop,UnIntrude), params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
		}
		@Override
		public void onSuccess(ResponseInfo<String> response) {//返回数据
		try {
		String reply = response.result;
		JSONObject object = new JSONObject(reply);
		int code = object.getInt("code");
		if (code==0) {//判断code–>0成功-1参数错误
		Toast.makeText(GroupsettingsActivity.this, "取消置顶", Toast.LENGTH_SHORT).show();			
		}else {//系统错误
					Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
		}
		}
		});
		} catch (Exception e) {
		}
}

/**
 * 设置置顶群聊
 * @param UserID 用户id
 * @param GroupID 群id
 * @param IsTop 是否置顶
 * @param UnIntrude 是否免打扰
 */
private void SetGroupSetupOK(String UserID,
		String GroupID, String IsTop, String UnIntrude) {
	// Same request as SetGroupSetupNO, sent when IsTop is "1"; only the success message differs.
	try {
		JSONObject object= new JSONObject();
		object.put("UserID",UserID);
		 object.put("GroupID",  GroupID);
		 object.put("IsTop", IsTop);
		 object.put("UnIntrude", UnIntrude);
		String string = object.toString();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		try {
		params.setBodyEntity(new StringEntity(string,"UTF-8"));
		params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		}
		Log.i("置顶数据", QiyeUrls.SetGroupSetup(UserID,GroupID,IsTop,UnIntrude));
		// The same address is logged just before the call, so it can be checked against the
		// request that is sent.
		httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.SetGroupSetup(UserID,GroupID,IsTop,UnIntrude), params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
		}
		@Override
		public void onSuccess(ResponseInfo<String> response) {//返回数据
		try {
		String reply = response.result;
		JSONObject object = new JSONObject(reply);
		int code = object.getInt("code");
		if (code==0) {//判断code–>0成功-1参数错误
		Toast.makeText(GroupsettingsActivity.this, "置顶成功", Toast.LENGTH_SHORT).show();
		
		}else {//系统错误
					Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
				}
		} catch (Exception e) {
		}
		}
		});
		} catch (Exception e) {
		}
}

/**
 * 设置免打扰
 * @param UserID 用户id
 * @param GroupID 群id
 * @param IsTop 是否置顶
 * @param UnIntrude 是否免打扰
 */
private void SetGroupSetupMessageOK(String UserID,
		String GroupID, String IsTop, String UnIntrude) {
	// Same request as the pin variants, sent when UnIntrude is "1"; the current IsTop goes along
	// with it.
	try {
		JSONObject object= new JSONObject();
		object.put("UserID",UserID);
		 object.put("GroupID",  GroupID);
		 object.put("IsTop", IsTop);
		 object.put("UnIntrude", UnIntrude);
		String string = object.toString();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		try {
		params.setBodyEntity(new StringEntity(string,"UTF-8"));
		params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.SetGroupSetup(UserID,GroupID,IsTop,UnIntrude), params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
		}
		@Override
		public void onSuccess(ResponseInfo<String> response) {//返回数据
		try {
		String reply = response.result;
		JSONObject object = new JSONObject(reply);
		int code = object.getInt("code");
		if (code==0) {//判断code–>0成功-1参数错误
		Toast.makeText(GroupsettingsActivity.this, "免打扰成功", Toast.LENGTH_SHORT).show();
		
		}else {//系统错误
		Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
		}
		} catch (Exception e) {
		}
		}
		});
		} catch (Exception e) {
		}
}

/**
 * 接收推送消息
 * @param UserID 用户id
 * @param GroupID 群id
 * @param IsTop 是否置顶
 * @param UnIntrude 是否免打扰
 */
private void SetGroupSetupMessageNO(String UserID,
		String GroupID, String IsTop, String UnIntrude) {
	// Same request, sent when UnIntrude is "0"; only the success message differs from
	// SetGroupSetupMessageOK.
	try {
		JSONObject object= new JSONObject();
		 object.put("UserID",UserID);
		 object.put("GroupID",  GroupID);
		 object.put("IsTop", IsTop);
		 object.put("UnIntrude", UnIntrude);
		String string = object.toString();
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		try {
		params.setBodyEntity(new StringEntity(string,"UTF-8"));
		 params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,QiyeUrls.SetGroupSetup(UserID,GroupID,IsTop,UnIntrude), params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException error, String msg) {
		}
		@Override
		public void onSuccess(ResponseInfo<String> response) {//返回数据
		try {
		String reply = response.result;
		JSONObject object = new JSONObject(reply);
		int code = object.getInt("code");
		if (code==0) {//判断code–>0成功-1参数错误
		Toast.makeText(GroupsettingsActivity.this, "取消免打扰", Toast.LENGTH_SHORT).show();
		}else {//系统错误
		Toast.makeText(GroupsettingsActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
		}
		} catch (Exception e) {
		}
		}
		});
		} catch (Exception e) {
		}
}


}
