/*
 * Shows a form for adding one person to the company given by the CUID intent extra, and first
 * fetches and shows that company's name and round logo. initView injects the views, reads CUID and
 * then calls getCompany, so the CUID must be read before the lookup runs. Tapping save checks the
 * name and phone, packs the fields into a one-element peoples array with the CUID, and posts it
 * through CreateCompanyPeoples. If the reply's result.Code is 1, the screen opens
 * StartUniversityActivity, pops UniversityActivity from the activity stack and finishes itself;
 * any other outcome shows a failure toast.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideCircleTransform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：扫码添加成员界面
 */

public class QRcodeAddMemberActivity extends BaseActivity {
    @ViewInject(R.id.te_title)
    private TextView te_title;//标题
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;//返回
    @ViewInject(R.id.tv_qyname)
    private TextView tv_qyname;//展示得到的企业名字
    @ViewInject(R.id.edit_name)
    private EditText edit_name;//姓名
    @ViewInject(R.id.edit_jop)
    private EditText edit_jop;//工作
    @ViewInject(R.id.edit_phone)
    private EditText edit_phone;//电话
    @ViewInject(R.id.but_commit)
    private Button but_commit;//保存
    @ViewInject(R.id.logo_img)
    private ImageView logo_img;//logo图标
    /**
     * Company id read from the launching intent in initView. getCompany parses it as an integer
     * for the lookup URL, and the save request sends it unchanged as the CUID field.
     */
    private String cuid;   //传递过来的cuid
    @Override
    public int bindLayout() {
        return R.layout.activity_qrcode_add_member;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Must run before any field is used, because every @ViewInject field stays null until
        // xUtils binds it to the inflated layout.
        x.view().inject(this);
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar_title_text);
        //设置状态栏颜色
        setOrChangeTranslucentColor(toolbar,null,getResources().getColor(R.color.black));
        te_title.setText("人员编辑");
        //获取到传递来的cuid
        Intent intent=getIntent();
        cuid=intent.getStringExtra("CUID");
        // Called only after cuid is assigned, because the request URL is built from it.
        getCompany();
    }

    @Override
    public void initDataAfter() {

    }

    /**
     * 提交成员信息，请求返回后跳转到 StartUniversityActivity
     */
    private void CreateCompanyPeoples(JSONObject jsonObject){
        // The toast and navigation both depend on Code being 1. Any other code or an unparsable
        // body keeps the screen open.
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.CreateCompanyPeoples(),jsonObject.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The body is expected to look like {"result":{"Code":...}}. A missing result
                    // or Code throws JSONException and ends in the catch branch, which shows the
                    // same failure toast.
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject jsonObject1=jsonObject.getJSONObject("result");
                    if(jsonObject1.getInt("Code")==1){
                        ToastUtils.showToast("添加成功");
                    }else{
                        ToastUtils.showToast("添加失败");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("添加失败");
                    return;
                }
                //启动企业大学主界面
                Intent intent=new Intent(QRcodeAddMemberActivity.this,StartUniversityActivity.class);
                QRcodeAddMemberActivity.this.startActivity(intent);
                //关闭上级的 UniversityActivity
                ActivityManager.getScreenManager().popActivity(UniversityActivity.class);
                //最后关闭自己
                QRcodeAddMemberActivity.this.finish();
            }

            @Override
            public void onError(int ex, String reason) {
                // A network or server error leaves the typed fields in place, so the user can tap
                // save again.
                ToastUtils.showToast("添加失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setListener() {
        but_commit.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.but_commit:
                // 保存事件的时候，当名字不为空且电话号合法时
                if(!edit_name.getText().toString().equals("")&&edit_phone.getText().toString().length()==11&&edit_phone.getText().toString().substring(0,1).equals("1")){
                    try {
                        String tel=edit_phone.getText().toString();
                       /*
                        手机号验证，必须满足 手机号为11位，且手机号的第一位为1这个条件
                        */
                        if (tel.length()!=11 || !tel.substring(0, 1).equals("1")) {
                            ToastUtils.showToast("手机号不合法");
                        }else{
                            //封装入参
                            //建立Json对象
                            JSONObject jsonObject=new JSONObject();
                            JSONObject json = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            if(!edit_name.getText().equals("")){
                                json.put("name", edit_name.getText());
                            }else {
                                ToastUtils.showToast("请输入名字");
                            }
                            json.put("job", edit_jop.getText());
                            json.put("phone", tel);
                            jsonArray.put(json);
                            jsonObject.put("peoples",jsonArray);
                            jsonObject.put("CUID",cuid);
                            CreateCompanyPeoples(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(edit_name.getText().toString().equals("")){
                    ToastUtils.showToast("请输入姓名");
                }else if(edit_phone.getText().toString().length()!=11 || !edit_phone.getText().toString().substring(0, 1).equals("1")){
                    ToastUtils.showToast("请输入正确的手机号");
                }
                break;
        }
    }
    /**
     * 获取企业名字和logo
     */
    public void getCompany(){
        // cuid must hold a decimal integer string. Integer.parseInt throws NumberFormatException
        // on null or other text before any request is sent.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompany(Integer.parseInt(cuid)),null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONObject jsonResult=jsonObject.getJSONObject("result");
                    // getString throws when CorpName or Logo is missing, so a body lacking either
                    // key leaves both the name and the logo unset.
                    String CorpName=jsonResult.getString("CorpName");
                    String logo = jsonResult.getString("Logo");
                    if(!CorpName.equals("")){
                        tv_qyname.setText(CorpName);
                    }
                    if(!logo.equals("")){
                        // Loads the logo URL with a circle crop, shows the portrait mipmap if
                        // loading fails, and keeps the source image in the disk cache.
                        Glide.with(mContext)
                                .load(logo)
                                .error(R.mipmap.portrait)
                                .bitmapTransform(new GlideCircleTransform(mContext))
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(logo_img);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(int ex, String reason) {
                ToastUtils.showToast("网络链接失败");
            }
            @Override
            public void onFinished() {
            }
        });
    }
}
