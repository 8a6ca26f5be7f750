/*
 * Runs a splash screen that can show an advertisement with a skip countdown, then routes to login,
 * the welcome pages or the main screen. On first launch a consent dialog must be accepted before
 * the SDK is initialized and the splash flow runs; declining closes the screen. A background
 * thread checks the elapsed time against sleepTime once a second. Meanwhile getNotes may replace
 * sleepTime and restart start when the ad response arrives, and a tap on the skip text sets
 * isJump. When the wait ends, intentNext picks the destination from the stored user id and the
 * guide flag, then finishes this screen.
 */
package com.zenlador.main.activity.modular.index.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.csbeans.KeyBean;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.csutils.SharedpUtil;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.utils.CommonUtils;

import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class IndexActivity extends BaseActivity {
    @ViewInject(R.id.te_tguangao)
    private TextView te_tguangao;
    @ViewInject(R.id.img_guangao)
    private ImageView img_guangao;
    private Timer timer;
    /**
     * Both are milliseconds; start stays 0 until an ad response with a positive duration sets it.
     */
    private long start, end;
    private int time;
    private int jumpType = 0;
    boolean isJump = false;//判断是否点跳转
    public static String registrationID;
    private int sleepTime = 3000;//默认启动页的停留时间

    @Override
    protected void setPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the launcher brings an already running task to the front, this extra splash
        // instance closes at once instead of showing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish(); // finish掉此Activity界面，不显示
            return;
        }
        setContentView(R.layout.activity_index);
        x.view().inject(this);
        CommonUtils.setIsfull(this, true);

        te_tguangao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJump = true;
            }
        });
        initText();
    }

    private void initText() {
        // KeyBean.pri records that the consent dialog was accepted; until it is set, neither
        // initSDK nor initView runs from here.
        if (!SharedpUtil.getBoolean(KeyBean.pri, false)) {
            showUpdate(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                    // The flag is stored first so the dialog is not shown on later launches; then
                    // the SDK is initialized and the splash flow starts.
                    SharedpUtil.putBoolean(KeyBean.pri, true);
                    ExampleApplication.getInstance().initSDK();
                    initView();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                    finish();
                }
            });
        } else {
            initView();
        }
    }

    private void initView() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNotes();
                // The loop runs until sleepTime has passed since start, the skip text is tapped,
                // the countdown reaches 0 or the thread is interrupted. If no ad response has set
                // start by the first check, end - start equals the full clock time and the loop
                // ends after one second. A tap is noticed at the next one-second check.
                while (end - start < sleepTime && !isJump) {
                    try {
                        Thread.sleep(1000);
                        end = System.currentTimeMillis();
                        // Whole seconds left, truncated: with sleepTime 5000 and 2300 ms since
                        // start, this is 2700 / 1000 = 2, shown as 跳过2. abs keeps the value
                        // non-negative once the deadline has passed.
                        long secondsLeft = Math.abs(sleepTime + start - end) / 1000;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (te_tguangao.isShown())
                                    te_tguangao.setText("跳过" + secondsLeft);
                            }
                        });
                        if (secondsLeft == 0)
                            break;
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                // Runs however the loop ended (timeout, skip or interruption), unless the screen
                // is already closing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing())
                            intentNext();
                    }
                });
            }
        }).start();
    }

    /**
     * 获取广告图跳转的url
     */
    private void getNotes() {
        showLog("开始获取");
        OkUtil.getAsyn(InterfaceUrl.getNotes(0), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int code, String msg, String res, JSONObject JSONresult, JSONArray JSONArRes) {
                // Only code 200 is handled; errors and non-positive durations leave sleepTime at
                // 3000 and start at 0.
                if (code == 200) {
                    JSONObject object = JSONresult.optJSONObject("result");
                    jumpType = object.optInt("JumpType");
                    int ADDuration = object.optInt("ADDuration");
                    if (ADDuration > 0) {
                        te_tguangao.setVisibility(View.VISIBLE);
                        te_tguangao.setText("跳过" + ADDuration);
                        // ADDuration is in seconds, so 5 gives sleepTime 5000; start is reset here
                        // so the wait is measured from the response.
                        sleepTime = ADDuration * 1000;
                        start = System.currentTimeMillis();
                        String ird = object.optString("Url");
                        // The image load is skipped for an empty Url or once the screen is
                        // finishing.
                        if (!isFinishing() && !TextUtils.isEmpty(ird))
                            Glide.with(IndexActivity.this).load(ird)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(img_guangao);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * 跳转初始页面
     */
    private void intentNext() {
        // An empty stored user id means no login. Then KeyBean.yindao being set sends the user to
        // LoginActivity, otherwise to WelcomePageActivity. A stored id goes straight to
        // MainActivity.
        if (ExampleApplication.sharedPreferences.readUserId().equals("")) {
            if (SharedpUtil.getBoolean(KeyBean.yindao, false))
                startActivity(new Intent(IndexActivity.this, LoginActivity.class));
            else {
                startActivity(new Intent(IndexActivity.this, WelcomePageActivity.class));
            }
        } else {
            startActivity(new Intent(IndexActivity.this, MainActivity.class));
        }
        // Finishing removes the splash from the back stack whichever screen was started.
        finish();
    }

    protected void changIcon() {
        PackageManager pm = this.getPackageManager();
        // Disables this activity's component and enables a second named component, both with
        // DONT_KILL_APP so the running process survives the switch.
        pm.setComponentEnabledSetting(this.getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.yunxuekeji.yunxue.newsLuncherActivity")
                , PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null) {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            }
        }

    }
}
