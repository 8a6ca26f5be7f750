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
import com.zenlador.main.activity.modular.university.adapter.MessageEvent;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one member by hand: name, job and an 11-digit mobile number starting with 1. With "tags" 1
 * (a university being created) the person is handed back to CreatUniversityActivity over
 * EventBus; with "tags" 2 (an existing company, "CUID") the free places are checked
 * (getAssignedNum) and the person is created on the server (CreateCompanyPeoples).
 */
public class ShouDongAddActivity extends BaseActivity {

    private ImageView imageview_finish;
    private EditText edit_name;
    private EditText edit_jop;
    private EditText edit_phone;
    private TextView te_title;
    private Button but_member;
    private int cuid;
    private int tags;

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
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null,
                getResources().getColor(R.color.black));
        imageview_finish = (ImageView) findViewById(R.id.imageview_finish);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_jop = (EditText) findViewById(R.id.edit_jop);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        te_title = (TextView) findViewById(R.id.te_title);
        but_member = (Button) findViewById(R.id.but_member);
        te_title.setText("手动添加");
        but_member.setText("添加");
        Intent intent = getIntent();
        cuid = intent.getIntExtra("CUID", -1);
        tags = intent.getIntExtra("tags", 1);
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
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String name = edit_name.getText().toString().trim();
        String job = edit_jop.getText().toString().trim();
        String phone = edit_phone.getText().toString().replace(" ", "");
        if (name.isEmpty()) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        if (!phone.matches("1\\d{10}")) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (tags == 2 && cuid != -1) {
            getAssignedNum(name, job, phone);
        } else {
            PhonePersonBean.PhoneAddressBookBean bean = new PhonePersonBean.PhoneAddressBookBean(name);
            bean.setJob(job);
            bean.setPhoneNum(phone);
            ArrayList<PhonePersonBean.PhoneAddressBookBean> list = new ArrayList<>();
            list.add(bean);
            EventBus.getDefault().post(new MessageEvent(list));
            finish();
        }
    }

    /** Creates the member only when the company still has a free place. */
    private void getAssignedNum(final String name, final String job, final String phone) {
        showLoading();
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getAssignedNum(cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    int num = new JSONObject(result).getInt("result");
                    if (num < 1) {
                        ToastUtils.showToast("添加人数超出上限，你只能添加" + num + "人");
                    } else {
                        createCompanyPeople(name, job, phone);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }

    /** Posts {"peoples":[{name, job, phone}], "CUID": cuid}; Code 1 in the result closes the screen. */
    private void createCompanyPeople(String name, String job, String phone) {
        JSONObject body = new JSONObject();
        try {
            JSONObject person = new JSONObject();
            person.put("name", name);
            person.put("job", job);
            person.put("phone", phone);
            JSONArray array = new JSONArray();
            array.put(person);
            body.put("peoples", array);
            body.put("CUID", cuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.CreateCompanyPeoples(), body.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    int code = new JSONObject(result).getJSONObject("result").getInt("Code");
                    if (code == 1) {
                        ToastUtils.showToast("添加成功");
                        finish();
                    } else {
                        ToastUtils.showToast("添加失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onFinished() {
                closeDialog();
            }
        });
    }
}
