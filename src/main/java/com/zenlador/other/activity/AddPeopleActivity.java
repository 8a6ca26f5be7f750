/*
 * Manages the attendees of one order. It loads them from the server and lets the user add a new
 * one or edit an existing one through a single shared form. It can also delete an attendee after a
 * confirmation dialog, or send an entry notice for the whole order. The order ID and an expected
 * count "num" come from the launching intent. Each successful add, update or delete clears the
 * form, empties list and reloads it through MeetingPersonList, whose callback rebuilds the
 * adapter. The adapter reports row actions back through handler, and isBianJi and chageposition
 * carry the edit state from there to the OK button.
 */
package com.zenlador.other.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.adapter.AddPeopleAdapter;
import com.zenlador.bean.AddPeopleBean;
import com.zenlador.http.HttpUrls;
import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.Tools;
import com.zenlador.view.MyListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPeopleActivity extends Activity implements View.OnClickListener {
	Button bt_ok;
	TextView tv_title, fasongruchang;
	ImageView im_back;
	MyListView lv_addpeople;
	EditText et_zhiwei, et_gsmc, et_shenfen, et_phone, et_name;
	/**
	 * Rows follow this list's order. Only the MeetingPersonList callback fills it, by appending,
	 * so it must be cleared before every reload or entries would be duplicated.
	 */
	List<AddPeopleBean> list = new ArrayList<AddPeopleBean>();
	String orderID;
	TextView tianjia;
	private LinearLayout ll_add;
	TextView tv_yitianjia;
	/**
	 * True after handler case 0 picks a row, which makes bt_ok send an update for the entry at
	 * chageposition instead of an add. It is reset by tianjia and by a successful update or
	 * delete.
	 */
	boolean isBianJi = false;
	LinearLayout ll_wucanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addpeople_main);
		ExampleApplication.addActivity(this);
		init();
	}

	/**
	 * Returns an empty string for null, empty or "null" values.
	 */
	public String entyMm(String string) {
		// A JSON null read with getString comes back as the text "null", so this check shows such
		// fields as blank.
		if (string == null || "".equals(string) || "null".equals(string)) {
			return "";
		} else {
			return string;
		}
	}

	/**
	 * @Title: init
	 */
	public void init() {
		ll_wucanhui = (LinearLayout) findViewById(R.id.ll_wucanhui);
		tianjia = (TextView) findViewById(R.id.tianjia);
		tianjia.setOnClickListener(this);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		tv_yitianjia = (TextView) findViewById(R.id.tv_yitianjia);
		fasongruchang = (TextView) findViewById(R.id.fasongruchang);
		fasongruchang.setOnClickListener(this);
		// The orderid extra is read once here and reused for every list, add and send request.
		orderID = getIntent().getStringExtra("orderid");
		et_zhiwei = (EditText) findViewById(R.id.et_zhiwei);
		et_gsmc = (EditText) findViewById(R.id.et_gsmc);
		et_shenfen = (EditText) findViewById(R.id.et_shenfen);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_name = (EditText) findViewById(R.id.et_name);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("参会人员信息填写");
		im_back = (ImageView) findViewById(R.id.im_back);
		im_back.setOnClickListener(this);
		lv_addpeople = (MyListView) findViewById(R.id.lv_addpeople);
		// Tapping a row opens LookPeopleActivity with that row's bean as the serializable "user"
		// extra, the same as handler case 2.
		lv_addpeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent2 = new Intent(AddPeopleActivity.this, LookPeopleActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("user", list.get(position));
				intent2.putExtras(bundle2);
				startActivity(intent2);
			}
		});
		// The first load runs last in init, because its callback touches views that must already
		// be found.
		MeetingPersonList(orderID);
	}

	/**
	 * Index into list of the row being edited, set by handler case 0 and read by bt_ok. A reload
	 * rebuilds list, so the index only means the same person until the next reload.
	 */
	int chageposition;
	// 获取指定参会人员列表
	Results MeetingPersonList = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				// A code of 0 means success. Any other code shows a failure toast and leaves list
				// as it is. A missing key throws JSONException, which is only printed.
				int code = obj.getInt("code");
				if (code == 0) {
					JSONArray array = obj.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						// obj is reused for each array element, since the outer response is not
						// needed after data is taken.
						obj = array.getJSONObject(i);
						AddPeopleBean bean = new AddPeopleBean();
						bean.setId(entyMm(obj.getString("ID")));
						bean.setName(entyMm(obj.getString("UserName")));
						bean.setPost(entyMm(obj.getString("Post")));
						bean.setPhone(entyMm(obj.getString("Phone")));
						bean.setConpany(entyMm(obj.getString("Company")));
						bean.setIdcard(entyMm(obj.getString("IDCard")));
						list.add(bean);
					}
					
					// An empty result hides the send-entry button and shows the no-attendee layout
					// instead.
					if (array.length() == 0) {
						fasongruchang.setVisibility(View.GONE);
						ll_wucanhui.setVisibility(View.VISIBLE);
					} else {
						ll_wucanhui.setVisibility(View.GONE);
						fasongruchang.setVisibility(View.VISIBLE);
					}
					// Shows "num" minus the loaded count, so num "5" with 2 attendees shows "3".
					// The num extra must be present and numeric, otherwise parseInt throws
					// NumberFormatException.
					tv_yitianjia.setText(Integer.parseInt(getIntent().getStringExtra("num")) - list.size() + "");
					// A new adapter is built on every load and given handler so its rows can post
					// edit, delete and view messages.
					lv_addpeople.setAdapter(new AddPeopleAdapter(AddPeopleActivity.this, list, handler));
					// The form is hidden after every load, so it closes after each successful add,
					// update or delete.
					ll_add.setVisibility(View.GONE);
				} else {
					Toast toast = Toast.makeText(AddPeopleActivity.this, "获取参会人员失败", 300);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(AddPeopleActivity.this, "网络连接失败", 300);
			toast.show();
		}
	};
	// 添加参会人员
	Results AddMeetingPerson = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				int code = obj.getInt("code");
				if (code == 0) {
					// The form is cleared and list emptied before the reload, because the list
					// callback appends.
					clearET();
					list.clear();
					MeetingPersonList(orderID);
				} else {
					// When the server refuses, the form is hidden and the server's data text is
					// shown. The typed fields are kept.
					ll_add.setVisibility(View.GONE);
					Toast toast = Toast.makeText(AddPeopleActivity.this, obj.getString("data"), 300);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(AddPeopleActivity.this, "网络连接失败", 300);
			toast.show();
		}
	};

	// 修改参会人员信息
	Results UpdateMeetingPerson = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				int code = obj.getInt("code");
				if (code == 0) {
					// Going back to add mode means the next OK press creates a person rather than
					// updating this one.
					isBianJi = false;
					clearET();
					list.clear();
					MeetingPersonList(orderID);
				} else {
					Toast toast = Toast.makeText(AddPeopleActivity.this, obj.getString("data"), 300);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(AddPeopleActivity.this, "网络连接失败", 300);
			toast.show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tianjia:
			// This switches to add mode and shows the form, but does not clear fields left over
			// from an earlier edit.
			isBianJi = false;
			ll_add.setVisibility(View.VISIBLE);
			ll_wucanhui.setVisibility(View.GONE);
			break;
		case R.id.bt_ok:
			// Tools.isnumlong checks the phone field in both branches, and a request goes out only
			// when it passes.
			if (isBianJi) {
				if (Tools.isnumlong(et_phone)) {
					// Name, post and company go through the one-argument URLEncoder.encode, which
					// uses the platform default charset. Phone and ID card are sent as typed. The
					// ID is that of the row chosen for editing.
					UpdateMeetingPerson(list.get(chageposition).getId() + "", et_phone.getText().toString(),
							URLEncoder.encode(et_name.getText().toString()), URLEncoder.encode(et_zhiwei.getText()
									.toString()), URLEncoder.encode(et_gsmc.getText().toString()), et_shenfen
									.getText().toString());
				} else {
					Toast toast = Toast.makeText(AddPeopleActivity.this, "请填写正确的电话号码", 300);
					toast.show();
				}
			} else {
				if (Tools.isnumlong(et_phone)) {
					AddMeetingPerson(et_phone.getText().toString(), URLEncoder.encode(et_name.getText().toString()),
							URLEncoder.encode(et_zhiwei.getText().toString()), URLEncoder.encode(et_gsmc.getText().toString()), et_shenfen.getText().toString(), orderID);
				} else {
					Toast toast = Toast.makeText(AddPeopleActivity.this, "请填写正确的电话号码", 300);
					toast.show();
				}

			}

			break;
		case R.id.fasongruchang:// 发送入场通知
			SendRuChang(orderID);
			break;
		case R.id.im_back:
			finish();
			break;
		}
	}

	/**
	 * @param orderid
	 */
	public void MeetingPersonList(String orderid) {
		try {
			// Builds the request from the HttpUrls URL and its callback, then sends it with
			// postZsyHttp(null). Any exception while building or sending is printed and swallowed,
			// so no callback runs in that case.
			KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.MeetingPersonList(orderid), MeetingPersonList,
					"正在参会人员,请稍后...");
			util.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param Phone
	 * @param UserName
	 * @param Post
	 * @param Company
	 * @param IDCard
	 * @param OrderID
	 */
	public void AddMeetingPerson(String Phone, String UserName, String Post, String Company, String IDCard,
			String OrderID) {
		try {
			KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.AddMeetingPerson(Phone, UserName, Post,
					Company, IDCard, OrderID), AddMeetingPerson, "正在添加人员,请稍后...");
			util.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param ID
	 * @param Phone
	 * @param UserName
	 * @param Post
	 * @param Company
	 * @param IDCard
	 */
	public void UpdateMeetingPerson(String ID, String Phone, String UserName, String Post, String Company,
			String IDCard) {
		try {
			KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.UpdateMeetingPerson(ID, Phone, UserName, Post,
					Company, IDCard), UpdateMeetingPerson, "正在更改参会人员,请稍后...");
			util.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: clearET
	 */
	public void clearET() {
		et_name.setText("");
		et_phone.setText("");
		et_shenfen.setText("");
		et_gsmc.setText("");
		et_zhiwei.setText("");
	}

	/**
	 * @param AttendMeetingID
	 */
	public void DeleteAttendMeeting(String AttendMeetingID) {
		try {
			KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.DeleteAttendMeeting(AttendMeetingID),
					DeleteAttendMeeting, "正在删除参会人员,请稍后...");
			util.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param OrderId
	 */
	public void SendRuChang(String OrderId) {
		try {
			// The response goes to ruchang.
			KeChengHttpUtils util = new KeChengHttpUtils(this, HttpUrls.sendru(OrderId), ruchang, "正在发送入场券,请稍后...");
			util.postZsyHttp(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Results ruchang = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				// This callback does not read code, so any response that parses as JSON shows the
				// SMS-sent toast.
				Toast.makeText(AddPeopleActivity.this, "短信已发送，若长时间未收到，请重试！", Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(AddPeopleActivity.this, "网络连接失败", 300);
			toast.show();
		}
	};

	// 删除参会人员
	Results DeleteAttendMeeting = new Results() {
		@Override
		public void Successful(String succ) {
			try {
				JSONObject obj = new JSONObject(succ);
				int code = obj.getInt("code");
				if (code == 0) {
					isBianJi = false;
					clearET();
					list.clear();
					MeetingPersonList(orderID);
				} else {
					Toast toast = Toast.makeText(AddPeopleActivity.this, obj.getString("data"), 300);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Error(String error) {
			Toast toast = Toast.makeText(AddPeopleActivity.this, "网络连接失败", 300);
			toast.show();
		}
	};
	/**
	 * Receives row actions from AddPeopleAdapter. arg1 picks the action (0 edit, 1 delete, 2 view)
	 * and arg2 is the row position in list.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				// The chosen person's values are copied into the form, the form is shown and edit
				// mode is turned on.
				ll_add.setVisibility(View.VISIBLE);
				isBianJi = true;
				chageposition = msg.arg2;
				et_name.setText(list.get(chageposition).getName());
				et_phone.setText(list.get(chageposition).getPhone());
				et_shenfen.setText(list.get(chageposition).getIdcard());
				et_gsmc.setText(list.get(chageposition).getConpany());
				et_zhiwei.setText(list.get(chageposition).getPost());
				break;
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(AddPeopleActivity.this);
				builder.setTitle("提示");
				builder.setMessage("确认删除?");
				// arg2 is copied into a final local because the anonymous listener can only
				// capture final locals, and it runs later when the confirm button is pressed.
				final int delPosition = msg.arg2;
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Deletes by the row's server ID. The DeleteAttendMeeting callback then
						// reloads the list.
						DeleteAttendMeeting(list.get(delPosition).getId());
					}
				});
				// A null listener means cancel only dismisses the dialog.
				builder.setNegativeButton("取消", null);
				builder.show();
				break;
			case 2:
				Intent intent2 = new Intent(AddPeopleActivity.this, LookPeopleActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("user", list.get(msg.arg2));
				intent2.putExtras(bundle2);
				startActivity(intent2);
				break;
			}
		}
	};
}
