/*
 * Shows a payment-error dialog that closes itself through a dismiss posted 3000 ms ahead from the
 * constructor. setDismissListener lets the caller react to that dismissal or to any other one.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.zenlador.main.activity.R;

public class PayErrorDialog {
    private final Dialog dialog;

    public PayErrorDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_error_layout, null);
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setContentView(view);
        // The timed close goes through Dialog.dismiss, so a listener set with setDismissListener
        // runs when it fires.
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
