/*
 * Hosts the three main tabs as fragments, adds them once and switches them by hide and show, and
 * opens the VIP screen from the middle button. At startup it asks for runtime permissions, fetches
 * shared configuration and the user's info, and starts a request chain: upgrade check, then a
 * popup list whose entries are shown one after another. GiftBag and lastDialog form a second
 * chain: a celebration dialog while its time window is open, otherwise a final jump dialog. The
 * fragments and tables lists share indices with currentIndex, and a back press pressed twice
 * within two seconds exits the process.
 */
package com.zenlador.main.activity.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.contract.MainContract;
import com.zenlador.main.activity.activities.presenter.MainPresenter;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.base.PressionListener;
import com.zenlador.main.activity.csbase.BaseActivity;
import com.zenlador.main.activity.cslistener.OnDarkChangeListener;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.csutils.OkUtil;
import com.zenlador.main.activity.fragments.ClassFragment;
import com.zenlador.main.activity.fragments.FirstFragment;
import com.zenlador.main.activity.fragments.MeFragment;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivity;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.modular.home.model.GiftBagBean;
import com.zenlador.main.activity.modular.home.model.UpdateBean;
import com.zenlador.main.activity.modular.mine.activity.UserSetActivity;
import com.zenlador.main.activity.modular.others.WebActivity;
import com.zenlador.main.activity.modular.search.activity.SearchAcitivity;
import com.zenlador.main.activity.service.MusicReciver;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.SystemUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.AllDialog;
import com.zenlador.main.activity.widget.dialog.GiftBagDialog;
import com.zenlador.main.activity.widget.dialog.PushDialog;
import com.zenlador.main.activity.widget.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity<MainPresenter> implements View.OnClickListener, MainContract.View {
    @ViewInject(R.id.main_1)
    TextView main_1;
    @ViewInject(R.id.main_3)
    TextView main_3;
    @ViewInject(R.id.main_4)
    TextView main_4;
    @ViewInject(R.id.main_5)
    TextView main_5;
    @ViewInject(R.id.main_frame)
    FrameLayout main_frame;
    @ViewInject(R.id.main_ll)
    LinearLayout main_ll;
    @ViewInject(R.id.main_statuTop)
    View main_statuTop;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
     * press always shows it.
     */
    private long exitTime = 0;
    private int mFinalCount;
    /**
     * Read only by the img_set branch of onClick; while null or empty that branch opens nothing.
     */
    private String page = null;
    /**
     * Index of the visible tab into both fragments and tables: 0 home, 1 class, 2 me.
     */
    int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before inject, and inject must run before setStatuTop and initView,
        // which use the injected views.
        setContentView(R.layout.activity_main1);
        x.view().inject(this);
        setStatuTop(main_statuTop);
        initView();
        initData();
        getPressions();


    }


    /**
     * Only on API 23 and above: requests storage and camera permissions, retries once on denial
     * and logs each permission still denied. After a first-time grant it asks for the
     * install-packages permission with request code 1. Older versions request nothing.
     */
    public void getPressions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPression = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA};
            requestRunTimePression(this, mPression, new PressionListener() {
                @Override
                public void onFailure(List<String> deniedPermissions) {
                    // Second and last attempt; its denial is only logged.
                    requestRunTimePression(MainActivity.this, mPression, new PressionListener() {

                        @Override
                        public void onFailure(List<String> deniedPermissions) {
                            for (int i = 0; i < deniedPermissions.size(); i++) {
                                CsUtil.e("权限被拒绝" + deniedPermissions.get(i));

                            }
                        }

                        @Override
                        public void onGranted() {

                        }
                    });
                }

                @Override
                public void onGranted() {
                    String[] permissions = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
                    MainActivity.this.requestPermissions(permissions, 1);

                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the floating window first, then shows it again only while the music flag is set,
        // so it ends up visible exactly when music is playing.
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }

        if (MusicReciver.isStart) {
            if (FloatWindow.get() != null) {
                FloatWindow.get().show();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    /**
     * 接收消息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1235 is forwarded, to the home fragment; MapActivity passes the same
        // code back up. All other results are dropped.
        if (resultCode == 1235) {//喜欢修改返回
            CsUtil.e("喜欢修改返回");
            if (firstFragment != null) {
                firstFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Kept in a field so onActivityResult can reach it.
        firstFragment = new FirstFragment();
        ClassFragment classFragment = new ClassFragment();
        MeFragment meFragment = new MeFragment();
        firstFragment.setOnDarkChangeListener(new OnDarkChangeListener() {
            @Override
            public void onDarkChange(boolean dark) {
                // The dark flag is applied only while this fragment is the visible tab, so a
                // hidden fragment cannot change the status bar.
                if (currentIndex == 0) {
                    currentDark = dark;
                    setStatuDark(currentDark);
                }
            }
        });
        meFragment.setOnDarkChangeListener(new OnDarkChangeListener() {
            @Override
            public void onDarkChange(boolean dark) {
                if (currentIndex == 2) {
                    currentDark = dark;
                    setStatuDark(currentDark);
                }
            }
        });
        // Order must match tables below: index 0, 1 and 2 of each list belong to the same tab, and
        // refreshTable relies on that.
        fragments.add(firstFragment);
        fragments.add(classFragment);
        fragments.add(meFragment);
        // All three are added at once and only home is shown; later switches just hide and show,
        // so each fragment keeps its state.
        getSupportFragmentManager().beginTransaction().add(R.id.main_frame, firstFragment)
                .add(R.id.main_frame, classFragment)
                .add(R.id.main_frame, meFragment)
                .show(firstFragment)
                .hide(classFragment)
                .hide(meFragment).commit();
        // main_3 is left out because it opens the VIP screen instead of switching tabs.
        tables.add(main_1);
        tables.add(main_4);
        tables.add(main_5);

        main_1.setOnClickListener(this);
        main_3.setOnClickListener(this);
        main_4.setOnClickListener(this);
        main_5.setOnClickListener(this);
        // Selection is set directly because refreshTable(0) returns at once while currentIndex is
        // already 0.
        tables.get(0).setSelected(true);
        refreshTable(0);

    }

    /**
     * Last status-bar darkness reported by the home or me fragment while it was visible.
     */
    boolean currentDark = false;

    /**
     * 加载数据
     */
    public void initData() {
        // UpDate starts the popup chain; the info and configuration requests run alongside it.
        UpDate();
        presenter.getMyInfo();

        getConfigure();

    }

    //获取所有配置信息
    private void getConfigure() {
        // On success stores the result array as a string in shared preferences; a parse error or
        // missing array only logs, and network errors are ignored.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getConfigure("Share"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String res = obj.getJSONArray("result").toString();
                    ExampleApplication.sharedPreferences.saveShare(res);//存储
                    CsUtil.e("获取配置信息正确" + result);
                } catch (JSONException e) {
                    CsUtil.e("获取配置信息错误" + result);
                }
            }

            @Override
            public void onError(int code, String result) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void setPresenter() {
        presenter = MainPresenter.getPresenter();
    }

    @Override
    public void getMyInfoSuccess() {

    }

    @Override
    public void getVipInfoSuccess() {

    }

    //检查升级
    private void UpDate() {
        //请求数据
        OkUtil.getAsyn(InterfaceUrl.getUpDate("" + SystemUtils.getAppVersionName(this)), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                getCouponList();
            }

            @Override
            public void onResponse(String response, int resultCode, String resultTip, String type, JSONObject jsonObject, JSONArray jsonArray) {
                //解析数据
                if (resultCode == 200) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result == null) result = new JSONObject();
                    String needUpgrade = result.optString("needUpgrade");
                    String upgradeAddress = result.optString("upgradeAddress");
                    String description = result.optString("description");
                    // Any value other than 2 shows the update dialog and ends the chain here; 2, or
                    // a missing or non-numeric value, moves on to the popup list.
                    if (result.optInt("needUpgrade", 2) != 2) {
                        // needUpgrade is passed as the raw string, while the check above reads it
                        // as an int.
                        UpdateBean updateBean = new UpdateBean(description, upgradeAddress, needUpgrade);
                        UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, updateBean);
                        updateDialog.show();
                    } else {
                        getCouponList();
                    }
                } else {
                    getCouponList();
                }
            }
        });
    }

    /**
     * dialogs holds the popup entries of the latest response in server order; shows holds those
     * already displayed, so shows.size() is the index of the next entry.
     */
    ArrayList<JSONObject> dialogs = new ArrayList<>();
    ArrayList<JSONObject> shows = new ArrayList<>();

    //获取弹窗列表
    private void getDialog() {
        //请求数据
        OkUtil.getAsyn(InterfaceUrl.getDialog(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onResponse(String response, int resultCode, String resultTip, String type, JSONObject jsonObject, JSONArray jsonArray) {
                //解析数据
                dialogs.clear();
                shows.clear();
                if (resultCode == 200) {
                    JSONArray jsonArr = jsonObject.optJSONArray("result");
                    if (jsonArr == null) jsonArr = new JSONArray();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.optJSONObject(i);
                        if (jsonObj != null) {
                            dialogs.add(jsonObj);
                        }
                    }
                    // Runs only on code 200; on errors nothing is shown.
                    showDialogs();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Shows the entry at index shows.size() and records it. With three entries, calls show 0, 1
     * and 2, then sizes match and it stops. A dialog closed with canceledOnTouchOutside true ends
     * the sequence early.
     */
    private void showDialogs() {
        if (dialogs.size() > 0) {
            if (dialogs.size() > shows.size()) {
                JSONObject obj = dialogs.get(shows.size());
                shows.add(obj);
                AllDialog allDialog = new AllDialog(this, obj, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick(boolean canceledOnTouchOutside) {
                        if (!canceledOnTouchOutside) {
                            showDialogs();
                        }
                    }
                });
                allDialog.show();
            }
        }
    }


    /**
     * In this file it only starts the popup-list request.
     */
    private void getCouponList() {
        getDialog();
    }


    //奖励
    final void GiftBag() {
        OkUtil.getAsyn(InterfaceUrl.getCelebration(ExampleApplication.sharedPreferences.readUserId(), 1), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                lastDialog();
            }

            @Override
            public void onResponse(String response, int resultCode, String resultTip, String type, JSONObject jsonObject, JSONArray jsonArray) {
                if (resultCode == 200) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result == null) result = new JSONObject();
                    // optLong gives 0 for a missing field, so a result without times has begin and
                    // end at 0 and goes to lastDialog.
                    long beginTime = result.optLong("BeginTime");
                    long endTime = result.optLong("EndTime");
                    String celeUrl = result.optString("CeleUrl");
                    int id = result.optInt("ID");
                    String celePic = result.optString("CelePic");
                    String celeTitle = result.optString("CeleTitle");
                    String celeContent = result.optString("CeleContent");
                    // BeginTime 开始时间戳，EndTime 结束时间戳
                    Date date = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    Calendar beginTimel = Calendar.getInstance();
                    beginTimel.setTimeInMillis(beginTime);
                    Calendar endTimel = Calendar.getInstance();
                    endTimel.setTimeInMillis(endTime);
                    // Both bounds are strict: with BeginTime 1000 and EndTime 5000, now 3000 shows
                    // the gift dialog, while now exactly 5000 goes to lastDialog.
                    if (calendar.after(beginTimel) && calendar.before(endTimel)) {
                        GiftBagBean giftBagBean = new GiftBagBean(celeUrl, celeTitle, celePic, id);
                        GiftBagDialog giftBagDialog = new GiftBagDialog(MainActivity.this, giftBagBean);
                        giftBagDialog.show();
                    } else {
                        lastDialog();
                    }

                } else {
                    lastDialog();
                }
            }
        });
    }

    //弹窗通用跳转链接
    public void lastDialog() {
        //请求数据
        OkUtil.getAsyn(InterfaceUrl.getLastDiolog(ExampleApplication.sharedPreferences.readUserId()), null, new OkUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response, int resultCode, String resultTip, String type, JSONObject jsonObject, JSONArray jsonArray) {
                CsUtil.e("lastDialog" + response);
                //解析数据
                if (resultCode == 200) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null) {
                        int JumpType = result.optInt("JumpType");//跳转类型
                        String Title = result.optString("Title");
                        String JumpTo = result.optString("JumpTo");
                        String ImgUrl = result.optString("ImgUrl");
                        String text = Title;
                        // For jump types 6 and 7 the dialog text comes from OtherEx1 instead of
                        // Title.
                        if (JumpType == 6 || JumpType == 7) {
                            text = result.optString("OtherEx1");
                        }
                        new PushDialog(MainActivity.this, JumpType, JumpTo, ImgUrl, text).show();
                    }

                }
            }
        });
    }

    FirstFragment firstFragment;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab buttons in the same order as fragments; main_3 is not among them.
     */
    private List<TextView> tables = new ArrayList<TextView>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Opens the VIP purchase page for the current user with PlatformType 2.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", InterfaceUrl.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId() + "&PlatformType=2");
                intent.putExtra("titles", "开通会员");
                startActivity(intent);
                break;
            case R.id.main_1:
                refreshTable(0);
                break;
            case R.id.main_3:
                // The middle button does not change currentIndex; it opens the VIP activity.
                jumpVip();
                break;
            case R.id.main_4:
                refreshTable(1);
                break;
            case R.id.main_5:
                refreshTable(2);
                break;
            case R.id.img_set://设置
                // Opens settings when page is "mine" and search when page is "vip"; any other
                // value does nothing.
                if (!StringUtils.isEmpty(page) && page.equals("mine")) {
                    startActivity(new Intent(this, UserSetActivity.class));
                } else if (!StringUtils.isEmpty(page) && page.equals("vip")) {
                    startActivity(new Intent(this, SearchAcitivity.class));
                }
                break;
            default:
                break;

        }
    }

    /**
     * Does nothing when index is already current. Otherwise it swaps the selected button and hides
     * the old fragment while showing the new one. commitAllowingStateLoss avoids an exception if
     * called after state is saved. Tab 1 forces a dark status bar; tabs 0 and 2 keep the current
     * one until their fragment reports a change.
     */
    public void refreshTable(int index) {
        if (currentIndex != index) {
            tables.get(currentIndex).setSelected(false);
            tables.get(index).setSelected(true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments.get(currentIndex));
            transaction.show(fragments.get(index));
            transaction.commitAllowingStateLoss();
            currentIndex = index;

            if (currentIndex == 1) {
                setStatuDark(true);
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key-down is handled here; true consumes it, so the default back action never
        // runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // A first press, or one more than 2000 ms after the last, shows the toast and restarts
            // the window. Pressed at 10000 and again at 11500 the app exits; again at 12500
            // instead, the toast shows once more.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Clears all of the app's notifications before finishing and ending the process.
                NotificationManager manager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
                manager.cancelAll();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Switches to the home tab; public so other screens can call it.
     */
    public void jumpHomeTujian() {
        refreshTable(0);
    }

    public void jumpVip() {
        startActivity(new Intent(this, BottomMenuVipActivity.class));
    }


}
