/*
 * Shows a payment-success dialog that closes itself through a dismiss posted 3000 ms ahead from
 * the constructor. setDismissListener lets the caller act when the dialog goes away, whether by
 * the timer or otherwise.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlador.main.activity.R;

public class PaySuccessDialog {
    private final Dialog dialog;
    private Context context;

    public PaySuccessDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_pay_success_layout, null);
        dialog = new Dialog(this.context, R.style.dialog_bottom_full);
        dialog.setContentView(view);
        // Posted on the content view. The dismissal it triggers calls any listener given to
        // setDismissListener.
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

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }
}
