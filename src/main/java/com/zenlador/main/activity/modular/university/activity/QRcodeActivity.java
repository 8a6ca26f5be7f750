/*
 * Shows an enterprise's name, circular logo and a QR code. initView reads the "CUID", "logo",
 * "failureTime" and "qiyename" extras and fills the name and logo views. initDataAfter encodes
 * "cuid/failureTime" as a 500 by 500 QR bitmap and places it in img_QRcode.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述  企业二维码页面
 */

public class QRcodeActivity extends BaseActivity{

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.img_QRcode)
    private ImageView img_QRcode;
    private int cuid;
    private long failureTime;
    private String logo;
    @ViewInject(R.id.qiye_icon)
    private ImageView qiye_icon;
    @ViewInject(R.id.qiye_name)
    private TextView qiye_name;


    @Override
    public int bindLayout() {
        return R.layout.activity_qrcode;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        //沉浸
        Toolbar toolbarLinear = (Toolbar) findViewById(R.id.toolbar_title_text);
        ImageView imageV = null;
        int color = getResources().getColor(R.color.black);
        setOrChangeTranslucentColor(toolbarLinear, imageV, color);
        te_title.setText("企业二维码");
        Intent intent = getIntent();
        // Both numeric extras default to -1, so with neither extra present the encoded text is
        // "-1/-1".
        cuid = intent.getIntExtra("CUID",-1);
        logo = intent.getStringExtra("logo");
        failureTime = intent.getLongExtra("failureTime",-1);
        String qiyename = intent.getStringExtra("qiyename");
        qiye_name.setText(qiyename);
        // The logo is loaded into qiye_icon as a circle through the GlideDownLoadImage singleton.
        GlideDownLoadImage.getInstance().loadCircleImageqiye(QRcodeActivity.this,logo,qiye_icon);
    }

    @Override
    public void initDataAfter() {
        // For example, CUID 42 and failureTime 86400 give the payload "42/86400".
        StringBuffer params = new StringBuffer();
        params.append(cuid);
        params.append("/");
        params.append(failureTime);
        // Writes the encoded payload to the error log under the tag "TAG".
        Log.e("TAG","-----------------"+params);
        Bitmap bitmap = CodeUtils.createImage(params.toString(), 500, 500, null);
        img_QRcode.setImageBitmap(bitmap);
    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.imageview_finish:
                finish();
                break;
        }
    }
}
