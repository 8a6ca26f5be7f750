/*
 * Lets the user add a caption of up to 60 characters to an image cached earlier as a Base64 string
 * in shared preferences, then uploads the image and caption together. onCreate decodes the cached
 * string into bitmapcj and shows it. If the stored value is the "1" default, it shows a toast and
 * finishes without wiring any listener. The confirm button copies the edit text into tv_write, and
 * the compose button posts tv_write's text with bitmapcj re-encoded as a Base64 JPEG. A successful
 * upload, or the top button, opens InviteActivity with a different "tagtop" value and closes this
 * screen.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.EmojiTextWatcher;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.utils.glide.GlideDownLoadImage;

import java.io.ByteArrayInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditImageActivity  extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.image_center)
    private ImageView imageView_center;
    @ViewInject(R.id.edit_text)
    private EditText edit_text;
    @ViewInject(R.id.tv_write)
    private TextView tv_write;
    @ViewInject(R.id.btn_queidng)
    private Button btn_queidng;
    @ViewInject(R.id.tv_hecheng)
    private TextView tv_hecheng;
    @ViewInject(R.id.tv_edit)
    private TextView tv_edit;
    @ViewInject(R.id.relativie_hc)
    private RelativeLayout relativie_hc;
    @ViewInject(R.id.tv_top)
    private TextView tv_top;
    @ViewInject(R.id.edit_count)
    private TextView edit_count;
    @ViewInject(R.id.main_statuTop)
    View main_statuTop;

    /**
     * Decoded image shared by onCreate and PostuploadImg; it is set only when a cached value
     * exists, and the upload re-encodes this bitmap rather than reading the ImageView.
     */
    private Bitmap bitmapcj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        x.view().inject(this);
        // "1" is the default returned when the key holds nothing, so it marks a missing cache.
        String cache_image = SharedpUtil.getString(KeyBean.cache_image, "1");
        if ("1".equals(cache_image)){
            ToastUtil.showToast("获取缓存失败");
            // finish() only schedules the close and code after it would still run, so the rest of
            // setup sits in the else branch.
            finish();
        }else {
            setStatuTop(main_statuTop);
            setStatuDark(false);
            // If the decoded bytes are not an image, BitmapFactory.decodeStream returns null and
            // bitmapcj stays null.
            byte[] buffer = Base64.decode(cache_image, Base64.DEFAULT);
            // 将图片流转换成bitmap
            bitmapcj = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer));
            GlideDownLoadImage.getInstance().loadBitmap1(this, bitmapcj, imageView_center);
            btn_queidng.setOnClickListener(this);
            tv_top.setOnClickListener(this);
            tv_hecheng.setOnClickListener(this);
            // The watcher caps the caption at 60 characters and keeps the edit_count counter in
            // step.
            edit_text.addTextChangedListener(new MyTextWatcher(edit_text));
        }
    }

    @Override
    protected void setPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_queidng:
                String txt = edit_text.getText().toString();
                // Empty input leaves tv_write unchanged, so the caption shown before is still the
                // one uploaded.
                if(txt.length() >0){
                    tv_write.setText(txt);
                }else {
                    ToastUtils.showToast("请输入内容");
                }
                break;
            case R.id.tv_hecheng:
                // Sends what tv_write shows, not the live edit text, so typed text only counts
                // after the confirm button copies it.
                PostuploadImg(tv_write.getText().toString());
                break;
            case R.id.tv_top:
                Intent intent = new Intent(this,InviteActivity.class);
                // tagtop is 2 here and 3 after an upload, so InviteActivity can tell the two
                // returns apart; finishing keeps Back from returning to this screen.
                intent.putExtra("tagtop",2);
                startActivity(intent);
                finish();
                break;
        }
    }
    private void PostuploadImg(String txt) {
        // The loading dialog is closed in both onSuccess and onError of the request below.
        showLoading();
        try {
            JSONObject jsonobj = new JSONObject();
            String base64 = CommonUtils.Bitmap2StrByBase64JPG(bitmapcj);
            jsonobj.put("cardtext",txt);
            jsonobj.put("cardimg",base64);
            jsonobj.put("userid", ExampleApplication.sharedPreferences.readUserId());
            Log.d("jbimagsss",jsonobj.toString());
            HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.PostShareUp(), jsonobj.toString(),new XUtils3Callback() {
                @Override
                public void onFinished() {

                }
                @Override
                public void onSuccess(String jsonString) {
                    closeDialog();
                    CsUtil.e("图片onSuccess=="+jsonString);

                    Intent intent = new Intent(EditImageActivity.this,InviteActivity.class);
                    // isfrist true together with tagtop 3 marks a finished upload, as opposed to
                    // the plain top-button return.
                    intent.putExtra("isfrist",true);
                    intent.putExtra("tagtop",3);
                    startActivity(intent);
                    finish();
                }
                @Override
                public void onError(int code, String msg) {
                    CsUtil.e("图片onError=="+code+"-------"+msg);
                    closeDialog();
                    ToastUtils.showToast("图片上传失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //view转bitmap
    public static Bitmap convertViewToBitmap(View view){
        // Turns on and builds the drawing cache so getDrawingCache has content to copy; the cache
        // is left enabled after the call.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());

    }

    /**
     * Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 when it is not
     * opaque and the smaller RGB_565 when it is; a drawable with no intrinsic size reports -1,
     * which Bitmap.createBitmap rejects.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable){
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds default to empty, so without this draw would paint nothing onto the canvas.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return  bitmap;
    }
    /**
     * Relies on EmojiTextWatcher's edit, beforeText and before fields, whose values are set in
     * that class.
     */
    public class MyTextWatcher extends EmojiTextWatcher {
        public MyTextWatcher(EditText edit){
            super(edit);
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int lengthBefore, int count) {
            // Past 60 characters the field is restored to beforeText with the cursor at before;
            // for example, pasting 10 characters into 55 gives 65 and restores the 55-character
            // text. An empty beforeText clears the field instead.
            if (s.length() > 60) {
                if(!TextUtils.isEmpty(beforeText)){
                    edit.setText(beforeText);
                    edit.setSelection(before);
                }else{
                    edit.setText("");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s != null) {
                // The warning starts at 60, one below the cap: 59 characters show a white "59/60",
                // while 60 show a red "60/60" and the toast.
                if (s.length() > 59) {
                    ToastUtil.showToast("字数请控制在60字以内");
                    edit_count.setTextColor(Color.RED);
                }else {
                    edit_count.setTextColor(Color.WHITE);
                }
                edit_count.setText(s.length() + "/60");
            }

        }
    }
}
