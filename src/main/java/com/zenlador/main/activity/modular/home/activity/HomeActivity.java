/*
 * Hosts the home screen: a four-tab pager plus a search bar and bell, download and watched-history
 * icons that each open another activity. Setup runs through the BaseActivity overrides: initView
 * injects views and builds the pager, setListener wires the clicks, and initDataAfter asks for
 * permissions, configures and logs into the Tencent IM SDK, and starts requests for the unread
 * count and dictionary data. All network work goes through HttpXUtils3Manager callbacks, whose
 * results either toggle the bell's selected state or are cached in
 * ExampleApplication.sharedPreferences. mDestroy, set in onDestroy, is the state the pager adapter
 * reads to decide when to drop fragments.
 */
package com.zenlador.main.activity.modular.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConstantManager;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.home.fragment.HomeAlbumFragment;
import com.zenlador.main.activity.modular.home.fragment.HomeReMenFragment;
import com.zenlador.main.activity.modular.home.fragment.HomeTuiJianFragment;
import com.zenlador.main.activity.modular.home.fragment.StartTeacherFragment;
import com.zenlador.main.activity.modular.mine.activity.MyCourseSeenActivity;
import com.zenlador.main.activity.modular.mine.activity.MyDownloadActivity;
import com.zenlador.main.activity.modular.mine.activity.MyMessageActivity;
import com.zenlador.main.activity.modular.search.activity.SeachActivity;
import com.zenlador.main.activity.tencent.FriendshipEvent;
import com.zenlador.main.activity.tencent.GroupEvent;
import com.zenlador.main.activity.tencent.MessageEvent;
import com.zenlador.main.activity.tencent.RefreshEvent;
import com.zenlador.main.activity.utils.PushUtil;
import com.zenlador.main.activity.utils.ScreenUtils;
import com.zenlador.main.activity.widget.dialog.LoadingDialogAnim;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeActivity extends BaseActivity {


    /**
     * These fields are filled by x.view().inject(this) in initView, so they stay null until it has
     * run.
     */
    @ViewInject(R.id.pager)
    ViewPager mPagerViewPager;

    @ViewInject(R.id.tab_title)
    TabLayout mtabTitle;

    @ViewInject(R.id.ll_seach)
    LinearLayout mSeachLL;                  //搜索栏LL

    @ViewInject(R.id.iv_lingdao)
    ImageView mLingDang;                     //铃铛

    @ViewInject(R.id.iv_down)
    ImageView mDown;                    //下载

    @ViewInject(R.id.iv_watched)
    ImageView mWatched;         //看过的内容

    private int currentIndicatorLeft = 0;
    private int currentNavItemWidth;
    private int cardinality;

    /**
     * Tab titles in page order; index i must match the fragment added at index i in getFragment,
     * and the length sets the page count of 4.
     */
    private String[] mTabItems = {"推荐", "热门", "名师", "专题"};
    /**
     * Grows by four on every getFragment call and is never cleared; only its first four entries
     * are ever returned.
     */
    private List<Fragment> fragmentProducts = new ArrayList<>();    //fragment 集合

    private TranslateAnimation animation;

    RadioButton mRadioButton;

    HomeTuiJianFragment homeTuiJianFragment;
    private StartTeacherFragment startTeacherFragment;

    /**
     * Becomes true only in onDestroy; until then destroyItem keeps fragments in range attached.
     */
    private boolean mDestroy;

    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private static final int REQUEST_CODE_PERMISSION_MULTI = 101;


    @Override
    public int bindLayout() {
        return R.layout.activity_home;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Must run before setViewPagerAdapter below reads mPagerViewPager.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        // Copies the stored user id into the static ConstantManager.USERID, which is process-wide
        // shared state.
        ConstantManager.USERID = ExampleApplication.sharedPreferences.readUserId();
        setViewPagerAdapter();
    }

    @Override
    public void initDataAfter() {

        // On API 23 and above only the still-missing permissions are collected; for example, if
        // storage is already granted the list holds only READ_PHONE_STATE.
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionsList.size() == 0){
                initChatDate();
            }else {
                // requestPermissions returns before the user answers, so initChatDate runs at once
                // in both branches without waiting for the result.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),REQUEST_PHONE_PERMISSIONS);
                initChatDate();
            }
        } else {
            initChatDate();
        }
        // Each of the four calls below starts independent work and returns at once, so their
        // callbacks can finish in any order.
        getNOread();
        getCourseFengLei();
        getDictionaries();
        registerP();
    }

    private void registerP(){
        // Asks for the CONTACTS and STORAGE groups under request code 101 with no result callback;
        // when a rationale is due, the library's rationale dialog is shown instead of asking
        // straight away.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(
                        Permission.CONTACTS,
                        Permission.STORAGE)
                .callback(null)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(HomeActivity.this, rationale).show();
                    }
                }).start();
    }

    private void getNOread() {
        // Reads the unread message count for the stored user from the integer field result; for
        // example, 3 selects the bell, while 0 or a negative value clears it.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetMessageAllSize(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int size = jsonObject.getInt("result");
                    if (size > 0) {
                        mLingDang.setSelected(true);
                    } else {
                        mLingDang.setSelected(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setListener() {

        // All four views use this activity as their click listener; widgetClick then picks the
        // target by view id.
        mSeachLL.setOnClickListener(this);
        mLingDang.setOnClickListener(this);
        mDown.setOnClickListener(this);
        mWatched.setOnClickListener(this);


    }

    @Override
    public void widgetClick(View v) {
        Intent intent = null;
        // Each registered view maps to one target activity; the bell also clears its selected
        // state, so the unread marker turns off as the message list opens.
        switch (v.getId()) {
            case R.id.iv_lingdao:
                intent = new Intent(this, MyMessageActivity.class);
                mLingDang.setSelected(false);
                break;
            case R.id.ll_seach:
                intent = new Intent(this, SeachActivity.class);
                break;
            case R.id.iv_down:
                intent = new Intent(this, MyDownloadActivity.class);
                break;
            case R.id.iv_watched:
                intent = new Intent(this, MyCourseSeenActivity.class);
                break;
        }
        startActivity(intent);
    }


    //    定义适配器
    private void setViewPagerAdapter() {
        mPagerViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public int getCount() {
                return mTabItems.length;
            }

            //            超出范围或页面已销毁时才移除fragment
            @Override
            public void destroyItem(ViewGroup container,int position,Object object){
                // super.destroyItem is not called, so pages scrolled away stay attached; a
                // fragment is removed only for a position at or past getCount() (4) or after
                // onDestroy has set mDestroy.
                if(position>=getCount()||mDestroy){
                    FragmentManager manager =((Fragment)object).getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment)object);
                    trans.commit();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabItems[position];
            }

        });
        // With four pages, a limit of 3 keeps every other page within reach of the current one, so
        // all four stay built.
        mPagerViewPager.setOffscreenPageLimit(3);

//        将TabLayout与ViewPager连接起来
        mtabTitle.setupWithViewPager(mPagerViewPager);
        ScreenUtils.setIndicator(this, mtabTitle, 30, 30);

    }

    //    根据位置返回对应的fragment
    private Fragment getFragment(int position) {
        // Each call builds a fresh set of all four fragments and appends them, but get(position)
        // reads from the first four entries, so the pager always receives fragments from the first
        // call. Example: a first getItem(0) fills indices 0-3 and returns index 0; a later
        // getItem(2) grows the list to 8 and still returns index 2 from that first set. The two
        // fields are overwritten with the newest instances each time.
        homeTuiJianFragment = new HomeTuiJianFragment();
        startTeacherFragment = new StartTeacherFragment();
        HomeAlbumFragment homeAlbumFragment = new HomeAlbumFragment();
        HomeReMenFragment homeReMenFragment = new HomeReMenFragment();
        // Only the new recommend fragment gets arguments, with ID set to the title of the
        // requested position, for example 名师 for position 2.
        Bundle bundle = new Bundle();
        bundle.putString("ID", mTabItems[position]);
        homeTuiJianFragment.setArguments(bundle);
        fragmentProducts.add(homeTuiJianFragment);
        fragmentProducts.add(homeReMenFragment);
        fragmentProducts.add(startTeacherFragment);
        fragmentProducts.add(homeAlbumFragment);
        return fragmentProducts.get(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy, so any later destroyItem calls from the pager remove their
        // fragments.
        mDestroy = true;
    }

    //    切换到其他fragment
    public void switchFragment(int i) {
        // The index should be 0 to 3, matching mTabItems; ViewPager clamps values outside the page
        // range.
        mPagerViewPager.setCurrentItem(i);
    }

    private void getCourseFengLei() {
        // Shows the loading dialog, which onError and onFinished both dismiss; getDictionaries
        // shows it again right after, so the two requests run together.
        LoadingDialogAnim.show(mContext);
       HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getDictionary("KECHENGFENLEI"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.i("initlistdata", "onSuccess: "+result);
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the result array is stored, re-serialised as a JSON string; a response
                    // without it is logged and nothing is saved.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    String json = jsonArray.toString();
                    ExampleApplication.sharedPreferences.saveCourseFenLei(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    private void getDictionaries() {
        LoadingDialogAnim.show(mContext);

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.getDictionaries("SHIHERENQUN,KECHENGGESHI,JIAGEQUJIAN"), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // Unlike getCourseFengLei, the whole raw response is stored without parsing; it
                // answers for the three dictionary codes joined by commas in the request.
                ExampleApplication.sharedPreferences.saveScreenFenLei(result);
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }


    private void initChatDate() {
//  配置 SDK 一些设置
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {

            @Override
            public void onForceOffline() {
//拔掉线
            }

            @Override
            public void onUserSigExpired() {
//票据过期
            }
        }).setConnectionListener(new TIMConnListener() { @Override
        public void onConnected() { }

            @Override
            public void onDisconnected(int i, String s) {

            }

            @Override
            public void onWifiNeedAuth(String s) {

            }
        });
//  设置刷新监听
        RefreshEvent.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);
//替换上述默认设置
        TIMManager.getInstance().setUserConfig(userConfig);

        // Fetches the user signature from the string field result, then logs into IM with the
        // stored user id and that signature.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCompanyIndex(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String usersign = jsonObject.getString("result");

                    TIMManager.getInstance().login(ExampleApplication.sharedPreferences.readUserId(), usersign, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess() {
                            // After a successful login the push and message singletons are
                            // accessed, then the current offline push settings are fetched and
                            // written back unchanged.
                            PushUtil.getInstance();
                            MessageEvent.getInstance();
//              离线推送设置
                            TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                                    TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    // A response without a string result skips the login entirely; the failure
                    // callbacks in this chain do nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code,String message) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


}
