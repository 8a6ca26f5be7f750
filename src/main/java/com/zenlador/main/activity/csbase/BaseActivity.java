/*
 * Base screen that ties an activity to its presenter and supplies the shared UI helpers. onCreate
 * registers the screen with ActivityManager, makes the status bar transparent and overlaid, then
 * calls setPresenter() and gives the presenter this screen as mView; onDestroy undoes these,
 * closing dialogs first. Only one confirm or privacy dialog is held in dialog and one loading
 * dialog in loadingDialog, and showing a new one closes the old. Permission requests all go
 * through a single PressionRequest, whose answers arrive in onRequestPermissionsResult.
 */
package com.zenlador.main.activity.csbase;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseTDialog;
import com.zenlador.main.activity.base.PressionListener;
import com.zenlador.main.activity.base.PressionRequest;
import com.zenlador.main.activity.csutils.ToastUtil;
import com.zenlador.main.activity.widget.dialog.LoadingDialog;

/**
 * MVP base of the newer screens. Subclasses set their own content; this class creates the
 * presenter through setPresenter(), lays the window under a transparent status bar (setStatuTop
 * makes room for it), and offers the loading, toast, confirm and privacy dialogs.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements BaseView {

    protected P presenter;

    private LoadingDialog loadingDialog;

    private Dialog dialog;

    /**
     * One request code for all of this screen's permission requests; onResult ignores answers that
     * carry any other code.
     */
    private final PressionRequest pressionRequest = new PressionRequest(0x5A2);

    public interface OnDialogClickListener {
        void onDialogClick(boolean isOk);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getScreenManager().pushActivity(this);
        setTranslucentStatusBar();
        setPresenter();
        // A subclass may leave presenter null when it has none; mView is set only after
        // setPresenter, once the presenter exists.
        if (presenter != null) {
            presenter.mView = this;
        }
    }

    protected abstract void setPresenter();

    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why screens call
            // setStatuTop to push their content down; LAYOUT_STABLE keeps the insets steady when
            // the system bars change.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }

    /**
     * Gives the placeholder view the status bar's height, so the content starts below it.
     */
    public void setStatuTop(View statusView) {
        if (statusView == null) {
            return;
        }
        int height = 0;
        // The height comes from the platform's status_bar_height dimension; if that resource is
        // not found, the placeholder gets height 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        // With no layout params yet, as for a view not added to a parent, nothing is changed.
        if (lp != null) {
            lp.height = height;
            statusView.setLayoutParams(lp);
        }
    }

    /**
     * True gives the status bar dark icons and text (for light backgrounds), false light ones.
     */
    public void setStatuDark(boolean dark) {
        // The light-status-bar flag exists from Marshmallow on; earlier versions keep their icon
        // colours unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            // Reads the current flags and changes only this one bit, so the fullscreen layout
            // flags set in onCreate stay.
            int visibility = decor.getSystemUiVisibility();
            if (dark) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(visibility);
        }
    }

    /**
     * Colours the status bar and sets its text colour as setStatuDark(dark).
     */
    public void setStatuDark(int color, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
        setStatuDark(dark);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public void showLog(String msg) {
        // The empty-string prefix turns a null message into the text "null" instead of passing
        // null to Log.
        Log.e(getClass().getSimpleName(), "" + msg);
    }

    @Override
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        // A second call replaces the loading dialog rather than stacking a new one on top of it.
        if (loadingDialog != null) {
            loadingDialog.dissmiss();
        }
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Closes the loading dialog and any confirm or privacy dialog this screen shows.
     */
    @Override
    public void closeDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dissmiss();
            } catch (Exception ignored) {
                // the window may already be gone
            }
            // The field is cleared even when dismissing fails, so the next showLoading starts
            // fresh.
            loadingDialog = null;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window may already be gone
            }
            dialog = null;
        }
    }

    /**
     * Confirm dialog with the confirming button first (left) and 取消 second.
     */
    public void showYesNo(String title, String content, String yes, final OnDialogClickListener listener) {
        showConfirm(title, content, yes, listener, true);
    }

    /**
     * Confirm dialog with 取消 first (left) and the confirming button second.
     */
    public void showNoYes(String title, String content, String yes, final OnDialogClickListener listener) {
        showConfirm(title, content, yes, listener, false);
    }

    private void showConfirm(String title, String content, String yes, final OnDialogClickListener listener, boolean yesFirst) {
        if (isFinishing()) {
            return;
        }
        // Closes any loading, confirm or privacy dialog already showing, so dialog always refers
        // to the one on screen.
        closeDialog();
        final BaseTDialog tDialog = new BaseTDialog(this);
        // With an empty or null title only the content shows; otherwise the title sits on a line
        // above the content.
        tDialog.setTextTv(TextUtils.isEmpty(title) ? content : title + "\n" + content);
        View.OnClickListener onYes = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the dialog before the listener runs, so the listener may
                // open another dialog.
                tDialog.dissmiss();
                if (listener != null) {
                    listener.onDialogClick(true);
                }
            }
        };
        View.OnClickListener onNo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tDialog.dissmiss();
                if (listener != null) {
                    listener.onDialogClick(false);
                }
            }
        };
        // The confirming button always gets the blue colour and 取消 the grey one, whichever side it
        // is on.
        if (yesFirst) {
            tDialog.setLeft(onYes, yes, "#27a5df");
            tDialog.setRight(onNo, "取消", "#666666");
        } else {
            tDialog.setLeft(onNo, "取消", "#666666");
            tDialog.setRight(onYes, yes, "#27a5df");
        }
        // Keeps the created Dialog so that closeDialog and onDestroy can dismiss it.
        dialog = tDialog.create();
        tDialog.show();
    }

    /**
     * The privacy consent dialog of the first start. It cannot be dismissed without a choice;
     * the listeners close it with closeDialog().
     */
    public void showUpdate(View.OnClickListener accept, View.OnClickListener decline) {
        if (isFinishing()) {
            return;
        }
        closeDialog();
        BaseTDialog tDialog = new BaseTDialog(this);
        tDialog.setTextTv("欢迎使用！请您仔细阅读《用户协议》和《隐私政策》。我们会按照其中的说明收集和使用您的信息，"
                + "点击“同意”即表示您已阅读并同意上述内容。");
        tDialog.setLeft(decline, "不同意", "#666666");
        tDialog.setRight(accept, "同意", "#27a5df");
        tDialog.setCancel(false);
        dialog = tDialog.create();
        // Made non-cancelable on the Dialog itself as well, so the back key cannot close it
        // either.
        dialog.setCancelable(false);
        tDialog.show();
    }

    /**
     * Asks for the permissions not yet granted. onGranted when all are granted, otherwise
     * onFailure with the denied ones.
     */
    public void requestRunTimePression(Activity activity, String[] permissions, PressionListener listener) {
        pressionRequest.request(activity, permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded after the framework's own handling; PressionRequest drops answers for other
        // request codes and answers that arrive when no listener is waiting.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pressionRequest.onResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed while the window still exists; then the presenter is detached and
        // the screen unregistered before the framework tears it down.
        closeDialog();
        if (presenter != null) {
            presenter.mView = null;
        }
        ActivityManager.getScreenManager().removeActivity(this);
        super.onDestroy();
    }
}
