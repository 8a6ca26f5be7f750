/*
 * Shows an app-update prompt built from an UpdateBean and, depending on its needUpgrade code,
 * offers an optional update, a mandatory update or a chain of promotional dialogs. An update tap
 * either downloads an .apk through xUtils to external storage while filling the progress bar, or
 * opens the upgrade address (falling back to the market page) with a VIEW intent. A downloaded
 * file is handed to the installer only after its package name and signatures match this app, and
 * then the process is killed. For codes other than 0 and 1 the constructor requests a coupon list:
 * a 200 response shows VIpCouponDialog, otherwise GiftBag may show GiftBagDialog. Callers
 * construct, optionally set a dismiss listener, then call show.
 */
package com.zenlador.main.activity.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.model.GiftBagBean;
import com.zenlador.main.activity.modular.home.model.UpdateBean;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Wraps one Dialog and acts as the click listener for all three of its buttons, so every tap is
 * routed through onClick by view id.
 */
public class UpdateDialog implements View.OnClickListener {
    /**
     * Created once in the constructor and shared by show, the cancel button, the dismiss listener
     * and the download callback's onFinished, which closes it when the transfer ends.
     */
    private final Dialog dialog;
    /**
     * Context this instance and its pending callbacks use.
     */
    private Context context;
    /**
     * Only made visible when a download starts; onLoading writes percentages 0 to 100 into it.
     */
    private ProgressBar mProgressBar;
    private TextView mTvUpdateTwo;
    private LinearLayout mLLtwo;
    private String text;

    private UpdateBean mUpdateBean;
    private TextView mCancel;
    private TextView mTVone;

    /**
     * getNeedUpgrade must hold an integer string, because Integer.parseInt throws
     * NumberFormatException on anything else, including null, before the dialog content is set.
     */
    public UpdateDialog(Context context, UpdateBean mUpdateBean) {
        this.context = context;
        this.mUpdateBean = mUpdateBean;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
        mLLtwo = (LinearLayout) inflate.findViewById(R.id.ll_two);
        mTVone = (TextView) inflate.findViewById(R.id.tv_one);
        mTvUpdateTwo = (TextView) inflate.findViewById(R.id.update_two);
        mCancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tvMessage = (TextView) inflate.findViewById(R.id.tv_message);
        mProgressBar = (ProgressBar) inflate.findViewById(R.id.progress);

        tvMessage.setText(mUpdateBean.getDescription());
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        // 0 shows the two-button row (update and cancel) and leaves the dialog cancelable; 1 shows
        // only the single update button and blocks back-press dismissal; any other value, for
        // example 2, changes no visibility and starts the coupon request instead.
        int anInt = Integer.parseInt(mUpdateBean.getNeedUpgrade());
        if (anInt == 0) {
            mLLtwo.setVisibility(View.VISIBLE);
            mTVone.setVisibility(View.GONE);

        } else if (anInt == 1) {
            mLLtwo.setVisibility(View.GONE);
            mTVone.setVisibility(View.VISIBLE);
            dialog.setCancelable(false);
        } else {
            // The update dialog is still fully built here; whether it appears is up to the
            // caller's show call, independent of the coupon chain that runs asynchronously.
            getCouponList();
        }
        dialog.setContentView(inflate);

        mTvUpdateTwo.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mTVone.setOnClickListener(this);
    }

    /**
     * Requests the celebration entry with type argument 0 and shows GiftBagDialog only when the
     * current time lies strictly inside the returned window; request errors and JSON failures end
     * the chain with nothing shown.
     */
    private void GiftBag() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl
                        .getCelebration(ExampleApplication.sharedPreferences.readUserId(),
                                0),
                null, new XUtils3Callback() {
                    private String celetitle;

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response).getJSONObject("result");

                            long begintime = jsonObject.getLong("BeginTime");
                            long endtime = jsonObject.getLong("EndTime");
                            String celeurl = jsonObject.getString("CeleUrl");
                            int id = jsonObject.getInt("ID");
                            String celepic = jsonObject.getString("CelePic");
                            celetitle = jsonObject.getString("CeleTitle");
                            Date date = new Date();

                            Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            Calendar begin = Calendar.getInstance();
                            begin.setTimeInMillis(begintime);

                            Calendar end = Calendar.getInstance();
                            end.setTimeInMillis(endtime);

