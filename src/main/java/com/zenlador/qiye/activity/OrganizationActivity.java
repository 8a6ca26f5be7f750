/*
 * Shows a list of department names that starts empty and gains one entry each time
 * PopupWindowActivity returns a result. onCreate finds the views in initView before setView wires
 * the listeners and sets the adapter. Tapping rl_add starts PopupWindowActivity with request code
 * 1, and onActivityResult passes the returned "result" string to mAdapter.
 */
package com.zenlador.qiye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.BaseAvtivity;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.adapter.QiYeDepartmentItemAdapter;
import com.zenlador.qiye.bean.QiYeDepartmentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** *组织架构 */
public class OrganizationActivity extends BaseAvtivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_qiye;
	private Button bt_create;
	private List<QiYeDepartmentBean> mList;
	private ListView lv_bumen;
	private QiYeDepartmentItemAdapter mAdapter;
	private RelativeLayout rl_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiye_zuzhijiagou);
		ExampleApplication.addActivity(this);
		initView();
		setView();
	}

	private void setView() {
		iv_back.setOnClickListener(this);
		tv_qiye.setText("组织架构");
		rl_add.setOnClickListener(this);
		bt_create.setOnClickListener(this);
		// The adapter starts with an empty list, so entries arrive only through onActivityResult.
		mAdapter = new QiYeDepartmentItemAdapter(this, new ArrayList<String>());
		lv_bumen.setAdapter(mAdapter);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_qiye = (TextView) findViewById(R.id.tv_qiye);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		bt_create = (Button) findViewById(R.id.bt_create);
		lv_bumen = (ListView) findViewById(R.id.lv_bumen);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 点击返回的事件
		case R.id.iv_back:
			finish();
			break;
		// 点击添加的事件
		case R.id.rl_add:
			// Opens PopupWindowActivity for its result, and no extras are passed to it.
			Intent intent = new Intent(this, PopupWindowActivity.class);
			// Request code 1 must match the check in onActivityResult, or the returned name is
			// ignored.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The department name the window answers is listed.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The single returned string is wrapped in an immutable one-element list.
			// getStringExtra gives null when "result" is absent, so that list would hold one null.
			mAdapter.reloadListView(Collections.singletonList(data.getStringExtra("result")), false);
		}
	}
}
