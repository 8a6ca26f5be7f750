/*
 * Lets the user edit the name and job of one company member passed in through the Intent, then
 * posts the change. initView fills the fields from the extras. The save button requires a
 * non-empty name, builds a JSON body with CUID, MemberId, NickName and Job, and posts it. A
 * "result" of 1 shows a success toast and closes the screen.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditMenberInfoActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.edit_name)
    private EditText editname;
    @ViewInject(R.id.edit_jop)
    private EditText edit_jop;
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.but_member)
    private Button but_member;
    /**
     * Member and unit ids come from the "memberid" and "cuid" extras and fall back to 1 when those
     * extras are absent.
     */
    private int memberid;
    private String memberids;
    private int cuid;
    @Override
    public int bindLayout() {
        return R.layout.activity_edit_menber_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.black));
        te_title.setText("编辑人员");
        Intent inter = getIntent();
        String name = inter.getStringExtra("name");
        String phone = inter.getStringExtra("phone");
        String jop = inter.getStringExtra("jop");
         memberid = inter.getIntExtra("memberid",1);
         cuid = inter.getIntExtra("cuid",1);
        editname.setText(name);
        // The "jop" extra must be present, since equals is called on it; the literal text "null"
        // is shown as an empty field.
        if(jop.equals("null")){
            edit_jop.setText("");
        }else {
            edit_jop.setText(jop);
        }
        // The phone number is only displayed; it is not part of the body that is sent.
        edit_phone.setText(phone);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        but_member.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.but_member:
                // Only the name is checked, so an empty job is accepted and sent.
                if (!editname.getText().toString().equals("")){
                    JSONObject json = new JSONObject();
                    try {
                        json.put("CUID",cuid);
                        json.put("MemberId",memberid);
                        json.put("NickName",editname.getText());
                        json.put("Job",edit_jop.getText());
                        posteditCompanyPeople(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showToast("请输入姓名");
                }


                break;
        }
    }

    /**
     * Shows the loading dialog, posts the edit, and closes the dialog after both success and
     * error. If result is any value other than 1, no toast is shown and the screen stays open.
     */
    private void posteditCompanyPeople(JSONObject json) {
        showLoading();
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.editCompanyPeople(), json.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int intjop = json.getInt("result");
                    if (intjop==1){
                        ToastUtils.showToast("修改成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                closeDialog();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast("修改失败");

                closeDialog();
            }

            @Override
            public void onFinished() {

            }
        });



    }


}
