/*
 * Shows a bottom sheet of five share targets and, on a tap, shares the current user's commission
 * image to the chosen platform. The constructor builds and shows the sheet at once, so creating an
 * instance is enough to display it. A tap maps the clicked row to a SHARE_MEDIA value. download()
 * then reuses a non-empty local file at the path FileUtils derives from the image URL, or fetches
 * that file first, and share() hands it to ShareHelper. No tap closes the sheet.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.okgo.utils.HttpUtils;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.utils.FileUtils;
import com.zenlador.main.activity.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageShareBottomDialog implements View.OnClickListener {
    Dialog mDialog;

    private Activity context;

    private int type;

    public ImageShareBottomDialog(Activity context) {
        this.context = context;
        View contdialog = LayoutInflater.from(context).inflate(
                R.layout.dialog_live_share_bottom, null);
        LinearLayout shareWeixin = (LinearLayout) contdialog.findViewById(
                R.id.linelayout_pop_share_weixin);
        LinearLayout sharePengyouquan = (LinearLayout) contdialog.findViewById(
                R.id.linelayout_pop_share_pengyouquan);
        LinearLayout shareQQ = (LinearLayout) contdialog.findViewById(
                R.id.linelayout_pop_share_qq);
        LinearLayout shareQQZone = (LinearLayout) contdialog.findViewById(
                R.id.linelayout_pop_share_qqzone);
        LinearLayout shareSina = (LinearLayout) contdialog.findViewById(
                R.id.linelayout_pop_share_sina);

        shareWeixin.setOnClickListener(this);
        sharePengyouquan.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareQQZone.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        mDialog = new Dialog(context, R.style.themeDialog);
        // Bottom gravity on the window places the sheet at the screen's lower edge.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setContentView(contdialog);
        // Layout params exist only after setContentView. Width is set to the screen width in
        // pixels, for example 1080 on a display 1080 pixels wide, so the sheet spans edge to edge.
        ViewGroup.LayoutParams layoutParams = contdialog.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contdialog.setLayoutParams(layoutParams);
        mDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The URL depends only on the user: the base path, then /ShareCommission/Share/, the user
        // id and .jpg. Every target therefore shares the same picture.
        String url = InterfaceUrl.intefacewebPath + "/ShareCommission/Share/" + ExampleApplication.sharedPreferences.readUserId() + ".jpg";
        // WEIXIN is kept when the clicked id matches none of the cases.
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        switch (v.getId()) {
            case R.id.linelayout_pop_share_weixin:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.linelayout_pop_share_pengyouquan:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.linelayout_pop_share_qq:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.linelayout_pop_share_qqzone:
                media = SHARE_MEDIA.QZONE;
                break;
            case R.id.linelayout_pop_share_sina:
                media = SHARE_MEDIA.SINA;
                break;
        }
        download(url, media);
    }

    private void download(String url, final SHARE_MEDIA media) {
        final File file = new File(FileUtils.getDownloadPath(url));
        // A zero-length file counts as missing, so an empty earlier download is fetched again.
        if (file.exists() && file.length() > 0) {
            share(file, media);
        } else {
            // Each toast here is posted through runOnUiThread so it is shown on the main thread,
            // whichever thread reaches this point.
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("正在上传分享内容...");
                }
            });
            try {
                // The download goes to the file's parent directory under the file's name, so the
                // same File object later points at the fetched image.
                OkUtil.downloadAsyn(url, file.getParentFile().getAbsolutePath(), file.getName(), new OkUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("网络质量不佳");
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int code, String msg, String other, JSONObject result, JSONArray array) {
                        // The fetched file is handed to share with the media chosen at click time.
                        share(file, media);
                    }
                });
            } catch (Exception ex) {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("获取分享信息异常");
                    }
                });
            }

        }

    }

    private void share(File file, SHARE_MEDIA media) {
        ShareHelper.shareActionImageF(context, media, file);

    }

}
