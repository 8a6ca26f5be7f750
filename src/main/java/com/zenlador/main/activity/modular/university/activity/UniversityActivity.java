/*
 * Shows the university main screen, which has three actions: close, open the create screen, or
 * start a QR scanner. The scanner is started for a result, and onActivityResult reads the
 * result_type and result_string extras that come back. A decoded string in CUID/timestamp form is
 * split at the slash. The timestamp is moved forward one week, and if that moment is still in the
 * future the CUID is passed to QRcodeAddMemberActivity; otherwise the user sees an expired toast.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 大学主页
 */
public class UniversityActivity extends BaseActivity {


    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.tv_university_creat)
    private TextView tv_university_creat;
    @ViewInject(R.id.imag_saoyisao)
    private ImageView imag_saoyisao;

    @Override
    public int bindLayout() {
        return R.layout.activity_university;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View rootView) {
      // Injection must run before the listeners below are set, because every @ViewInject field is
      // null until it runs.
      x.view().inject(this);
        imageview_finish.setOnClickListener(this);
        tv_university_creat.setOnClickListener(this);
        imag_saoyisao.setOnClickListener(this);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.tv_university_creat:
                Intent i = new Intent(this,CreatUniversityActivity.class);
                startActivity(i);
                break;
            case R.id.imag_saoyisao:
                Intent intent = new Intent(this, CaptureActivity.class);
                // Request code 1 must match the check in onActivityResult; if the two differ, scan
                // results are silently ignored.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == 1) {
            // A null Intent (no result was set) or a missing extras Bundle ends the handling
            // without any message.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 carries a decoded string in result_string. Type 2 shows the parse-failure
                // toast, and any other type is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // An empty decoded string counts as a failed parse.
                    if (result.equals("")){
                        Toast.makeText(this,"解析二维码失败",Toast.LENGTH_LONG).show();
                    }else{
                        //二维码内容格式：CUID/生成时间戳
                        String aa[] = result.split("/", -1);
                        // The limit of -1 keeps trailing empty parts, so "123/" gives ["123", ""]
                        // and reaches the empty-timestamp branch. Text with no slash gives one
                        // element and is rejected here.
                        if (aa.length < 2) {
                            Toast.makeText(this,"解析二维码失败",Toast.LENGTH_LONG).show();
                            return;
                        }
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
                        // When there is no timestamp, the content is only shown in a toast and no
                        // screen is opened.
                        if(aa[1].equals("")){
                            Toast.makeText(this, "解析结果:" + aa[1] + "--------------" + aa[0], Toast.LENGTH_LONG).show();
                        }else{
                            long timess;
                            try {
                                // The timestamp is read as epoch milliseconds. Non-numeric text
                                // such as "abc" ends with the parse-failure toast.
                                timess = Long.parseLong(aa[1]);
                            } catch (NumberFormatException e) {
                                Toast.makeText(this,"解析二维码失败",Toast.LENGTH_LONG).show();
                                return;
                            }
                            calendar.setTime(new Date(timess));
                            // Adding one week moves the date seven calendar days ahead. For
                            // example, a code made at 1,000,000,000,000 ms expires around
                            // 1,000,604,800,000 ms, which is 7 × 24 × 3600 × 1000 ms later.
                            calendar.add(Calendar.WEEK_OF_YEAR, 1);//有效期一周
                            Date dfdf = calendar.getTime();
                            Log.e("TAG", "__------" + format.format(dfdf));
                            Date date1 = new Date(System.currentTimeMillis());
                            // The check is strict: at the exact expiry instant the code already
                            // counts as expired.
                            if(dfdf.after(date1)){
                                Intent  intent = new Intent(UniversityActivity.this, QRcodeAddMemberActivity.class);
                                // Only the part before the slash is forwarded, as a String extra
                                // named "CUID".
                                intent.putExtra("CUID",aa[0]);
                                startActivity(intent);
                            }else{
                                ToastUtils.showToast("已经失效");
                            }
                        }
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(UniversityActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
