/*
 * Lets the user view and edit a company's profile: name, phone, contact person, industry and logo
 * image. The record for the CUID extra is loaded with a GET request, and its text fills the
 * fields, while the logo URL and the industry code are kept in fields. Each text field is edited
 * in its own child screen, and the value comes back through onActivityResult. A new logo goes
 * through the image picker and then a crop step, and the cropped bitmap is saved as qiyelog.jpg.
 * Saving uploads an image first and then posts the profile with the returned image URL.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.activity.InviteActivity;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.FileCache;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.DialogManager;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QiyeChangeActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    Gson gson = new Gson();

    @ViewInject(R.id.tv_qyname)
    private TextView tv_qyname;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    @ViewInject(R.id.tv_enterprise_name)
    private LinearLayout tv_enterprise_name;
    @ViewInject(R.id.linear_tele)
    private LinearLayout linear_tele;
    @ViewInject(R.id.qiyename)
    private TextView qiyename;
    @ViewInject(R.id.qiye_tele)
    private TextView qiye_tele;
    private String str;
    /**
     * Company id taken from the CUID extra, or -1 when the extra is missing. It is used both to
     * load the record and as CUID in the update body.
     */
    private int cuid;
    @ViewInject(R.id.profession)
    private LinearLayout profession;
    @ViewInject(R.id.hangye_name)
    private TextView hangye_name;
    private LoadingDialog dialog;
    /**
     * Display text of the chosen industry, read from extra "11" of the industry screen's result.
     */
    private String suhy;
    /**
     * Industry code sent as "belong". It comes from the loaded Belong.DictionaryValueChar or from
     * extra "12" of the industry screen, and it is null when the loaded record has no Belong.
     * org.json's put drops a key whose value is null, so the update then omits "belong".
     */
    private String suhynum;
    @ViewInject(R.id.logo_img)
    private ImageView logo_img;
    private String s;
    @ViewInject(R.id.qiyemember_name)
    private LinearLayout qiyemember_name;
    @ViewInject(R.id.tv_xingming)
    private TextView tv_xingming;
    @ViewInject(R.id.complete)
    private TextView complete;
    private String bitmap2StrByBase64;
    private String encodeBase64Files;
    /**
     * Logo URL from the loaded record. editCompanyInfo uses it to decide whether the newly
     * uploaded ImgUrl replaces it.
     */
    private String logo;
    /**
     * Becomes true only after setPicToView has saved a cropped image. While it is false, the save
     * step uploads the bundled default icon.
     */
    private boolean logoPicked;

    @Override
    public int bindLayout() {
        return R.layout.activity_qiye_change;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Must run first, because the @ViewInject fields stay null until injection and te_title is
        // used just below.
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.black));
        te_title.setText("企业信息");
        Intent intent = getIntent();
        cuid = intent.getIntExtra("CUID", -1);//企业id
    }

    @Override
    public void initDataAfter() {
        // Fills the fields from the server before the user edits anything. The loaded logo and
        // suhynum are what gets saved back if they are left unchanged.
        getcompany(cuid);
    }

    @Override
    public void setListener() {
        tv_enterprise_name.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        profession.setOnClickListener(this);
        linear_tele.setOnClickListener(this);
        qiyemember_name.setOnClickListener(this);
        complete.setOnClickListener(this);
        logo_img.setOnClickListener(this);//打开相册，相机
    }

    @Override
    public void widgetClick(View v) {
        // The child editors use request codes 1 (name), 2 (phone), 3 (contact) and 4 (industry).
        // onActivityResult also treats 1 and 2 as image sources and 3 as the crop, so it tells
        // them apart by result code.
        switch (v.getId()) {
            case R.id.imageview_finish://返回
                finish();
                break;
            case R.id.complete: //完成

                editCompanyInfo();//修改信息
                break;
            case R.id.logo_img: //头像
                DialogManager.createPickImageDialog(this);//打开相册相机等
                break;
            case R.id.tv_enterprise_name://企业名称修改
                Intent intent1 = new Intent(this, QiyeNameChangeActivity.class);
                String string = qiyename.getText().toString();
                intent1.putExtra("names", string);
                // The current name goes along as "names". The edited name comes back with
                // resultCode 1 in extra "name".
                startActivityForResult(intent1, 1);
                break;
            case R.id.profession://所属行业
                Intent intent3 = new Intent(this, UniversityIndustryActivity.class);
                // No current value is passed. The choice returns with resultCode 6 and extras
                // "11"/"12".
                startActivityForResult(intent3, 4);
                break;

            case R.id.linear_tele: //企业联系电话
                Intent intent4 = new Intent(this, TeleChangeActivity.class);
                String num = qiye_tele.getText().toString();
                intent4.putExtra("tele", num);
                startActivityForResult(intent4, 2);
                break;
            case R.id.qiyemember_name:
                Intent intent5 = new Intent(this, MemberNameActivity.class);
                String name = tv_xingming.getText().toString();
                intent5.putExtra("renname", name);
                startActivityForResult(intent5, 3);
                break;
        }
    }

    /**
     * Saving takes two requests in order. The logo image is uploaded first, and the returned
     * ImgUrl goes into the profile update unless the loaded logo is kept. The loading dialog opened here is closed by the second
     * request or by an upload error.
     */
    private void editCompanyInfo() {
        showLoading();
        final JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject01 = new JSONObject();
        Map<String, Object> param = new HashMap<>();
        // Same file name that setPicToView saves through FileCache.
        String path = Environment.getExternalStorageDirectory() + "/yunxue/qiyelog.jpg";
        File file = new File(path);

        try {
            // Both checks are needed: a qiyelog.jpg left from an earlier visit is ignored unless a
            // logo was picked on this screen.
            if (logoPicked && file.exists()) {
                String pathnew = Environment.getExternalStorageDirectory() + "/yunxue/qiyelog.jpg";
                String encodeBase64File = CommonUtils.encodeBase64File(pathnew);

                jsonObject.put("img", encodeBase64File);
                param.put("img", encodeBase64File);
            } else {
                // Without a new pick, the bundled logo_icon is encoded instead, so the upload
                // still carries an image and the server still returns an ImgUrl.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_icon);
                bitmap2StrByBase64 = CommonUtils.Bitmap2StrByBase64(bitmap);
                jsonObject.put("img", bitmap2StrByBase64);
                param.put("img", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String creatuniversity = InterfaceUrl.PostCreatUniversityimag();
        // The first request body holds only "img". The profile fields are sent by creatuniversity2
        // after this succeeds.
        HttpXUtils3Manager.postJsonHttpRequest(creatuniversity, jsonObject.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                Log.e("onSuccess", "==" + s);
                JSONObject jsonObject3;
                try {
                    jsonObject3 = new JSONObject(s);
                    JSONObject jsonObject2 = jsonObject3.getJSONObject("result");
                    // A missing result or ImgUrl throws JSONException, which is caught below. That
                    // path closes the dialog and stops before the second request.
                    String imgUrl = jsonObject2.getString("ImgUrl");

                    jsonObject1.put("CUID", cuid);//
                    // With no new pick and a loaded logo such as "a.jpg", "a.jpg" is kept and the
                    // ImgUrl of the uploaded default icon is discarded. With a pick, or with an
                    // empty or null loaded logo, the new ImgUrl is used.
                    jsonObject1.put("logo", logoPicked || logo == null || logo.equals("") ? imgUrl : logo);//头像
                    jsonObject1.put("corpName", qiyename.getText());//企业名称
                    jsonObject1.put("belong", suhynum);
                    jsonObject1.put("realPhone", qiye_tele.getText());//联系电话
                    jsonObject1.put("realName", tv_xingming.getText());//联系人

                    Log.e("jsonObject1", "==" + jsonObject1.toString());
                    // The loading dialog stays open and is closed by creatuniversity2's callbacks.
                    creatuniversity2(jsonObject1);

                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                    ToastUtils.showToast("修改失败");
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e("onError", "==" + i + "-------" + s);
                closeDialog();
                // Only 404 and 400 get a message. Other codes just close the dialog.
                if (i == 404) {
                    ToastUtils.showToast("服务器正在修复");
                }
                if (i == 400) {
                    ToastUtils.showToast("网络连接错误");
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the assembled profile to the editCompanyInfo URL. It closes the loading dialog on
     * every path: success, a non-1 result, a parse failure or a network error.
     */
    private void creatuniversity2(JSONObject jsonObject1) {
        String creatuniversity = InterfaceUrl.editCompanyInfo();
        HttpXUtils3Manager.postJsonHttpRequest(creatuniversity, jsonObject1.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject0 = null;
                try {
                    jsonObject0 = new JSONObject(s);
                    int result = jsonObject0.getInt("result");
                    // The screen closes only for result 1. Other values show a failure message.
                    if (result == 1) {
                        ToastUtils.showToast("修改成功");
                        finish();
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                    // Still runs after finish(), because finish only schedules the close and does
                    // not return from this method.
                    closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                    ToastUtils.showToast("修改失败");
                }

            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast("修改失败");
                // Unlike a non-1 result, a network error also leaves the screen, so the user's
                // edits are dropped.
                finish();
                closeDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Compresses to JPEG at quality 50 and encodes with NO_WRAP, so the string has no line breaks.
     * bit must be non-null. editCompanyInfo calls the CommonUtils version instead.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);//压缩质量50
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // RESULT_OK is -1, so these image branches never catch the editors' results 1, 2 and
            // 3, even though they share request codes.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // Request 1 is the camera shot, read from DialogManager.tempFile. Request 2 is a
                // gallery pick whose Uri comes in data.
                Uri inputUri = Uri.fromFile(DialogManager.tempFile);
                //裁剪图片
                startPhotoZoom(inputUri, 150);

            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                if (data != null) {

                    Uri inputUri1 = data.getData();
                    Log.i("devtag", "smdongxi==" + data.getData());
                    //裁剪图片
                    startPhotoZoom(inputUri1, 150);
                }
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                if (data != null) {
                    // Request 3 here is the crop result. Its image is read from temp.jpg inside
                    // setPicToView, not from data.
                    setPicToView(data);//保存在SD卡中
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These branches read data without a null check, so each editor must return an Intent with
        // its extra.
        if (resultCode == 1) {//修改企业名称
            if (requestCode == 1) {
                String name = data.getStringExtra("name");
                qiyename.setText(name);
                tv_qyname.setText(name);
            }
        } else if (resultCode == 2) {//修改电话
            if (requestCode == 2) {
                String tele = data.getStringExtra("telefh");
                qiye_tele.setText(tele);
            }

        } else if (resultCode == 3) {//修改姓名
            if (requestCode == 3) {
                String names = data.getStringExtra("renname");
                tv_xingming.setText(names);
            }
        }

        if (requestCode == 4) {
            // Result code 6 from UniversityIndustryActivity replaces both the shown industry and
            // the code that is sent on save.
            if (resultCode == 6) { //所属行业修改
                Bundle extras = data.getExtras();
                suhy = null;
                if (extras != null) {
                    suhy = extras.getString("11");
                }
                suhynum = extras.getString("12");
                Log.e("TAG", suhy + "-");
                Log.e("TAG", extras.getString("12") + "-");
                hangye_name.setText(suhy);
            }
        }

    }

    /**
     * Shows the loading dialog and GETs the company record. It fills each view only when the
     * server value is non-empty, so empty values keep the layout's text. It also stores logo and
     * suhynum for editCompanyInfo, and it closes the dialog on success, a parse failure or a
     * network error.
     */
    public void getcompany(int cuid) {

        showLoading();
        String string = InterfaceUrl.getCompany(cuid);
        HttpXUtils3Manager.getHttpRequest(string, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject0 = null;
                try {
                    jsonObject0 = new JSONObject(s);
                    JSONObject result = jsonObject0.getJSONObject("result");
                    String corpName = result.getString("CorpName");
                    // Kept in the field; the update later compares against this value.
                    logo = result.getString("Logo");
                    String phone = result.getString("Phone");
                    String contact = result.getString("Contact");
                    // optJSONObject returns null when Belong is absent or not an object. Then
                    // description becomes "" and suhynum becomes null.
                    JSONObject belongs = result.optJSONObject("Belong");
                    String description = belongs == null ? "" : belongs.getString("Description");
                    suhynum = belongs == null ? null : belongs.getString("DictionaryValueChar");
                    if (!phone.equals("")) {
                        qiye_tele.setText(phone);
                    }
                    if (!description.equals("")) {
                        hangye_name.setText(description);
                    }
                    if (!corpName.equals("")) {
                        tv_qyname.setText(corpName);
                        qiyename.setText(corpName);
                    }
                    if (!contact.equals("")) {
                        tv_xingming.setText(contact);
                    }
                    if (!logo.equals("")) {
                        // The logo is shown as a circle from its URL, and only when one exists.
                        GlideDownLoadImage.getInstance().loadCircleImageqiye(QiyeChangeActivity.this, logo, logo_img);
                    }
                    closeDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }
            }

            @Override
            public void onError(int i, String s) {
                closeDialog();
                ToastUtils.showToast(s + "ddddddddddddddddddddd");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示裁剪之后的图片信息
     */
    private void setPicToView(Intent picData) {
        if (picData != null) {
            // Reads the same temp.jpg that startPhotoZoom told the crop activity to write. picData
            // is only checked for null.
            Uri uri = Uri.parse("file:///sdcard/" + "temp.jpg");
            Bitmap photo = null;
            try {
                photo = InviteActivity.getBitmapFormUri(QiyeChangeActivity.this, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photo != null) {
                try {
                    FileCache.saveMyBitmap("qiyelog" + ".jpg", photo);
                    // Set only after the save succeeds. If saveMyBitmap throws, the upload falls
                    // back to the default icon.
                    logoPicked = true;
                    setHeadImage(photo, logo_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 设置当前活动界面图片
     */
    private void setHeadImage(Bitmap bmp, ImageView headImageView) {
        GlideDownLoadImage.getInstance().loadBitmap(QiyeChangeActivity.this, bmp, headImageView);
    }

    /**
     * 裁剪
     *
     * @param uri  //裁剪之前的图片文件
     * @param size //裁剪之后宽和高的大小
     */
    private void startPhotoZoom(Uri uri, int size) {
        // With return-data false, the crop writes its output to this file instead of putting a
        // bitmap in the result Intent.
        Uri imageUri = Uri.parse("file:///sdcard/" + "temp.jpg");
        Intent innerIntent = new Intent("com.android.camera.action.CROP");
        innerIntent.setDataAndType(uri, "image/*");
        Log.i("devtag", "裁剪");
        innerIntent.putExtra("crop", "true");
        innerIntent.putExtra("aspectX", 1);// 裁剪框比例
        innerIntent.putExtra("aspectY", 1);
        // With size 150, the crop box is square (aspect 1:1) and the output is 150x150 pixels.
        innerIntent.putExtra("outputX", size);// 输出图片大小
        innerIntent.putExtra("outputY", size);
        innerIntent.putExtra("return-data", false);
        innerIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//确定将生成的数据输出到这里
        innerIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        innerIntent.putExtra("noFaceDetection", false);

        // Request code 3 brings the result to onActivityResult, which calls setPicToView.
        startActivityForResult(innerIntent, 3);

    }
}
