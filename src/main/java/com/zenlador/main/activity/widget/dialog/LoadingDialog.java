/*
 * Shows a full-screen loading dialog with a frame animation as soon as it is constructed, and
 * stops the animation when the dialog goes away. Callers create an instance to start the loading
 * display and call dissmiss() to end it.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.utils.DensityUtil;

public class LoadingDialog {

    private Dialog mDialog;

    AnimationDrawable animationDrawable;

    private ImageView animationIV;

    public LoadingDialog(Context context) {
        View contdialog = LayoutInflater.from(context).inflate(
                R.layout.dialog_loading, null);
        animationIV = (ImageView) contdialog.findViewById(R.id.animationIV);
        mDialog = new Dialog(context, R.style.dialog_bottom_full);
        mDialog.setContentView(contdialog);
        // Touches outside do not close the dialog. The back key is not blocked, so it can still
        // cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        ViewGroup.LayoutParams layoutParams = contdialog.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contdialog.setLayoutParams(layoutParams);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A negative y lifts the centred window by 50 dp, for example 150 px at density 3.
        attributes.y = -DensityUtil.dip2px(context,50);
        window.setAttributes(attributes);

        mDialog.show();
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The cast below requires animation_loading to be an animation-list drawable; otherwise it
        // throws ClassCastException.
        animationIV.setImageResource(R.drawable.animation_loading);
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();
        // Any dismissal, including a back-key cancel, stops the animation.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
    }

    public void dissmiss() {
        mDialog.dismiss();
    }

}
