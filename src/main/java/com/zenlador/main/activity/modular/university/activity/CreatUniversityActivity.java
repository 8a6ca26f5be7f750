/*
 * Lets the user create an enterprise university. The form collects a name, an industry, a contact
 * phone, a real name, a logo and a member list, then submits them in two chained HTTP posts. Name,
 * phone and real-name text come back from UniversityHelpActivity, and the industry from
 * UniversityIndustryActivity, through onActivityResult. Members arrive over EventBus and are
 * merged into one list that the RecyclerView adapter shares by reference. A cropped logo is saved
 * as qiyelog.jpg. On save, creatuniversity uploads the logo first, and only its returned ImgUrl
 * lets creatuniversity2 post the university.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.mine.activity.InviteActivity;
import com.zenlador.main.activity.modular.university.adapter.CreatUniversityAdapter;
import com.zenlador.main.activity.modular.university.adapter.MessageEvent;
import com.zenlador.main.activity.modular.university.model.PhonePersonBean;
import com.zenlador.main.activity.utils.BitMapUtils;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.FileCache;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.DialogManager;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CreatUniversityActivity extends BaseActivity {
    @ViewInject(R.id.rv_university_cylb)
    private RecyclerView rv_university_b;
    @ViewInject(R.id.rv_creatun_setzsxm)
    private RelativeLayout rv_creatun_setzsxm;
    @ViewInject(R.id.rv_creatun_setlxdh)
    private RelativeLayout rv_creatun_setlxdh;
    @ViewInject(R.id.rv_creatun_setqyhy)
    private RelativeLayout rv_creatun_setqyhy;
    @ViewInject(R.id.rv_creatun_setqymc)
    private RelativeLayout rv_creatun_setqymc;
    @ViewInject(R.id.line_creatun_setqytb)
    private LinearLayout line_creatun_setqytb;
    @ViewInject(R.id.tv_university_qymc)
    private TextView tv_university_qymc;
    @ViewInject(R.id.tv_university_qyhy)
    private TextView tv_university_qyhy;
    @ViewInject(R.id.tv_university_lxdh)
    private TextView tv_university_lxdh;
    @ViewInject(R.id.tv_university_zsxm)
    private TextView tv_university_zsxm;
    @ViewInject(R.id.im_creat_qiyelogo)
    private ImageView im_creat_qiyelogo;
    @ViewInject(R.id.tv_university_tjcy)
    private TextView tv_university_tjcy;
    @ViewInject(R.id.save_university)
    private ImageView save_university;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    private LoadingDialog dialog;
    /**
     * Text returned for request code 9; sent as realName in the creation body.
     */
    private String zsxm;
    /**
     * Text returned for request code 2; sent as realPhone.
     */
    private String lxdh;
    /**
     * Set from request code 1's result and sent as corpName; the local of the same name in the
     * save click only drives validation.
     */
    private String qymc;
    /**
     * Industry label from request code 6, shown in tv_university_qyhy.
     */
    private String suhy;
    /**
     * Industry value from extra "12" of request code 6; it is what the body sends as belong, not
     * the label.
     */
    private String suhynum;
    private String encodeBase64File;
    private String bitmap2StrByBase64;
    private String base64File;
    CreatUniversityAdapter creatUniversityAdapter;
    Gson gson = new Gson();
    private String userNickName;
    private String userHeadPic;
    /**
     * Member rows. The adapter is built on this exact list, so adding to it in place and calling
     * notifyDataSetChanged is enough to refresh the RecyclerView.
     */
    private ArrayList<PhonePersonBean.PhoneAddressBookBean> message = new ArrayList<>();
    private boolean ischoosepic = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_creat_university;
    }

    @Override
    public void initView(View view) {
        // Registration is paired with the unregister in onDestroy; onMoonEvent only receives
        // member lists while this activity is registered.
        EventBus.getDefault().register(this);
        x.view().inject(this);
        // Clears a logo left by an earlier visit. creatuniversity uploads this file whenever it
        // exists, so without the delete an old logo would be sent instead of the default image.
        File file = new File(Environment.getExternalStorageDirectory() + "/yunxue/qiyelog.jpg");
        if (file.exists()) {
            CsUtil.e("TAG开始删除");
            file.delete();
            CsUtil.e("TAG删除完成");
        }
        // Asynchronous; its callback appends the current user to message and refreshes the adapter
        // created in initDataAfter.
        getUserInfo();
        rv_university_b.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 初始化数据后的操作
     */
    @Override
    public void initDataAfter() {
        // Passes the field list itself, not a copy, so later appends from getUserInfo and
        // onMoonEvent show up in the adapter.
        setadapter(message);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void setListener() {
        line_creatun_setqytb.setOnClickListener(this);
        rv_creatun_setqymc.setOnClickListener(this);
        rv_creatun_setqyhy.setOnClickListener(this);
        rv_creatun_setlxdh.setOnClickListener(this);
        rv_creatun_setzsxm.setOnClickListener(this);
        tv_university_tjcy.setOnClickListener(this);
        save_university.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

        switch (v.getId()) {
            case R.id.line_creatun_setqytb:
                //设置图标
                DialogManager.createPickImageDialogs(this);

                break;
            case R.id.rv_creatun_setqymc:
                //企业名称
                Intent intent1 = new Intent(CreatUniversityActivity.this, UniversityHelpActivity.class);
                // Extra "1" carries the hint text for the input screen; the current value is sent
                // only when the label no longer shows its placeholder, so the input screen can
                // prefill it.
                intent1.putExtra("1", "请输入4-20个文字");
                if (tv_university_qymc.getText().toString().equals("填写名称") | tv_university_qymc.getText().toString() == null) {

                } else {
                    intent1.putExtra("qymc", tv_university_qymc.getText().toString());
                }

                // Request code 1 only takes effect in onActivityResult when the result code is
                // also 1.
                startActivityForResult(intent1, 1);
                break;
            case R.id.rv_creatun_setqyhy:
                //行业
                Intent intent = new Intent(CreatUniversityActivity.this, UniversityIndustryActivity.class);
                intent.putExtra("a", "请选择所属行业");
                // Request code 6; the result carries the industry label in extra "11" and its
                // value in extra "12".
                startActivityForResult(intent, 6);
                break;
            case R.id.rv_creatun_setlxdh:
                //电话
                Intent intent3 = new Intent(CreatUniversityActivity.this, UniversityHelpActivity.class);
                intent3.putExtra("1", "请输入11位手机号码");
                if (tv_university_lxdh.getText().toString().equals("填写号码")| tv_university_lxdh.getText().toString() == null) {

                } else {
                    intent3.putExtra("lxdh", tv_university_lxdh.getText().toString());
                }

                // Request code 2, matched with result code 2 in onActivityResult.
                startActivityForResult(intent3, 2);
                break;
            case R.id.rv_creatun_setzsxm:
                //姓名
                Intent intent4 = new Intent(CreatUniversityActivity.this, UniversityHelpActivity.class);
                intent4.putExtra("1", "请输入您的真实姓名");
                if (tv_university_zsxm.getText().toString().equals("填写姓名")|tv_university_zsxm.getText().toString() == null) {

                } else {
                    intent4.putExtra("zsxm", tv_university_zsxm.getText().toString());

                }

                // Request code 9, matched with result code 9 in onActivityResult.
                startActivityForResult(intent4, 9);
                break;
            case R.id.tv_university_tjcy:
                //添加成员
                Intent intent5 = new Intent(CreatUniversityActivity.this, AddMemberActivity.class);
                // Started without a result; members picked there come back as a MessageEvent
                // handled by onMoonEvent.
                intent5.putExtra("tag", true);
                startActivity(intent5);
                break;
            case R.id.save_university:
                //创建企业
                String qymc = tv_university_qymc.getText().toString();
                String qyhy = tv_university_qyhy.getText().toString();
                String phone = tv_university_lxdh.getText().toString();
                String name=tv_university_zsxm.getText().toString();
                if (qymc.equals("填写名称")) {
                    ToastUtils.showToast("请填写企业名称");
                    return;
                }
                if (qyhy.equals("选择行业")) {
                    ToastUtils.showToast("选择企业行业");
                    return;
                }
                if (phone.equals("填写号码")) {
                    ToastUtils.showToast("请填写联系电话");
                    return;
                }
                if (name.equals("填写姓名")) {
                    ToastUtils.showToast("请填写姓名");
                    return;
                }
                // Only reached when all four fields pass; the loading dialog opens inside
                // creatuniversity.
                creatuniversity();
                break;
            case R.id.imageview_finish:
                //返回
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Runs on the main thread, so it can touch the adapter directly. It first strips spaces from
     * every incoming phone number and gives each entry a fixed head-picture path, mutating the
     * event's own objects. It then appends an entry only if no row already in the list has an
     * equal phone. Because phoneAddressBook1 is this.message itself, rows appended earlier in the
     * same loop are checked too. Example: the list holds "13800000000", and the event brings "138
     * 0000 0000" and "139 1111 2222". The first becomes "13800000000" and is skipped, the second
     * is appended, and the size goes from 1 to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {

        ArrayList message = event.getMessage();
        Log.e("onMoonEvent", "onMoonEvent");
        Log.e("onMoonEvent", "onMoonEvent" + this.message.size());
        for (int i = 0; i < message.size(); i++) {
            String replace = ((PhonePersonBean.PhoneAddressBookBean) message.get(i)).getPhoneNum().replace(" ", "");
            ((PhonePersonBean.PhoneAddressBookBean) message.get(i)).setPhoneNum(replace);
            ((PhonePersonBean.PhoneAddressBookBean) message.get(i)).setHeadPic("imgurl/user/imgurl/user/headimg1516347229758.jpg");
        }
        ArrayList<PhonePersonBean.PhoneAddressBookBean> messages = new ArrayList();
        ArrayList<PhonePersonBean.PhoneAddressBookBean> phoneAddressBook1 = this.message;
        for (int i = 0; i < message.size(); i++) {
            boolean p = false;
            for (int j = 0; j < phoneAddressBook1.size(); j++) {
                if (phoneAddressBook1.get(j).getPhoneNum().equals(((PhonePersonBean.PhoneAddressBookBean) message.get(i)).getPhoneNum())) { // 遍历两个list集合，如果有相同的电话号码就不添加进集合，没有就添加。

                    p = true;
                }

            }
            if (p == false) {
                phoneAddressBook1.add(((PhonePersonBean.PhoneAddressBookBean) message.get(i)));
            }
        }
        // Reassigns the same reference, so the adapter's list and this field stay one object.
        this.message = phoneAddressBook1;
        creatUniversityAdapter.notifyDataSetChanged();
    }

    // 功能：装载数据
    private void setadapter(ArrayList<PhonePersonBean.PhoneAddressBookBean> message) {
        // The adapter is recreated only here; every other method just notifies it.
        creatUniversityAdapter = new CreatUniversityAdapter(message, this);
        rv_university_b.setAdapter(creatUniversityAdapter);
    }

    /**
     * 功能：创建企业大学
     */
    private void creatuniversity() {
        // The loading dialog is closed by the error callbacks and the final success path of
        // creatuniversity2, not by this method.
        showLoading();
        JSONObject jsonObject1 = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        final JSONObject jsonobjectimag = new JSONObject();
        //把批量的电话人员上传给服务器
        Map params = new HashMap();
        try {
            // A picked logo wins over the default: the file exists only after setPicToView saved a
            // crop in this session, because initView deletes it.
            File fie = new File(Environment.getExternalStorageDirectory() + "/yunxue/qiyelog.jpg");// 找到SD卡上的图片文件
            boolean exists = fie.exists();
            if (exists) {// 在SD卡上找到了图片
                // The first request's body is {"img": <base64>} in both branches. params is filled
                // in parallel but never passed to the request.
                encodeBase64File = CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/yunxue/qiyelog.jpg");  // 把图片文件编码成base64,并赋值给encode
                jsonobjectimag.put("img", encodeBase64File);
                params.put("img", encodeBase64File);
            } else {// 在SD卡上没有找到图片，使用默认图
                bitmap2StrByBase64 = CommonUtils.Bitmap2StrByBase64(BitmapFactory.decodeResource(getResources(), R.mipmap.mrtx_qg));
                jsonobjectimag.put("img", bitmap2StrByBase64);
                params.put("img", bitmap2StrByBase64);
            }

            /**
             * 封装电话号码成数组
             * */
            for (int i = 0; i < message.size(); i++) {
                JSONObject jsonobject = new JSONObject();
                //先放入联系人的电话号码
                jsonobject.put("phone", message.get(i).getPhoneNum());
                jsonobject.put("name", message.get(i).getName());
                if ("".equals(message.get(i).getJob()) | message.get(i).getJob() == null) {
                    jsonobject.put("job", "");
                } else {
                    jsonobject.put("job", message.get(i).getJob());
                }
                jsonArray.put(jsonobject);

            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        CsUtil.e("JS" + jsonArray.toString());
        /**
         *
         * 设置大学的logo
         * */
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.PostCreatUniversityimag(), jsonobjectimag.toString(), new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("图片onSuccess==" + result);
                // userId is read from shared preferences when the response arrives, not when the
                // save was clicked.
                String userId = ExampleApplication.sharedPreferences.readUserId();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    String logo = result1.getString("ImgUrl");
                    // An empty URL counts as a failed upload; the dialog closes and the university
                    // request is not sent.
                    if (!StringUtils.isEmpty(logo)) {
                        // The body mixes the user id, the returned logo, the fields set in
                        // onActivityResult and the jsonArray captured from the enclosing method.
                        jsonObject1.put("userId", userId);
                        jsonObject1.put("logo", logo);
                        jsonObject1.put("corpName", qymc);
                        jsonObject1.put("belong", suhynum);
                        jsonObject1.put("realPhone", lxdh);
                        jsonObject1.put("peoples", jsonArray);
                        jsonObject1.put("realName", zsxm);
                        Log.e("jsonObject1", "==" + jsonObject1.toString());

                        creatuniversity2(jsonObject1);
                    } else {
                        // Closing here matters because the chain stops; otherwise the loading
                        // dialog would stay up.
                        closeDialog();
                        ToastUtils.showToast("图片提交失败，请稍候再试!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String ex) {
                CsUtil.e("图片onError==" + code + "-------" + ex);
                closeDialog();
                ToastUtils.showToast("图片上传失败");
            }

            @Override
            public void onFinished() {//最后执行
            }

        });
    }

    // 功能：提交创建企业大学的请求
    private void creatuniversity2(JSONObject jsonObject1) {
        // Step two: posts the full creation body. The dialog is closed as soon as any response or
        // error arrives.
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.PostCreatUniversity(), jsonObject1.toString(), new
                XUtils3Callback() {
                    @Override
                    public void onSuccess(String result) {
                        closeDialog();
                        Log.e("onSuccess", result + "--------");
                        Intent intent = new Intent(CreatUniversityActivity.this, UniversityHomeActivity.class);
                        ;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject result1 = jsonObject.getJSONObject("result");
                            String code = result1.getString("code");
                            CsUtil.e("创建返回code=" + code);
                            // A code of "1" means success. Any other code shows the server's msg
                            // text and keeps the user on this form.
                            if (code.equals("1")) {
                                String MEMBERID = result1.getString("MemberId");
                                String CUID = result1.getString("CUID");
                                String cuidqy = CUID;
                                // CUID arrives as a string but is passed on as an Integer extra,
                                // while MemberId stays a string.
                                Integer CUID1 = Integer.valueOf(cuidqy);
                                String memberIDqy1 = String.valueOf(MEMBERID);
                                CsUtil.e("创建企业大学返回字段" + memberIDqy1 + "MEMBERID");
                                CsUtil.e("创建企业大学返回字段" + qymc + "CorpName");
                                CsUtil.e("创建企业大学返回字段" + CUID + "CUID");
                                intent.putExtra("MEMBERID", memberIDqy1);
                                intent.putExtra("CorpName", qymc);
                                intent.putExtra("CUID", CUID1);
                                // Removes UniversityActivity from the app's activity stack before
                                // opening the new university's home. This activity then finishes
                                // itself, so neither screen remains behind the home screen.
                                ActivityManager.getScreenManager().popActivity(UniversityActivity.class);
                                CreatUniversityActivity.this.startActivity(intent);
                                CreatUniversityActivity.this.finish();
                            } else {
                                String msg = result1.getString("msg");
                                ToastUtils.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String ex) {
                        // Only logs; no toast is shown for this failure, unlike the logo upload.
                        Log.e("onError", ex + "--------" + code);
                        closeDialog();
                    }

                    @Override
                    public void onFinished() {//最后执行
                    }

                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each text branch needs the request code and the child's result code to match (1/1, 2/2,
        // 9/9, 6/6); a plain back press from the child skips them. Setting the collegecolor text
        // color marks the field as filled.
        if (requestCode == 1 && resultCode == 1) {
            Bundle extras = data.getExtras();
            qymc = null;
            if (extras != null) {
                Log.e("TAG", extras.getString("z") + "-");
                // The name comes back in extra "z", while phone and real name use extra "1".
                qymc = extras.getString("z");
            }
            tv_university_qymc.setTextColor(getResources().getColor(R.color.collegecolor));
            tv_university_qymc.setText(qymc);
        }
        if (requestCode == 2 && resultCode == 2) {
            Bundle extras = data.getExtras();
            String text = null;
            // The field is cleared first, so a result without extras leaves lxdh null and the
            // label empty.
            lxdh = text;
            if (extras != null) {
                text = extras.getString("1");
                lxdh = text;
                Log.e("TAG", text + "-");
            }
            tv_university_lxdh.setTextColor(getResources().getColor(R.color.collegecolor));
            tv_university_lxdh.setText(lxdh);
        }
        if (requestCode == 9 && resultCode == 9) {
            Bundle extras = data.getExtras();
            String text = null;
            zsxm = text;
            if (extras != null) {
                text = extras.getString("1");
                zsxm = text;
                Log.e("TAG", text + "-");
            }
            tv_university_zsxm.setTextColor(getResources().getColor(R.color.collegecolor));
            tv_university_zsxm.setText(zsxm);
        }
        // 功能：获取选择的行业类别
        if (requestCode == 6 && resultCode == 6) {
            Bundle extras = data.getExtras();
            String text = null;
            suhy = text;
            if (extras != null) {
                text = extras.getString("11");
                suhy = text;
            }
             // The industry value is read outside the null check; the label and value come from
             // extras "11" and "12".
             suhynum = extras.getString("12");
            Log.e("TAG", suhy + "-");
            Log.e("TAG", extras.getString("12") + "-");
            tv_university_qyhy.setTextColor(getResources().getColor(R.color.collegecolor));
            tv_university_qyhy.setText(suhy);
        }

        // Camera result under code 12 is cropped only on RESULT_OK; the photo is read from
        // DialogManager.tempFiles.
        if (requestCode == 12 && resultCode == RESULT_OK) {//相机返回
            startPhotoZoom(Uri.fromFile(DialogManager.tempFiles), 150);
        }
        /**
         * 返回当相册选择完返回的图片
         */
        if (requestCode == 11 && data != null) {//进入相册返回
            Log.i("qiyelog", "smdongxi==" + data.getData());
            startPhotoZoom(data.getData(), 150);
        }
        /**
         * 返回当相册选择完剪切返回的图片
         */
        if (requestCode == 99 && data != null) {//剪切
            setPicToView(data);
        }
        /**
         * 返回相机拍照完成后返回
         */
        if (requestCode == 22) {//相机返回
            startPhotoZoom(Uri.fromFile(DialogManager.tempFiles), 150);
        }
        // Called after all branches, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so EventBus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将图片设置成 RoundedBitmap
     *
     * @param photo
     * @param view
     */
    private void setHeadImage(Bitmap photo, ImageView view) {
        // Only the displayed bitmap is rounded; setPicToView writes the cropped file before
        // calling this.
        Bitmap croppedImage = BitMapUtils.toRoundBitmap(photo); // 这个时候的图片已经被处理成圆角图了
        view.setImageBitmap(croppedImage);
    }

    /**
     * 裁剪图片
     *
     * @param uri 路径
     * @param size 大小
     */
    private void startPhotoZoom(Uri uri, int size) {
        // The crop writes its output to this fixed file, which setPicToView reads back by the same
        // URI.
        Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.setDataAndType(((uri)), "image/*");
        Log.e("qiyelog", "裁剪");
        // With size 150, the crop is a 1:1 square of 150 by 150.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
// outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
// 设置是否返回数据  false 为设置返回的是一个Uri,true 返回的是Bitmap
        intent.putExtra("return-data", false);
// 将剪切的图片保存到目标 Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        // Request code 99 routes the crop result to setPicToView.
        startActivityForResult(intent, 99);
    }

    /**
     * 相机或相册
     */
    private void setPicToView(Intent intent) {
        if (intent != null) {
            // Reads the crop output file named in startPhotoZoom; the Intent only signals that
            // cropping returned.
            Uri u = Uri.parse("file:///sdcard/temp.jpg");
            Bitmap code = null;
            try {
                // A read failure is printed and leaves code null, so nothing is saved and the
                // preview is unchanged.
                code = InviteActivity.getBitmapFormUri(this, u);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (code != null) {
                try {
                    // Saved under the same name creatuniversity looks for, so a successful crop
                    // replaces the default logo in the upload.
                    FileCache.saveMyBitmap("qiyelog.jpg", code);
                    setHeadImage(code, im_creat_qiyelogo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // Fetches the current user's profile to seed the member list with the creator.
        String userId = ExampleApplication.sharedPreferences.readUserId();
        String url = InterfaceUrl.GetUserInfo(userId);
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("个人信息" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    userNickName = result1.getString("UserNickName");
                    userHeadPic = result1.getString("UserHeadPic");
                    String UserPhone = result1.getString("UserPhone");
                    ;

                    // The creator becomes a member row with the nickname, phone and head picture
                    // from the response. onMoonEvent will then skip any picked contact with the
                    // same phone.
                    PhonePersonBean.PhoneAddressBookBean bean = new PhonePersonBean.PhoneAddressBookBean();
                    bean.setName(userNickName);
                    bean.setPhoneNum(UserPhone);
                    bean.setHeadPic(userHeadPic);
                    message.add(bean);
                    // Relies on creatUniversityAdapter, created in initDataAfter, wrapping this
                    // same list.
                    creatUniversityAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(int code, String ex) {
                // On failure only a toast is shown; the list stays without the creator's row.
                ToastUtils.showToast("当前网络质量不佳");
            }

            @Override
            public void onFinished() {//最后执行
            }

        });
    }

    @Override
    public View bindView() {
        return null;
    }
}
