/*
 * Shows a bottom sheet of five share targets for a ShareBean and shares the bean's image URL,
 * text, target URL and title to whichever target is tapped. It builds and displays itself in the
 * constructor, and the sheet stays open after a tap. The bean's type is read once at construction
 * and passed to every share call.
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

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.ShareBean;
import com.zenlador.main.activity.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LiveShareBottomDialog implements View.OnClickListener {
    Dialog mDialog;

    private Activity context;
    private ShareBean shareBean;

    private int type;

    /**
     * shareBean must be non-null, since its type is read right away.
     */
    public LiveShareBottomDialog(Activity context, ShareBean shareBean) {
        this.context = context;
        this.shareBean = shareBean;
        type = shareBean.getType();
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
        // Bottom gravity places the sheet at the screen's lower edge.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setContentView(contdialog);
        // Params exist only after setContentView. Width becomes the full screen width in pixels so
        // the sheet spans edge to edge.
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
        // The cases differ only in their SHARE_MEDIA value. Bean fields are read at click time, so
        // later changes to the bean are shared, while type keeps the value it had at construction.
        switch (v.getId()) {
            case R.id.linelayout_pop_share_weixin:
                ShareHelper.shareActionAll2(context, SHARE_MEDIA.WEIXIN, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), type);
                break;
            case R.id.linelayout_pop_share_pengyouquan:
                ShareHelper.shareActionAll2(context, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), type);
                break;
            case R.id.linelayout_pop_share_qq:
                ShareHelper.shareActionAll2(context, SHARE_MEDIA.QQ, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), type);
                break;
            case R.id.linelayout_pop_share_qqzone:
                ShareHelper.shareActionAll2(context, SHARE_MEDIA.QZONE, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), type);
                break;
            case R.id.linelayout_pop_share_sina:
                ShareHelper.shareActionAll2(context, SHARE_MEDIA.SINA, shareBean.getImgUrl(), shareBean.getText(), shareBean.getTargetUrl(), shareBean.getTitle(), type);
                break;
        }
    }
}
