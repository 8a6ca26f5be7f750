/*
 * Lets the user hand a group to another member. onCreate reuses the structure pop-up layout with
 * its extra controls hidden, then requests the member list; GetUserByGroup refills chengyuanlist,
 * which the adapter shares. A tap on a row opens confirm, whose confirm button sends
 * ChangeGroupOwner with the tapped member's UserID. The reply code is then shown as a toast.
 */
package com.zenlador.qiye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.http.KeChengHttpUtils;
import com.zenlador.http.QiyeUrls;
import com.zenlador.http.Results;
import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.qiye.adapter.RemoveMemberAdapter;
import com.zenlador.qiye.bean.QunChengYuanBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands a group over to another member: lists the group's members (the owner left out), and a
 * confirmed tap on one makes that member the owner (ChangeGroupOwner). Code 0 closes the screen.
 */
public class GroupAssignmentActivity extends Activity implements View.OnClickListener {
    private ListView contact_list;
    private RemoveMemberAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place instead of being replaced.
     */
    private List<QunChengYuanBean> chengyuanlist = new ArrayList<QunChengYuanBean>();
    private String GroupID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiye_jiagou_pop);
        ExampleApplication.addActivity(this);
        GroupID = getIntent().getStringExtra("GroupID");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_name)).setText("转让群主");
        findViewById(R.id.tv_qiye_bar).setVisibility(View.GONE);
        findViewById(R.id.tv_delete).setVisibility(View.GONE);
        contact_list = (ListView) findViewById(R.id.contact_list);
        adapter = new RemoveMemberAdapter(this, chengyuanlist);
        contact_list.setAdapter(adapter);
        contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes chengyuanlist directly, since the list has no header rows.
                confirm(chengyuanlist.get(position));
            }
        });
        // Sent after the adapter is attached, so a reply always has a list to refresh.
        new KeChengHttpUtils(this, QiyeUrls.GetUserByGroup(GroupID), GetUserByGroup, "").postZsyHttp(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void confirm(final QunChengYuanBean member) {
        // The view is inflated on its own, so its lookups below work whether or not the dialog is
        // shown first.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View v = LayoutInflater.from(this).inflate(R.layout.qiye_tishi_popupwindow, null);
        builder.setView(v);
        builder.show();
        ((TextView) v.findViewById(R.id.et_department_name)).setText("确定将群主转让给" + displayName(member) + "吗？");
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request, so a slow reply does not leave it
                // open.
                builder.dismiss();
                new KeChengHttpUtils(GroupAssignmentActivity.this,
                        QiyeUrls.ChangeGroupOwner(GroupID, member.getUserID()), ChangeGroupOwner, "").postZsyHttp(null);
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
    }

    /**
     * Falls back from RealName to NickName to Mobile, treating null, "" and the text "null" as
     * missing. For example, RealName "null" with NickName "" gives the mobile. A missing mobile is
     * returned as it is.
     */
    private static String displayName(QunChengYuanBean member) {
        String name = member.getRealName();
        if (name == null || name.equals("") || name.equals("null")) {
            name = member.getNickName();
        }
        if (name == null || name.equals("") || name.equals("null")) {
            name = member.getMobile();
        }
        return name;
    }

    Results GetUserByGroup = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                JSONObject object = new JSONObject(succ);
                if (object.getInt("code") == 0) {
                    String self = ExampleApplication.MySharedPreferences.readUSER_ID();
                    JSONArray data = object.getJSONArray("data");
                    // Clearing first means a repeated reply replaces the rows instead of
                    // duplicating them.
                    chengyuanlist.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        // getString throws on a missing key, which jumps to the catch before
                        // notifyDataSetChanged, so every field read here is required.
                        String UserID = item.getString("UserID");
                        // The current user is left out, so the group cannot be handed to oneself.
                        if (UserID.equals(self)) {
                            continue;
                        }
                        QunChengYuanBean qny = new QunChengYuanBean();
                        qny.setUserID(UserID);
                        qny.setNickName(item.getString("NickName"));
                        qny.setRealName(item.getString("RealName"));
                        qny.setHeadImg(item.getString("HeadImg"));
                        qny.setMobile(item.getString("Mobile"));
                        qny.setRole(item.getString("Role"));
                        chengyuanlist.add(qny);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Toast.makeText(GroupAssignmentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    };

    Results ChangeGroupOwner = new Results() {
        @Override
        public void Successful(String succ) {
            try {
                int code = new JSONObject(succ).getInt("code");
                // Only code 0 closes the screen. Code -1 and any other code each show their own
                // toast and keep the list open for another choice.
                if (code == 0) {
                    Toast.makeText(GroupAssignmentActivity.this, "转让成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (code == -1) {
                    Toast.makeText(GroupAssignmentActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GroupAssignmentActivity.this, "系统错误", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void Error(String error) {
            Toast.makeText(GroupAssignmentActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
    };
}
