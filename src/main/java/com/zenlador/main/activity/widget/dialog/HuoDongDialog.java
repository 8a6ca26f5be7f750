/*
 * Shows a fixed promotional image from app resources in a themed dialog. Tapping the image opens
 * WebActivity on a fixed page with fixed extras, and tapping the close icon cancels. It takes no
 * data beyond the Context, so every instance behaves the same.
 */
package com.zenlador.main.activity.widget.dialog;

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
import com.zenlador.main.activity.modular.others.WebActivity;

public class HuoDongDialog implements View.OnClickListener {
    /**
     * Context this instance was built from.
     */
    private Context con;
    private ImageView giftbag_img, giftbag_img_close;
    private final LinearLayout linear;
    private  final Dialog dialog;


    public HuoDongDialog(Context ctx) {
        this.con = ctx;
        View contdialog = LayoutInflater.from(con).inflate(
                R.layout.dialog_lviebag, null);
        giftbag_img = (ImageView) contdialog.findViewById(R.id.giftbag_img);
        linear = (LinearLayout) contdialog.findViewById(R.id.linear_img);
        // The image is a bundled mipmap, so nothing is fetched over the network. The cache
        // strategy applies only to the decoded result.
        Glide.with(ctx).load(R.mipmap.huodong).diskCacheStrategy(DiskCacheStrategy.RESULT).into(giftbag_img);
        giftbag_img_close = (ImageView) contdialog.findViewById(R.id.giftbag_img_close);
        dialog = new Dialog(con, R.style.themeDialog);
        dialog.setContentView(contdialog);
        giftbag_img.setOnClickListener(this);
        giftbag_img_close.setOnClickListener(this);
    }

    //显示Dialog方法
    public void show() {
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giftbag_img:
                // Passes the page address, homedialog 1 and a fixed title, and starts the page
                // before cancelling the dialog.
                Intent intent=new Intent(con, WebActivity.class);
                intent.putExtra("url","https://pays.example/pay/CourseActivity/index#");
                intent.putExtra("homedialog",1);
                intent.putExtra("titles","零元购");
                con.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.giftbag_img_close:
                dialog.cancel();
                break;
        }

    }
}
