/*
 * Shows a chat group's details and lets the group owner change its logo. Each onResume clears the
 * shared member list, rebinds a fresh adapter and requests the group record for
 * ChatRoomActivity.groupid and the current member. The response fills the name, member count,
 * logo, nickname and notice fields, and decides whether the viewer is the owner. Clicks open
 * settings screens, passing along the parsed values. A new logo comes back through
 * onActivityResult, is base64-encoded from a fixed file and posted, and a successful post reloads
 * the screen.
 */
package com.zenlador.main.activity.modular.university.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.adapter.GroupInfoPersonAdapter;
import com.zenlador.main.activity.modular.university.model.GroupInfoBean;
import com.zenlador.main.activity.modular.university.model.GroupInformationBean;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.FileCache;
import com.zenlador.main.activity.utils.LoadingDialog;
import com.zenlador.main.activity.utils.PhotoUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;
import com.zenlador.main.activity.widget.dialog.DialogManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GroupInfoActivity extends BaseActivity {

    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    @ViewInject(R.id.group_imag)
    private LinearLayout group_imag;
    @ViewInject(R.id.tv_qiyename)
    private TextView tv_qiyename;
    @ViewInject(R.id.line_qun_myname)
    private LinearLayout line_qun_myname;
    @ViewInject(R.id.line_qungonggao)
    private LinearLayout line_qungonggao;
    @ViewInject(R.id.rv_chakanqun_num)
    private RelativeLayout rv_chakanqun_num;
    @ViewInject(R.id.tv_qun_name)
    private TextView tv_qun_name;
    @ViewInject(R.id.tv_qun_num)
    private TextView tv_qun_num;
    @ViewInject(R.id.tv_myname)
    private TextView tv_myname;
    @ViewInject(R.id.iv_qun_logo)
    private ImageView iv_qun_logo;
    @ViewInject(R.id.rv_qunliebiao)
    private GridView rv_qunliebiao;
    @ViewInject(R.id.line_qunname)
    private LinearLayout line_qunname;
    @ViewInject(R.id.tv_qunname)
    private TextView tv_qunname;
    @ViewInject(R.id.line_qunmiandarao)
    private LinearLayout line_qun_miandarao;
    /**
     * True only when MyMemberId equals the CreatedBy value of the last response; it gates the logo
     * picker and is passed to the member and notice screens.
     */
    private boolean istrue = false;
    private int memberNum;
    /**
     * Creator's member id from the last response, written in onSuccess; setHeadImage sends it as
     * "memberId".
     */
    public static String CreatedBymemberid;
    /**
     * Group record id from the last response, sent as "id" in the logo update body.
     */
    public static String ID;
    /**
     * Filled from the Gson pass in onSuccess and handed to every GroupInfoSetActivity launch and
     * the member screen; stays 0 until the first response arrives.
     */
    public int cuid;
    public String MyMemberId;
    private List<GroupInfoBean.ResultBean.GroupMemberBean> groupMember;
    private List<GroupInfoBean.ResultBean.GroupMemberBean> groupMembers;
    /**
     * List the grid adapter displays; the same instance is cleared in getUserInfo and filled in
     * onSuccess, so notifyDataSetChanged alone refreshes the grid.
     */
    List<GroupInfoBean.ResultBean.GroupMemberBean> GroupMemberBeans = new ArrayList<>();
    GroupInfoPersonAdapter mAdapter;
    private String timeforString;
    private String userPhone;
    private String qunzhuname;
    private GroupInformationBean mGroupInformationBean;
    private GroupInfoBean groupInfoBeans;
    private String notice;
    private String noticeDate;
    private String cuid1;
    private boolean IsCreatedBy = false;
    public static boolean IsSystem;
    private String userHeadPic;
    private Uri cropImageUri;
    private LoadingDialog dialog;
    private String bitmap2StrByBase64;
    private String encodeBase64File;

    @Override
    public int bindLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // Read from UniversityHomeActivity before any request, because the group-info URL and the
        // owner comparison both use it.
        MyMemberId = UniversityHomeActivity.MemberId;
        tv_qiyename.setText("(" + UniversityHomeActivity.CorpName + ")");

    }

    @Override
    public void initDataAfter() {

    }

    /**
     * Treats the string as milliseconds since the epoch and formats month and day, with a leading
     * space, in the device's default time zone; for example "86400000" gives " 01月02日" in a UTC
     * zone.
     */
    public String timeforString(String timeinit) {
        long timestm = Long.valueOf(timeinit);
        Date d = new Date(timestm);
        //格式化
        SimpleDateFormat sf = new SimpleDateFormat(" MM月dd日");
        return sf.format(d);
    }

    /**
     * Parses the same response twice: org.json (with fastjson for the member array) fills the
     * notice, owner and logo fields, then Gson reads name, cuid, phone and count. The Gson pass
     * sits outside the try, so it still runs when the org.json pass throws a JSONException.
     */
    private void GroupbyUserID() {

        CsUtil.e("查看群信息接口"+InterfaceUrl.getGroupInfo(ChatRoomActivity.groupid, MyMemberId));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getGroupInfo(ChatRoomActivity.groupid, MyMemberId), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                CsUtil.e("GroupInfoActivity==" + result);
                JSONArray memberArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    //取出result对象
                    JSONObject jsq = jsonObject.getJSONObject("result");
                    memberArray = jsq.getJSONArray("GroupMember");

                    cuid1 = jsq.getString("CUID");
                    CreatedBymemberid = jsq.getString("CreatedBy");//memberid
                    String NoticeDate = jsq.getString("NoticeDate");//发表日期
                    IsSystem=jsq.getBoolean("IsSystem");
                    CsUtil.e("获取IsSystem"+IsSystem);
                    // An empty NoticeDate yields an empty display string instead of being parsed
                    // as a number.
                    if (!NoticeDate.equals("")) {
                        timeforString = timeforString(NoticeDate);
                    } else {
                        timeforString = "";
                    }

                    notice = jsq.getString("Notice");//公告内容;
                    CsUtil.e("istrue" + MyMemberId);
                    CsUtil.e("istrue" + CreatedBymemberid);
                    userHeadPic = jsq.getString("Logo");//群logo
                    tv_myname.setText(jsq.getString("NickName"));//群昵称

                    // Only the owner gets a click listener on the group-name row, so for other
                    // members that row does nothing.
                    if (MyMemberId.equals(CreatedBymemberid)) {
                        istrue = true;//判断群主
                        line_qunname.setOnClickListener(GroupInfoActivity.this);
                    } else {
                        istrue = false;
                    }
                    CsUtil.e("istrue" + istrue);

                    ID = jsq.getString("ID");//id

                    final String jsonArray = memberArray.toString();
                    CsUtil.e("群成员信息==" + jsonArray);
                    // The member array is re-serialised and mapped to beans by fastjson, then
                    // appended to the list that getUserInfo cleared before issuing this request.
                    groupMembers = JSON.parseArray(jsonArray, GroupInfoBean.ResultBean.GroupMemberBean.class);
                    GlideDownLoadImage.getInstance().loadCircleImagequn(mContext, userHeadPic, iv_qun_logo);
                    GroupMemberBeans.addAll(groupMembers);
                    // mAdapter is the adapter getUserInfo created right after issuing this
                    // request, bound to GroupMemberBeans.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                groupInfoBeans = gson.fromJson(result, GroupInfoBean.class);
                cuid = groupInfoBeans.getResult().getCUID();
                userPhone = groupInfoBeans.getResult().getUserPhone();
                CsUtil.e("群成员信息userPhone" + userPhone);
                groupMember = groupInfoBeans.getResult().getGroupMember();
                tv_qun_name.setText(groupInfoBeans.getResult().getGroupName());
                // Also stored on ChatRoomActivity so the chat screen can show the current name.
                ChatRoomActivity.GroupName = groupInfoBeans.getResult().getGroupName();
                tv_qunname.setText(groupInfoBeans.getResult().getGroupName());

                // When the response has no member array, the count shows "0人" and memberNum keeps
                // its previous value instead of taking MemberNum.
                if (groupMember == null) {
                    tv_qun_num.setText("0人");
                } else {
                    memberNum = groupInfoBeans.getResult().getMemberNum();
                    tv_qun_num.setText(memberNum + "人");
                }


            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    public void setListener() {
        // The group-name row is left out here; onSuccess attaches it only for the owner.
        line_qun_myname.setOnClickListener(this);
        line_qungonggao.setOnClickListener(this);
        rv_chakanqun_num.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        group_imag.setOnClickListener(this);
        line_qun_miandarao.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            case R.id.group_imag:
                // Non-owners get a toast instead of the image picker, so only the owner can start
                // a logo change.
                if (istrue) {
                    DialogManager.createPickImageDialoggroup(this);
                } else {
                    ToastUtils.showToast("仅限群主修改");
                }
                break;
            case R.id.rv_chakanqun_num:
                // Before the first response groupInfoBeans is null, so clicks on this row are
                // ignored.
                if (groupInfoBeans == null) {
                    break;
                }
                Intent intent = new Intent(this, QunPersonnumActivity.class);
                intent.putExtra("IsSystem",IsSystem);
                intent.putExtra("ID", groupInfoBeans.getResult().getID());
                intent.putExtra("num", memberNum);
                intent.putExtra("cuid", cuid);
                intent.putExtra("istrue", istrue);
                intent.putExtra("memberid", MyMemberId);
                intent.putExtra("CreatedBymemberid", CreatedBymemberid);
                startActivity(intent);
                break;
            // Reads groupInfoBeans without a null check; this row only has a listener once
            // onSuccess has run for an owner.
            case R.id.line_qunname:
                Intent intent1 = new Intent(this, GroupInfoSetActivity.class);
                intent1.putExtra("sehzhi", "群名称修改");
                intent1.putExtra("cuid", cuid);
                CsUtil.e("----" + groupInfoBeans.getResult().getGroupName());
                CsUtil.e("----" + tv_qun_name.getText().toString().trim());
                intent1.putExtra("qunname", groupInfoBeans.getResult().getGroupName());
                startActivity(intent1);
                break;
            case R.id.line_qungonggao:
                if (groupInfoBeans == null) {
                    break;
                }

                Intent intent2 = new Intent(this, GroupInfoSetActivity.class);
                intent2.putExtra("noticeDate", timeforString);
                intent2.putExtra("NickName", groupInfoBeans.getResult().getNoticeEditor());
                intent2.putExtra("sehzhi", "群公告");
                intent2.putExtra("cuid", cuid);
                intent2.putExtra("istrue", istrue);
                intent2.putExtra("notice", notice);
                startActivity(intent2);
                break;
            case R.id.line_qun_myname:
                Intent intent3 = new Intent(this, GroupInfoSetActivity.class);
                intent3.putExtra("sehzhi", "昵称修改");
                intent3.putExtra("cuid", cuid);
                // Passes the nickname as currently shown, trimmed, as the starting value for
                // editing.
                intent3.putExtra("myname", tv_myname.getText().toString().trim());
                startActivity(intent3);
                break;
            case R.id.line_qunmiandarao:
                startActivity(new Intent(this, MyFileActivity.class));
                break;
        }
    }


    /**
     * Clears the list first so a reload does not append duplicates, then issues the request, then
     * binds a new adapter over the same list.
     */
    private void getUserInfo() {
        GroupMemberBeans.clear();
        GroupbyUserID();
        mAdapter = new GroupInfoPersonAdapter(GroupMemberBeans, this);
        rv_qunliebiao.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reloading on every resume shows changes made in GroupInfoSetActivity or the member screen on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }


    //修改头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes chain as follows: 20 (camera capture) leads to a 1:1, 480x480 crop written
        // to cropImageUri, returning as 99; 10 (gallery pick) leads to startPhotoZoom, whose
        // result returns as 90.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            //打开相机,获取图片
            cropImageUri = Uri.fromFile(DialogManager.tempFilesgroup);
            PhotoUtils.cropImageUri(this, DialogManager.fileUri, cropImageUri, 1, 1, 480, 480, 99);
        }
        if (requestCode == 10) {
            if (data != null) {
                Log.i("qiyelog", "smdongxi==" + data.getData());
                startPhotoZoom(data.getData(), 150);
            } else {
                CsUtil.e("data = null");
            }
        }
        // Unlike 20 and 99, requestCode 90 is handled whatever the resultCode, so a cancelled
        // crop still reaches that branch.
        if (requestCode == 90) {
            if (data != null) {
                setPicToView(data);
            } else {
                CsUtil.e("data = null");
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // Decodes the cropped file. The upload payload is still encoded from the fixed path
            // under external storage, so it must name the file the crop wrote.
            Bitmap bitmap1 = PhotoUtils.getBitmapFromUri(cropImageUri, this);
            try {
                String filesDir1 = CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/yunxue/tempFilesgroup.jpg");
                setHeadImage(bitmap1, filesDir1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪后的图片并上传
     */
    private void setPicToView(Intent picdata) {
        // startPhotoZoom asks for return-data, so the cropped bitmap arrives under the "data"
        // extra. It is saved to tempFilesgroup.jpg and that file is encoded, so the upload reads
        // the saved copy.
        Bundle bundle = picdata.getExtras();
        CsUtil.e("tempFilesgroup extras=" + bundle);
        if (bundle != null) {
            Bitmap bitmap = bundle.getParcelable("data");
            Log.i("tempFilesgroup", "保存==" + bitmap);
            if (bitmap != null) {
                try {
                    Log.i("tempFilesgroup", "保存==");
                    FileCache.saveMyBitmap("tempFilesgroup.jpg", bitmap);

                    String filesDir = CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/yunxue/tempFilesgroup.jpg");

                    setHeadImage(bitmap, filesDir);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * 设置头像
     */
    private void setHeadImage(Bitmap bitmap, String base64Logo) {
        // The body is built only when the fixed temp file exists. It carries the base64Logo
        // argument; the file is encoded again into the encodeBase64File field, which the body does
        // not use.
        JSONObject jsonObject = null;
        try {
            if (new File(Environment.getExternalStorageDirectory() + "/yunxue/tempFilesgroup.jpg").exists()) {
                encodeBase64File = CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/yunxue/tempFilesgroup.jpg");
                jsonObject = new JSONObject();
                jsonObject.put("logo", base64Logo);
                jsonObject.put("id", ID);
                jsonObject.put("memberId", CreatedBymemberid);
                CsUtil.e("bit64自选-------------");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CheangeQun(jsonObject);


    }


    /**
     * Launches the system crop action on the picked image with a 1:1 aspect ratio and a
     * size-by-size output (150 from onActivityResult). The bitmap comes back inline with request
     * code 90.
     */
    private void startPhotoZoom(Uri uris, int size) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uris, "image/*");
        Log.i("---", "裁剪");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 90);
    }


    /**
     * Shows a loading dialog and posts the JSON to the group update endpoint. Because onFinished
     * is empty, both onSuccess and onError dismiss the dialog themselves; success also reloads the
     * group via getUserInfo so the new logo appears.
     */
    private void CheangeQun(JSONObject jsonObject) {
        LoadingDialog.show(this);
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.updateTabGroup(), jsonObject.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                CsUtil.e("修改群返回" + result);
                LoadingDialog.dismiss(GroupInfoActivity.this);
                getUserInfo();
                ToastUtils.showToast("修改成功");
            }

            @Override
            public void onError(int code, String msg) {
                LoadingDialog.dismiss(GroupInfoActivity.this);
                CsUtil.e("修改群返回onError" + msg);
                ToastUtils.showToast("修改失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
