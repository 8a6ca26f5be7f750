/*
 * Wraps a Dialog with the bottom full-width style that shows a fixed success layout. It dismisses
 * itself through a delayed post of 3000 ms that the constructor queues on the content view.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlador.main.activity.R;

/**
 * 添加成功提示，3秒后自动关闭
 */

public class AddSuccessDialog {

    private Context context;

    private final Dialog dialog;

    public AddSuccessDialog (Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_success_layout, null);
        dialog = new Dialog(context, R.style.dialog_bottom_full);

        dialog.setContentView(view);

        // The delayed dismiss is attached to the inflated view, not to show, so calling show does
        // not restart it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 3000);



    }

    public void show() {

        dialog.show();


    }

    public void setDismissListener (DialogInterface.OnDismissListener listener) {
        // Replaces any earlier dismiss listener on the dialog. It also fires for the automatic
        // timed dismissal.
        dialog.setOnDismissListener(listener);
    }
}
