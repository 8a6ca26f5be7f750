/*
 * Shows a home-screen popup whose image is loaded from a URL. Tapping the image opens WebActivity
 * with the given url, title, content and picture, and tapping the close icon cancels. show()
 * returns early when the Activity is finishing or the dialog is already visible, and it logs
 * instead of throwing any exception raised by Dialog.show().
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.others.WebActivity;

public class HomeUpDialog implements View.OnClickListener {
    private Context con;
    private ImageView giftbag_img, giftbag_img_close;
    private final LinearLayout linear;
    private final Dialog dialog;
    private String pic;
    private String url;
    private String type;
    private String title;
    private String content;


    public HomeUpDialog(Context ctx, String type, String url, String imgurl, String title, String content) {
        this.con = ctx;
        this.pic = imgurl;
        this.url = url;
        this.type = type;
        this.title = title;
        this.content = content;
        View contdialog = LayoutInflater.from(con).inflate(
                R.layout.dialog_lviebag, null);
        giftbag_img = (ImageView) contdialog.findViewById(R.id.giftbag_img);
        linear = (LinearLayout) contdialog.findViewById(R.id.linear_img);
        // DiskCacheStrategy.RESULT stores the final transformed image on disk, so reopening with
        // the same imgurl can reuse it.
        Glide.with(ctx).load(imgurl).diskCacheStrategy(DiskCacheStrategy.RESULT).into(giftbag_img);
        giftbag_img_close = (ImageView) contdialog.findViewById(R.id.giftbag_img_close);
        dialog = new Dialog(con, R.style.themeDialog);
        dialog.setContentView(contdialog);
        giftbag_img.setOnClickListener(this);
        giftbag_img_close.setOnClickListener(this);
    }

    //显示Dialog方法
    public void show() {
        // Showing a dialog over a finishing Activity can throw a bad window token error, so that
        // case returns early.
        if (con instanceof Activity) {
            if (((Activity) con).isFinishing()) {
                return;
            }
        }
        // Keeps a repeated show() from acting while the popup is already up.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        try {

            dialog.show();
        } catch (Exception e) {
            CsUtil.e("弹窗:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giftbag_img:
                Intent intent = new Intent(con, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("homedialog", 1);
                intent.putExtra("titles", "");
                intent.putExtra("pic", pic);
                // This second titles entry replaces the empty one put above, so the extra carries
                // title.
                intent.putExtra("titles", title);
                intent.putExtra("content", content);
                con.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.giftbag_img_close:
                dialog.cancel();
                break;
        }

    }
}
