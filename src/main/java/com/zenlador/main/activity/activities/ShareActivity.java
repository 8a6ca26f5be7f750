/*
 * Shows a panel of share targets and hands either an image or a link to ShareHelper for the
 * platform the user picks. Callers start it through openForImage or openForUrl, which set the
 * intent extras that onCreate copies into fields. The activity closes at once when the value its
 * mode needs is empty. A click on a target picks a SHARE_MEDIA and then either shares straight
 * away or goes through download. download calls share once the image file is already on disk or
 * has been fetched.
 */
package com.zenlador.main.activity.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.utils.FileUtils;
import com.zenlador.main.activity.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShareActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.main_statuTop)
    View main_statuTop;
    @ViewInject(R.id.list_ll)
    LinearLayout list_ll;
    @ViewInject(R.id.share_wx)
    LinearLayout share_wx;
    @ViewInject(R.id.share_py)
    LinearLayout share_py;
    @ViewInject(R.id.share_qq)
    LinearLayout share_qq;
    @ViewInject(R.id.share_sina)
    LinearLayout share_sina;
    /**
     * Filled from intent extras in onCreate. In image mode only image is set; the other three stay
     * null.
     */
    String title, content, url, image;

    /**
     * True only when the activity is started via openForImage. It decides which extra onCreate
     * validates and which ShareHelper call share makes.
     */
    boolean isImage = false;

    /**
     * image is later given to download, which looks for a local copy and fetches it with OkUtil
     * when none exists.
     */
    public static void openForImage(Context context, String image) {
        context.startActivity(new Intent(context, ShareActivity.class)
                .putExtra("isImage", true)
                .putExtra("image", image)
        );

    }

    /**
     * Leaves isImage at its false default. image may be empty, and then onClick shares the link
     * without downloading anything.
     */
    public static void openForUrl(Context context, String title, String content, String url, String image) {

        context.startActivity(new Intent(context, ShareActivity.class)
                .putExtra("title", title)
                .putExtra("content", content)
                .putExtra("url", url)
                .putExtra("image", image)
        );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        x.view().inject(this);
        setStatuTop(main_statuTop);
        setStatuDark(false);


        // A missing boolean extra reads as false and missing strings read as null, so any intent
        // without isImage is treated as a link share.
        isImage = getIntent().getBooleanExtra("isImage", false);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        url = getIntent().getStringExtra("url");
        image = getIntent().getStringExtra("image");

        // Image mode requires image and link mode requires url. Returning after finish keeps
        // initView from wiring listeners on a screen that is already closing.
        if (isImage) {
            if (TextUtils.isEmpty(image)) {
                showToast("分享的链接为空");
                finish();
                return;
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                showToast("分享的链接为空");
                finish();
                return;
            }
        }

        initView();
    }

    @Override
    protected void setPresenter() {

    }

    public void initView() {
        // Tapping the list_ll area dismisses the screen without sharing.
        list_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share_wx.setOnClickListener(this);
        share_py.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_sina.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // WEIXIN stays the target when the clicked id matches no case.
        SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
        switch (v.getId()) {
            case R.id.share_wx:// 微信
                share_media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.share_py:// 朋友圈
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.share_zone:// QQ空间
                share_media = SHARE_MEDIA.QZONE;
                break;
            case R.id.share_qq:// qq
                share_media = SHARE_MEDIA.QQ;
                break;
            case R.id.share_sina:
                share_media = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        // Only link mode with no image shares immediately, passing no file. Every other case goes
        // through download first, including link mode with an image URL.
        if (!isImage && TextUtils.isEmpty(image)) {
            share(null, share_media);
        } else {
            download(image, share_media);
        }
    }

    private void download(final String imageUrl, final SHARE_MEDIA shareMedia) {
        // A non-empty file already at that path counts as downloaded, and it is shared without any
        // network request.
        final File file = new File(FileUtils.getDownloadPath(imageUrl));
        if (file.exists() && file.length() > 0) {
            share(file, shareMedia);
        } else {
            // The toast is posted to the UI thread so this method works whichever thread calls it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("正在上传分享内容...");
                }
            });
            try {
                // downloadAsyn saves into the file's parent directory under the file's name, so on
                // success the same File object points at the fetched content when onResponse calls
                // share. On error only a toast appears and nothing is shared.
                OkUtil.downloadAsyn(imageUrl, file.getParentFile().getAbsolutePath(), file.getName(), new OkUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("网络质量不佳");
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int RESULT, String ERROR_CODE, String MSG, JSONObject jsonObject, JSONArray jsonArray) {
                        share(file, shareMedia);
                    }
                });
            } catch (Exception e) {
                // Covers failures thrown while the download is being started, as opposed to errors
                // reported through onError.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("获取分享信息异常");
                    }
                });
            }
        }
    }

    private void share(File file, SHARE_MEDIA shareMedia) {
        // Image mode shares the downloaded File. Link mode passes title, content, url and the
        // image URL string, and the file argument is not used.
        if (isImage) {
            ShareHelper.shareActionImageF(this, shareMedia, file);
        } else
            ShareHelper.shareActionAll2(this, shareMedia, image, content, url, title, 0);
    }

}
