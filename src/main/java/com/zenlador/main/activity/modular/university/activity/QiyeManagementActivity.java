/*
 * Company management hub: it shows the manager's masked phone, nickname, job and avatar, plus
 * counts of unactivated members and unassigned courses. The company record is fetched again in
 * every onResume, so changes made in child screens show up on return. Each menu row opens a child
 * screen with the company id in the CUID extra. Some rows also pass the company name, the logo or
 * a manager user id, and those values are kept in fields by the last fetch.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QiyeManagementActivity extends BaseActivity {
    /**
     * Static reference to the most recently initialised instance, assigned in initView.
     */
    public static QiyeManagementActivity test_a;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.jihuo_num)
    private TextView jihuo_num;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.linear_information)
    private LinearLayout linear_information;
    @ViewInject(R.id.member_manage)
    private LinearLayout member_manage;
    @ViewInject(R.id.no_fenpei_num)
    private TextView no_fenpei_num;
    @ViewInject(R.id.course_manage)
    private LinearLayout course_manage;
    @ViewInject(R.id.Head_portrait_img)
    private ImageView Head_portrait_img;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_telephone)
    private TextView tv_telephone;
    @ViewInject(R.id.member_job)
    private TextView member_job;
    @ViewInject(R.id.no_jihuo_members)
    private LinearLayout no_jihuo_members;
    @ViewInject(R.id.but_zhuanrang)
    private TextView but_zhuanrang;
    @ViewInject(R.id.linear_QRcode)
    private LinearLayout linear_QRcode;
    /**
     * Company id from the CUID extra, or -1 when it is missing. It is passed to every child
     * screen.
     */
    private int cuid;
    private int coursenum;
    private String userHeadPic;
    /**
     * UserID of the last entry in the Manage array, passed to course management as "memuserid". It
     * is null until a fetch has succeeded.
     */
    private String memuserid;
    private String logo;
    private String corpname;

    @Override
    public int bindLayout() {
        return R.layout.activity_qiye_management;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.black));
        te_title.setText("企业管理");
        test_a=this;
        Intent intent = getIntent();
        cuid = intent.getIntExtra("CUID", -1);//企业id
    }

    /**
     * Left empty because the fetch happens in onResume, which also runs on the first display.
     */
    @Override
    public void initDataAfter() {
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
        linear_information.setOnClickListener(this);
        member_manage.setOnClickListener(this);
        no_jihuo_members.setOnClickListener(this);
        but_zhuanrang.setOnClickListener(this);
        linear_QRcode.setOnClickListener(this);
        course_manage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            case R.id.linear_information://企业信息
                // Started without expecting a result. Edits made there appear here because
                // onResume fetches again.
                Intent intent = new Intent(this, QiyeChangeActivity.class);
                intent.putExtra("CUID", cuid);//企业id
                startActivity(intent);
                break;
            case R.id.member_manage://成员管理
                Intent intent1 = new Intent(this, QiyeMembermanageActivity.class);
                intent1.putExtra("CUID", cuid);//企业id
                startActivity(intent1);
                break;
            case R.id.course_manage: //课程管理
                Intent intent2 = new Intent(this, keChengManageActivity.class);
                intent2.putExtra("CUID", cuid);//企业id
                intent2.putExtra("memuserid", memuserid);
                startActivity(intent2);
                break;
            case R.id.no_jihuo_members: //未激活成员
                Intent intent3 = new Intent(this, NoJihouMenberActivity.class);
                intent3.putExtra("CUID", cuid);//企业id
                startActivity(intent3);
                break;
            case R.id.linear_QRcode:
                Intent intent5 = new Intent(this, QRcodeActivity.class);
                intent5.putExtra("CUID", cuid);//企业id
                // logo and corpname are null if the fetch has not yet succeeded.
                intent5.putExtra("logo", logo);//企业头像
                intent5.putExtra("qiyename", corpname);//企业名称
                // Passes the time of the click in milliseconds since the epoch.
                intent5.putExtra("failureTime", System.currentTimeMillis());
                startActivity(intent5);
                break;
            case R.id.but_zhuanrang://转让
                Intent intent6 = new Intent(this, TransferActivity.class);
                intent6.putExtra("CUID", cuid);//企业id
                startActivity(intent6);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen shows the loading dialog and runs a fresh request.
        getCompanieInfo(cuid + "");
    }

    public void getCompanieInfo(String CUID) {
        showLoading();
        String getCompanie = InterfaceUrl.getCompanieInfo(CUID);
        HttpXUtils3Manager.getHttpRequest(getCompanie, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject0 = null;
                try {
                    jsonObject0 = new JSONObject(s);
                    JSONObject result = jsonObject0.getJSONObject("result");
                    int authStatus = result.getInt("AuthStatus");
                    // Kept in fields for the QR-code screen's extras.
                    corpname = result.getString("CorpName");
                    logo = result.getString("Logo");
                    JSONArray manage = result.getJSONArray("Manage");
                    if (manage.length() > 0) {
                        // Each entry writes into the same views, so with several managers the last
                        // entry's values remain shown, and its UserID becomes memuserid.
                        for (int i = 0; i < manage.length(); i++) {
                            JSONObject jsonObject1 = manage.getJSONObject(i);
                            String userPhone = jsonObject1.getString("UserPhone");
                            String nickName = jsonObject1.getString("NickName");
                            userHeadPic = jsonObject1.getString("UserHeadPic");
                            memuserid = jsonObject1.getString("UserID");
                            String jop = jsonObject1.getString("Jop");
                            if (!userPhone.equals("")) {
                                // Keeps the first 3 characters and the characters from index 7 on.
                                // For example, "13812345678" becomes "138****5678". A non-empty
                                // phone needs at least 7 characters, or substring throws.
                                String substring = userPhone.substring(0, 3) + "****" + userPhone.substring(7, userPhone.length());
                                tv_telephone.setText(substring);
                            }
                            if (!nickName.equals("")) {
                                tv_name.setText(nickName);
                            }
                            // An empty job clears the label. Otherwise it is shown as "(job)".
                            if (jop.equals("")) {
                                member_job.setText("");
                            } else {
                                member_job.setText("(" + jop + ")");
                            }
                            GlideDownLoadImage.getInstance().loadCircleImageqiye(QiyeManagementActivity.this, userHeadPic, Head_portrait_img);
                        }
                    }
                    // A zero count shows a "none" message instead of the number.
                    coursenum = result.getInt("UnActivateClassCount");
                    int unActivateCount = result.getInt("UnActivateCount");
                    if (unActivateCount != 0) {
                        jihuo_num.setText(unActivateCount + "人");
                    } else {
                        jihuo_num.setText("人员已经全部激活");
                    }

                    if (coursenum != 0) {
                        no_fenpei_num.setText("未分配（" + coursenum + ")");
                    } else {
                        no_fenpei_num.setText("没有未分配的课程");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(s + "当前网络质量不佳");
                closeDialog();
            }

            @Override
            public void onFinished() {
                // Closes the dialog after success, after a JSON error and after a network error,
                // since onFinished follows both onSuccess and onError.
                closeDialog();
            }
        });
    }
}
