/*
 * Wraps an Android Dialog built from the down_load_dialog layout and exposes setters for a title,
 * a reminder text, two button captions and two button click handlers. The constructor inflates and
 * wires every view, so the setters may be called before or after show(). The buttons do not close
 * the dialog by themselves, so a listener passed to setLeft or setRight must call dismiss() if the
 * dialog should close.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenlador.main.activity.R;

public class DownLoadDialog {

    private TextView mTextViewTitle;
    private TextView mTextViewReminder;
    private Button mButtonOk;
    private Button mButtonCancel;
    private Dialog mDialog;

    public DownLoadDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.down_load_dialog, null);
        // The ids cross over: te_1 backs setReminder and te_2 backs setTitle.
        mTextViewReminder = (TextView) view.findViewById(R.id.te_1);
        mTextViewTitle = (TextView) view.findViewById(R.id.te_2);
        mButtonCancel = (Button) view.findViewById(R.id.btn_cancel);
        mButtonOk = (Button) view.findViewById(R.id.but_ok);
        mDialog = new Dialog(context, R.style.themeDialog);
        mDialog.setContentView(view);
        // Layout params are read only after setContentView, because a view inflated with a null
        // parent has none until the dialog's window adds it. They are then reset to WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }


    /**
     * setLeft drives the cancel button and setRight the ok button. A later call replaces the
     * earlier listener.
     */
    public void setLeft(View.OnClickListener listener) {
        mButtonCancel.setOnClickListener(listener);
    }

    /**
     * Fires on dismiss() and on a cancel, such as the back key.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mDialog.setOnDismissListener(onDismissListener);
    }

    public void setRight(View.OnClickListener listener) {
        mButtonOk.setOnClickListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setReminder(String reminder) {
        mTextViewReminder.setText(reminder);
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    public void setLeftButtonTitle(String string) {
        mButtonCancel.setText(string);
    }

    public void setRightButtonTitle(String string) {
        mButtonOk.setText(string);
    }


}
