/*
 * Runs the settings screen. It binds the injected views and fills in the app version, the current
 * cache size and the two saved watch and download switches, then asks the server for the
 * customer-service text. Clicks on the rows go through widgetClick, either to other screens or to
 * one of three centered confirmation dialogs, each built the same way from an inflated layout. The
 * customer-service label is shared state: getSet writes the server's text into it, and the call
 * dialog later reads it back as the text to pass to startCall. Checkbox changes are written
 * straight to the app-wide preferences.
 */
package com.zenlador.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.ActivityManager;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.modular.index.activity.LoginActivity;
import com.zenlador.main.activity.modular.others.TextDescriptionActivity;
import com.zenlador.main.activity.utils.CommonUtils;
import com.zenlador.main.activity.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The class acts as its own checkbox listener. It gets the click-listener role through
 * BaseActivity, because setListener passes this to setOnClickListener and this class declares only
 * the checked-change interface.
 */
public class UserSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.imageview_finish)
    private ImageView imageview_finish;
    //第一个布局
    @ViewInject(R.id.rl_account_safety)
    private RelativeLayout rl_account_safety;
    //清除缓存
    @ViewInject(R.id.rl_clear_catch)
    private RelativeLayout rl_clear_catch;
    //    软件版本
    @ViewInject(R.id.rl_versioncode)
    private RelativeLayout rl_versioncode;
    //客服电话
    @ViewInject(R.id.rl_customer_service)
    private RelativeLayout rl_customer_service;
    //    关于云学
    @ViewInject(R.id.rl_about)
    private RelativeLayout rl_about;
    //    注册协议
    @ViewInject(R.id.rl_reg)
    private RelativeLayout rl_reg;
    //    隐私政策
    @ViewInject(R.id.rl_pri)
    private RelativeLayout rl_pri;


    @ViewInject(R.id.te_title)
    private TextView te_title;

    //    软件版本号
    @ViewInject(R.id.te_versioncode)
    private TextView te_versioncode;
    //    清除缓存
    @ViewInject(R.id.te_catch)
    private TextView te_catch;

    @ViewInject(R.id.te_customer_service)
    private TextView te_customer_service;


    //    看视频选择
    @ViewInject(R.id.cb_watch)
    private CheckBox cb_watch;
    //下载选择
    @ViewInject(R.id.cb_download)
    private CheckBox cb_download;

    //    退出登录
    @ViewInject(R.id.but_out_login)
    private Button but_out_login;


    /**
     * Holds the cache size text computed on the latest clear-cache click. It is compared against
     * "0KB" to choose between a toast and the confirmation dialog.
     */
    private String cetch;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        // Must run before any injected field is touched, since every @ViewInject field stays null
        // until xUtils injects it.
        x.view().inject(this);
        // Sets the result code returned to whichever screen started this one for a result.
        setResult(1235);
        te_title.setText("系统设置");
        Toolbar toolbar = findViewById(R.id.toolbar_title_text);
        changeStatusBarTextColor(true);
        // Passes the toolbar and the F2 color resource to the base class's translucent-bar helper,
        // after the status-bar text has been set to dark.
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.F2)
        );

        Intent intent = getIntent();

        //软件版本
        String version = "";
        // If the package lookup throws, version stays "" and the version label is left blank.
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        te_versioncode.setText(version);


        // Any failure while measuring the cache falls back to showing 0KB, which is the same text
        // the clear-cache click treats as an empty cache.
        try {
            te_catch.setText(CommonUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
            te_catch.setText("0KB");
        }

        // Restores both switches from the app-wide preferences; onCheckedChanged writes them back
        // through the matching Save methods.
        cb_watch.setChecked(ExampleApplication.sharedPreferences.getisAgreewatch());
        cb_download.setChecked(ExampleApplication.sharedPreferences.getisAgreedownload());

    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so passing LIGHT_STATUS_BAR alone gives
     * dark status-bar content. Below API 24 the call is skipped and the system default stays.
     */
    private void changeStatusBarTextColor(boolean isBlack) {
        if (Build.VERSION.SDK_INT > 23) {
            //  深色字体
            if (isBlack) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //  白色字体
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }


    @Override
    public void initDataAfter() {
        // Starts two independent asynchronous requests, and their callbacks may arrive in either
        // order.
        getSet();
        getServicePhones();
    }

    //获取客服电话
    private void getServicePhones() {
        OkUtil.getAsyn(InterfaceUrl.getServicePhone(), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int httpCode, String code, String msg, JSONObject responseData, JSONArray results) {
                responseData.optString("result");
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });

    }

    /**
     * Fetches the setup entry keyed Service_Phone and shows the Description of the first object in
     * its result array. For example, a result of [{"Description":"X"}] sets the label to X.
     * optString gives "" when Description is absent, so the label is then blank.
     */
    private void getSet() {
        OkUtil.getAsyn(InterfaceUrl.getSetup("Service_Phone"), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int httpCode, String code, String msg, JSONObject responseData, JSONArray results) {
                JSONArray array = responseData.optJSONArray("result");
                JSONObject jsonObject = array.optJSONObject(0);
                String description = jsonObject.optString("Description");
                te_customer_service.setText(description + "");

            }

            // Errors are ignored, so the label keeps whatever text the layout gave it.
            @Override
            public void onError(Request request, Exception e) {

            }
        });

    }

    @Override
    public void setListener() {
        // The back image and every row report to this activity, and widgetClick dispatches on the
        // clicked view's id.
        imageview_finish.setOnClickListener(this);

        rl_account_safety.setOnClickListener(this);
        rl_clear_catch.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_reg.setOnClickListener(this);
        rl_pri.setOnClickListener(this);
        rl_versioncode.setOnClickListener(this);

        rl_customer_service.setOnClickListener(this);
        but_out_login.setOnClickListener(this);
        cb_watch.setOnCheckedChangeListener(this);
        cb_download.setOnCheckedChangeListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
            //账户与安全
            case R.id.rl_account_safety:
                startActivity(new Intent(UserSetActivity.this, AccountAndSafeActivity.class));
                break;
            //清除缓存
            case R.id.rl_clear_catch:
                // Measures the cache again at click time instead of reading te_catch, so the
                // choice reflects the current cache.
                try {
                    cetch = CommonUtils.getTotalCacheSize(UserSetActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    cetch = "0KB";
                }
                // This is an exact string match. Only the literal "0KB", which is also the
                // fallback on any error, counts as empty; any other formatted size opens the
                // confirmation dialog.
                if (cetch.equals("0KB")) {
                    ToastUtils.showToast("当前还没有缓存哦");
                } else {
                    createClearCatchDialog();
                }

                break;
            //客服电话
            case R.id.rl_customer_service:
                createCallPhoneDialog();
                break;
            //关于云学
            case R.id.rl_about:
                // Each text page reuses TextDescriptionActivity and differs only by the title and
                // texttype extras passed along.
                Intent intent = new Intent(UserSetActivity.this, TextDescriptionActivity.class);
                intent.putExtra("title", "关于云学");
                intent.putExtra("texttype", 8);
                startActivity(intent);
                break;
            //注册协议
            case R.id.rl_reg:
                startActivity(new Intent(UserSetActivity.this, TextDescriptionActivity.class)
                        .putExtra("title", "服务协议")
                        .putExtra("texttype", 9));

                break;

            //隐私政策
            case R.id.rl_pri:
                startActivity(new Intent(UserSetActivity.this, TextDescriptionActivity.class)
                        .putExtra("title", "隐私政策")
                        .putExtra("texttype", 15));

                break;
            //退出登录
            case R.id.but_out_login:
                createOutLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch is saved as soon as it changes, so there is no separate save step when the
        // screen closes.
        switch (buttonView.getId()) {
            case R.id.cb_download:
                if (isChecked == true) {
                    ExampleApplication.sharedPreferences.Saveisagreedownload(true);
                } else {
                    ExampleApplication.sharedPreferences.Saveisagreedownload(false);
                }
                break;

            case R.id.cb_watch:
                if (isChecked == true) {
                    ExampleApplication.sharedPreferences.Saveisagreewatch(true);
                } else {
                    ExampleApplication.sharedPreferences.Saveisagreewatch(false);
                }
                break;
        }
    }

    /**
     * Builds the logout dialog. Confirming runs these steps in order: dismiss the dialog, cancel
     * every notification this app has posted, clear the stored preferences, pop the tracked
     * activity stack, open LoginActivity and finish this screen.
     */
    public void createOutLogin() {
        final Dialog mShareDialog = new Dialog(UserSetActivity.this, R.style.dialog_bottom_full);
        // Back press and touches outside both cancel, which just closes the dialog with no action.
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View views = View.inflate(UserSetActivity.this, R.layout.dialog_outlogin, null);

        RelativeLayout rl_cancel = (RelativeLayout) views.findViewById(R.id.rl_cancel);
        RelativeLayout rl_ok = (RelativeLayout) views.findViewById(R.id.rl_ok);

        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed while the activity is still alive, before finish tears its window
                // down.
                mShareDialog.dismiss();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                ExampleApplication.sharedPreferences.clearShare();
                ActivityManager.getScreenManager().popAllActivity();
                Intent intent = new Intent(UserSetActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });
        // The content is set on the window before setLayout. MATCH_PARENT width with WRAP_CONTENT
        // height gives a full-width dialog as tall as its layout.
        window.setContentView(views);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }


    public void createClearCatchDialog() {
        final Dialog mShareDialog = new Dialog(UserSetActivity.this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View views = View.inflate(UserSetActivity.this, R.layout.dialog_clear_catch, null);

        TextView tv = (TextView) views.findViewById(R.id.te_2);
        RelativeLayout rl_cancel = (RelativeLayout) views.findViewById(R.id.rl_cancel);
        RelativeLayout rl_ok = (RelativeLayout) views.findViewById(R.id.rl_ok);

        // Replaces the prompt text that comes with the inflated layout.
        tv.setText("确定清除缓存？");
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.clearAllCache(UserSetActivity.this);
                // The label is set to 0KB without measuring again; the next clear-cache click
                // measures anyway.
                te_catch.setText("0KB");
                mShareDialog.dismiss();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });
        window.setContentView(views);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

    /**
     * Shows the customer-service text and, on confirm, passes that same text to startCall. If
     * getSet has not answered yet, both use whatever the label held before.
     */
    public void createCallPhoneDialog() {
        final Dialog mShareDialog = new Dialog(UserSetActivity.this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View views = View.inflate(UserSetActivity.this, R.layout.dialog_call_phone, null);

        TextView tv_text = (TextView) views.findViewById(R.id.te_text);
        RelativeLayout rl_cancel = (RelativeLayout) views.findViewById(R.id.rl_cancel);
        RelativeLayout rl_ok = (RelativeLayout) views.findViewById(R.id.rl_ok);
        tv_text.setText(te_customer_service.getText().toString());
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
                startCall(te_customer_service.getText().toString());
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareDialog.dismiss();
            }
        });
        window.setContentView(views);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mShareDialog.show();
    }

}
