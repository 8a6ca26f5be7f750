/*
 * Shows a full-screen loading dialog that plays a frame animation, shared through one static
 * instance. getInstance hands out that instance and builds a new one only after a dismissal or
 * once the owner activity is finishing or destroyed. The constructor inflates the view, wraps it
 * in the dialog and then sizes it. show starts the animation, and the dismiss listener stops it
 * and clears the static slot.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.utils.DensityUtil;

/**
 * 正常加载数据的Dialog
 */
public class LoadingDialogNormal {
    /**
     * Set to null by the dismiss listener, so getInstance never returns a dialog that was already
     * dismissed.
     */
    private static LoadingDialogNormal instance;
    private Dialog mDialog;
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;

    /**
     * While an instance exists and its activity is still alive, the context passed here is ignored
     * and the existing dialog is returned.
     */
    public static LoadingDialogNormal getInstance(Context context) {
        // A null slot means there is no instance yet or the last one was dismissed.
        if (instance == null || isOwnerGone(instance)) {
            instance = new LoadingDialogNormal(context);
        }
        return instance;
    }

    /**
     * Returns false when the dialog has no owner activity, which happens when it was built from a
     * non-Activity context; such an instance is kept until it is dismissed.
     */
    private static boolean isOwnerGone(LoadingDialogNormal dialog) {
        Activity owner = dialog.mDialog.getOwnerActivity();
        if (owner == null) {
            return false;
        }
        return owner.isFinishing() || owner.isDestroyed();
    }

    public LoadingDialogNormal(Context context) {
        View view = getView(context);
        initDialog(context, view);
        setViewParams(context, view);
    }

    /**
     * 设置view参数
     */
    private void setViewParams(Context context, View view) {
        // A view inflated with a null root has no layout params of its own, and setContentView
        // supplies them; that is why this method runs after initDialog.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);

        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With CENTER gravity, a negative y moves the window up from the centre, here by 50 dp
        // converted to pixels.
        attributes.y = -DensityUtil.dip2px(context, 50);
        window.setAttributes(attributes);
    }

    /**
     * 初始化dialog
     */
    private void initDialog(Context context, View view) {
        mDialog = new Dialog(context, R.style.dialog_bottom_full);
        if (context instanceof Activity) {
            mDialog.setOwnerActivity((Activity) context);
        }
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                // Clears the slot only if it still points at this object, so dismissing an older
                // dialog cannot drop a newer instance.
                if (instance == LoadingDialogNormal.this) {
                    instance = null;
                }
            }
        });
    }

    /**
     * 获取view
     */
    private View getView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        animationIV = (ImageView) view.findViewById(R.id.animationIV);
        return view;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void show() {
        try {
            mDialog.show();
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            animationIV.setImageResource(R.drawable.animation_loading);
            // The cast expects animation_loading to be an animation drawable. Any exception in
            // this block is only printed, so a failure after mDialog.show() leaves the dialog
            // visible without animation.
            animationDrawable = (AnimationDrawable) animationIV.getDrawable();
            animationDrawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
