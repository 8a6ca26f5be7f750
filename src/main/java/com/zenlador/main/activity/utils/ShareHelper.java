/*
 * Starts social shares through the UMeng share SDK and, once a share succeeds, may request points
 * from the server. Every share method stores its activity in a static field, and some also store a
 * point type and a share id. All shares use the one static shareListener, which reads those fields
 * when the result arrives. The values in force are whatever the most recent share method set, so a
 * method that leaves type or pid alone reuses the previous caller's values. The web, image,
 * image-plus-text, file, bitmap and play-URL shares differ only in the media they attach.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {

    /**
     * Static, so it holds the latest share's activity until another share replaces it.
     */
    private static Activity activity;

    /**
     * Starts at 0, which is not JIFenType.NoJIFen, so shares made before any type is set still go
     * through the points request.
     */
    private static int type; //积分

    /**
     * Only shareActionAll sets this; other shares leave the last value in place.
     */
    private static int pid; //分享的id

    public static void shareActionAll(Activity activity, SHARE_MEDIA share_media, String ImageUrl, String text, String url, String title, int pid, int type) {
        ShareHelper.activity = activity;
        ShareHelper.pid = pid;
        ShareHelper.type = type;
        // The thumbnail is requested with the 300X300 style suffix appended to ImageUrl. Every
        // URL-based thumbnail in this class gets the same suffix, and SCALE selects the SDK's
        // scaling compression.
        UMImage image = new UMImage(activity, ImageUrl + "?x-oss-process=style/300X300");
        image.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(text);

        // The share runs asynchronously, and its outcome arrives in shareListener.
        new ShareAction(activity).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * Works like shareActionAll but leaves pid unchanged, so a points request after this share
     * sends the last stored pid.
     */
    public static void shareActionAll2(Activity activity, SHARE_MEDIA share_media, String ImageUrl, String text, String url, String title, int type) {
        ShareHelper.activity = activity;
        ShareHelper.type =type;
        UMImage image = new UMImage(activity,ImageUrl  + "?x-oss-process=style/300X300");
        // An empty or null ImageUrl falls back to the launcher icon as the thumbnail.
        if (TextUtils.isEmpty(ImageUrl))
        {
            image = new UMImage(activity,R.mipmap.ic_launcher);
        }

        image.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(text);

        new ShareAction(activity).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * Leaves type and pid from the previous share in place.
     */
    public static void shareActionImageAndText(Activity activity, SHARE_MEDIA share_media, String ImageUrl, String text) {
        ShareHelper.activity = activity;
        UMImage image = new UMImage(activity, ImageUrl + "?x-oss-process=style/300X300");
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(activity).setPlatform(share_media).withMedia(image).withText(text).setCallback(shareListener).share();

    }

    public static void shareActionImage(Activity activity, SHARE_MEDIA share_media, String ImageUrl) {
        ShareHelper.activity = activity;
        UMImage image = new UMImage(activity, ImageUrl);
        new ShareAction(activity).setPlatform(share_media).withMedia(image).setCallback(shareListener).share();

    }

    public static void shareActionImageF(Activity activity, SHARE_MEDIA share_media, File file) {
        // Passes type 0, which differs from NoJIFen, so a successful share still triggers the
        // points request.
        shareActionImageF(activity,share_media,file,0);
    }

    public static void shareActionImageF(Activity activity, SHARE_MEDIA share_media, File file,int type) {
        ShareHelper.activity = activity;
        ShareHelper.type =type;
        UMImage image = new UMImage(activity, file);
        new ShareAction(activity).setPlatform(share_media).withMedia(image).setCallback(shareListener).share();

    }

    /**
     * playurl becomes the shared link and iconPic, with the resize suffix, becomes its thumbnail.
     * type and pid stay as last set.
     */
    public static void shareActionPlayurl(Activity activity, SHARE_MEDIA share_media, String playurl, String title, String text, String iconPic) {
        ShareHelper.activity = activity;

        UMWeb web = new UMWeb(playurl);
        UMImage image = new UMImage(activity, iconPic + "?x-oss-process=style/300X300");
        image.compressStyle = UMImage.CompressStyle.SCALE;
        web.setThumb(image);

        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();

    }

    //固定分享图片
    public static void shareActionBitmap(Activity activity, SHARE_MEDIA share_media, Bitmap bitmap) {
        ShareHelper.activity = activity;

        // The bitmap is sent as the shared image itself, not as the thumbnail of a link.
        UMImage image = new UMImage(activity, bitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(activity).setPlatform(share_media).withMedia(image).setCallback(shareListener).share();

    }


    // 回调接口
    public static UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        // On success, type decides the follow-up. Type 100 (NoJIFen) only shows the toast. Type 99
        // (QIXI) requests points, broadcasts, and also calls the dialog endpoint. Any other type
        // requests points and broadcasts.
        @Override
        public void onResult(SHARE_MEDIA platform) {

            //请求分享接口
            if (type != JIFenType.NoJIFen) {
                ShareAddJiFen(platform, pid, type);

                // Sends a broadcast with action "action" and data "InviteActivity" so that
                // receivers registered for it can react. It is skipped when no activity is stored.
                Intent intent = new Intent();
                intent.setAction("action");
                intent.putExtra("data", "InviteActivity");
                if (activity != null)
                    activity.sendBroadcast(intent);
            }


            //请求弹窗回调接口
            if (type == JIFenType.QIXI) {
                getDialogCallback();
            }

            // The platform's toString names the platform in the toast.
            ToastUtils.showToast(platform + "分享成功了");
        }

        private void getDialogCallback() {
            // Sends a request with the fixed id "63" and the stored user id. Both callbacks ignore
            // the outcome.
            String url = InterfaceUrl.getDialogCallback("63", ExampleApplication.sharedPreferences.readUserId());
            OkUtil.getAsyn(url, null, new OkUtil.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String result, int errorCode, String errorMsg, String totalPages, JSONObject jsonObject, JSONArray jsonArray) {

                }
            });
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The throwable's text is shown in the toast as it is.
            ToastUtils.showToast(platform + "分享失败了" + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform + "分享取消了");

        }
    };

    //请求分享增加积分
    private static void ShareAddJiFen(SHARE_MEDIA platform, int pid, int type) {
        // Builds the points URL from the share id, the stored user id and the point type, then
        // sends it. Errors and completion are ignored.
        String url = InterfaceUrl.getshareEverything(pid, ExampleApplication.sharedPreferences.readUserId(), type);
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {

                try {
                    // Parses the "result" flag. A body that is not JSON, or that lacks the key,
                    // only prints a stack trace.
                    new JSONObject(result).getBoolean("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


}
