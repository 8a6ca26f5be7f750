/*
 * Shows a full-width bottom sheet with a cancel-course action and a cancel button as soon as it is
 * constructed. The cancel button closes the sheet itself. The cancel-course action does nothing
 * until setDismissClick supplies a listener, and it does not close the sheet on its own;
 * setDissMiss does that.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.modular.home.model.ShareBean;

/**
 * 取消课程的底部dialog
 */

public class DismissDialog implements View.OnClickListener {

    private Context context;

    TextView mCancelKC;

    Dialog mDialog;

    private ShareBean shareBean;

    public DismissDialog(Context context) {

        this.context = context;

        this.shareBean = shareBean;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dismiss_kecheng, null);

        mCancelKC =(TextView ) view.findViewById(R.id.cancel_kecheng);

        TextView mCancel = (TextView) view.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);

        mDialog = new Dialog(context, R.style.themeDialog);
        // The window gravity is set before the content, so the sheet sits against the bottom edge.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The width is the full screen width in pixels, and the height wraps the content.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        // The constructor shows the sheet, which is why there is no show method. Attach the
        // cancel-course listener right after construction.
        mDialog.show();

    }

    public void setDismissClick(View.OnClickListener listener) {

        mCancelKC.setOnClickListener(listener);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.cancel:
                mDialog.dismiss();
                break;
            default:
                break;

        }

    }

    public void setDissMiss() {
        mDialog.dismiss();
    }
}