                            // BeginTime and EndTime are epoch milliseconds and both bounds are
                            // exclusive: with BeginTime 1000 and EndTime 2000, a current time of
                            // 1500 shows the gift dialog, while exactly 1000 or 2000 does not.
                            if (c.after(begin) && c.before(end)) {
                                GiftBagBean bagBean = new GiftBagBean(celeurl, celetitle, celepic, id);
                                GiftBagDialog dialog = new GiftBagDialog(context, bagBean);
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errCode, String err
                    ) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }

    public void show() {
        dialog.show();
    }

    /**
     * Dialog.cancel also dismisses, so this listener fires for the cancel button and for the
     * automatic close after a download.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The update_two and tv_one branches behave the same; the address is lowercased before the
        // suffix test, so ".../App.APK" takes the download path.
        switch (v.getId()) {
            case R.id.update_two:
                if (mUpdateBean.getUpgradeAddress().toLowerCase().endsWith(".apk")) {
                    updateApp(mUpdateBean);
                    // Swaps the single button for the progress bar so it cannot be tapped again
                    // mid-download; in the two-button layout tv_one is already gone.
                    mTVone.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    jumpApp();
                }
                break;
            case R.id.tv_cancel:
                dialog.cancel();
                break;
            case R.id.tv_one:
                if (mUpdateBean.getUpgradeAddress().toLowerCase().endsWith(".apk")) {
                    updateApp(mUpdateBean);
                    mTVone.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    jumpApp();
                }
                break;
        }

    }

    /**
     * 判断应用宝是否已安装,true为安装，false是没有安装
     */
    public boolean isMobile_spExist() {

        // Walks the installed package list linearly, comparing each name case-insensitively with a
        // fixed package id; the first match returns true and an empty list returns false.
        PackageManager manager = context.getPackageManager();

        List pkgList = manager.getInstalledPackages(0);
        for (int j = 0; j < pkgList.size(); j++) {
            PackageInfo pI = (PackageInfo) pkgList.get(j);

            if (pI.packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 调用跳转应用程序
     */
    public void jumpApp() {
        try {
            // If no activity can handle the address, startActivity throws and the fallback opens
            // the market details page for this app's own package; a failure there is only printed.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(mUpdateBean.getUpgradeAddress()));
            context.startActivity(viewIntent);
        } catch (Exception e) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(it);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private void updateApp(UpdateBean mUpdateBean) {
        // Every download lands at the same fixed path in the external storage root, and autoRename
        // is off so xUtils keeps exactly this path, which onFinished and hasSameSigner then read.
        final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/update.apk";
        RequestParams params = new RequestParams(mUpdateBean.getUpgradeAddress());
        params.setAutoRename(false);
        params.setSaveFilePath(path);
        // Callers only reach here after the same .apk test, so the else branch, which opens the
        // address in a viewer, is taken only by other callers.
        boolean b = mUpdateBean.getUpgradeAddress().toLowerCase().endsWith(".apk");
        if (b) {
            x.http().get(params, new Callback.ProgressCallback<File>() {
                // Set only in onSuccess, so onFinished can tell a completed download from an error
                // or cancellation, since it runs after all three.
                private boolean downloaded;

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    if (dialog != null) {
                        if (current != 0) {
                            // Multiplying before dividing keeps precision in long arithmetic:
                            // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25
                            // percent.
                            int pro = (int) (current * 100 / total);
                            mProgressBar.setProgress(pro);
                        } else {
                            mProgressBar.setProgress(0);
                        }
                    }
                }

                @Override
                public void onSuccess(File file) {
                    downloaded = true;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // onFinished runs after success, error or cancel alike. The dialog therefore
                    // always closes, and the install step is reached only after a successful
                    // download. hasSameSigner returns false when no readable APK exists at the path.
                    dialog.cancel();
                    // The installer is launched only for a completed download of an archive with
                    // this app's package name and identical signatures.
                    if (!downloaded || !hasSameSigner(path)) {
                        return;
                    }
                    Intent intent = new Intent();
                    //执行动作
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    //执行的数据类型
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // 给目标应用一个临时授权
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The installer is started before the process is killed, so the install screen
                    // stays while this app's process ends.
                    context.startActivity(intent);
                    //结束掉当前的进程
                    android.os.Process.killProcess(android.os.Process.myPid());

                }
            });
        } else {
            Uri uri = Uri.parse(mUpdateBean.getUpgradeAddress());
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(viewIntent);
        }
    }

    /**
     * Reads the archive's package info with signatures and rejects it when it cannot be parsed,
     * carries no signatures, or names a different package; otherwise it compares the full
     * signature arrays of the installed app and the archive with Arrays.equals, which also
     * requires the same order.
     */
    private boolean hasSameSigner(String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fetches the user's coupons asynchronously; a network error or any status other than 200
     * falls through to GiftBag, so exactly one of the two follow-up paths runs.
     */
    private void getCouponList() {
        OkUtil.getAsyn(InterfaceUrl.getCouponList(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                GiftBag();
            }

            @Override
            public void onResponse(String response, int status, String message, String requestCode, JSONObject startParamsObject, JSONArray startParamsArray) {
                if (status == 200) {
                    JSONObject result = startParamsObject.optJSONObject("result");
                    String couponPic = result.optString("couponPic");
                    JSONArray couponList = result.optJSONArray("couponList");
                    String couponIds = "";
                    // Joins ids with commas: ids 3, 7 and 9 give "3,7,9"; an empty list leaves ""
                    // and the coupon dialog is still shown.
                    for (int i = 0; i < couponList.length(); i++) {
                        JSONObject object = couponList.optJSONObject(i);
                        String couponId = object.optString("id");
                        if (TextUtils.isEmpty(couponIds)) {
                            couponIds = couponId;
                        } else {
                            couponIds = couponIds + "," + couponId;
                        }
                    }
                    VIpCouponDialog vIpCouponDialog = new VIpCouponDialog(context, couponPic, couponIds);
                    vIpCouponDialog.show();
                } else {
                    GiftBag();
                }
            }

        });
    }
}
