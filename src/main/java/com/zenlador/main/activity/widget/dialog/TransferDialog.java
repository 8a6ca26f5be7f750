/*
 * Builds a confirmation dialog from dialog_transfer naming the chosen member, and on the sure
 * button sends one request through HttpXUtils3Manager. The reply's "result" field decides between
 * a success toast that pops both screens and a failure toast, and the dialog closes in every
 * outcome. The constructor does not call show, so the caller must.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.university.activity.QiyeManagementActivity;
import com.zenlador.main.activity.modular.university.activity.TransferActivity;
import com.zenlador.main.activity.modular.university.model.TransferBean;
import com.zenlador.main.activity.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the company's manager role should go to the chosen member. On confirmation it calls
 * getTransferCompanyManager(CUID, member ID); a result of 1 closes the transfer and management
 * screens, since the user no longer manages the company.
 */
public class TransferDialog extends Dialog {

    /**
     * May be null; transfer then only closes the dialog.
     */
    private final TransferBean transferBean;

    public TransferDialog(Context context, TransferBean bean, TransferActivity activity) {
        super(context, R.style.themeDialog);
        // The activity is not used; the open screens are closed through ActivityManager.
        this.transferBean = bean;

        setContentView(R.layout.dialog_transfer);
        TextView message = (TextView) findViewById(R.id.tv_transfer_content);
        // A missing bean or nickname yields an empty name rather than the text null in the
        // question.
        String name = bean != null && bean.getNickName() != null ? bean.getNickName() : "";
        message.setText("确定将管理员转让给" + name + "吗？");
        TextView cancel = (TextView) findViewById(R.id.tv_transfer_cancel);
        TextView sure = (TextView) findViewById(R.id.tv_transfer_sure);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
        if (getWindow() != null) {
            // Four fifths of the screen width; on a 1080-pixel-wide screen that is 864 pixels.
            getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void transfer() {
        if (transferBean == null) {
            dismiss();
            return;
        }
        String url = InterfaceUrl.getTransferCompanyManager(transferBean.getCUID(), transferBean.getID());
        // No extra parameters are passed; both IDs travel in the address built from the bean.
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Starts at 0 so a reply that is not JSON or lacks an integer "result" falls
                // through to the failure toast.
                int code = 0;
                try {
                    code = new JSONObject(result).getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog closes before either toast, on success and failure alike.
                dismiss();
                if (code == 1) {
                    ToastUtils.showToast("转让成功");
                    // Both screens are popped by class, the transfer screen first, then the
                    // management screen.
                    ActivityManager.getScreenManager().popActivity(TransferActivity.class);
                    ActivityManager.getScreenManager().popActivity(QiyeManagementActivity.class);
                } else {
                    ToastUtils.showToast("转让失败");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismiss();
                // Network or server errors show the same failure text as a result other than 1.
                ToastUtils.showToast("转让失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
