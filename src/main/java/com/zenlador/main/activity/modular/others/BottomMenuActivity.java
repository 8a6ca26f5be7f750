/*
 * Hosts the main screen as a TabHost with five embedded activities and a bottom radio group that
 * switches between them, updating the shared toolbar, the title and the page marker that decides
 * what the toolbar's right icon opens. initView injects the annotated views, builds the tabs,
 * selects home and requests the user profile. initDataAfter then asks the server whether an update
 * is needed and, only when it is not, requests a gift-bag promotion shown inside its time window.
 * Tab switches slide left or right depending on whether the target tab's index is lower or higher
 * than the current one. The VIP tab is reached through its own button or jumpVip rather than
 * through the radio group's checked change.
 */
package com.zenlador.main.activity.modular.others;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlador.main.activity.R;
import com.zenlador.main.activity.base.BaseTableActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.configure.ConfigEnvironmental;
import com.zenlador.main.activity.https.HttpXUtils3Manager;
import com.zenlador.main.activity.https.InterfaceUrl;
import com.zenlador.main.activity.https.XUtils3Callback;
import com.zenlador.main.activity.modular.bottommentvip.activity.BottomMenuVipActivity;
import com.zenlador.main.activity.modular.classification.activity.ClassificationActivity;
import com.zenlador.main.activity.modular.home.activity.HomeActivity;
import com.zenlador.main.activity.modular.home.model.GiftBagBean;
import com.zenlador.main.activity.modular.home.model.UpdateBean;
import com.zenlador.main.activity.modular.mine.activity.MineActivity;
import com.zenlador.main.activity.modular.mine.activity.UserSetActivity;
import com.zenlador.main.activity.modular.mine.model.UserBean;
import com.zenlador.main.activity.modular.schedule.activity.ScheduleActivity;
import com.zenlador.main.activity.modular.search.activity.SeachActivity;
import com.zenlador.main.activity.utils.StringUtils;
import com.zenlador.main.activity.utils.SystemUtils;
import com.zenlador.main.activity.utils.ToastUtils;
import com.zenlador.main.activity.widget.dialog.GiftBagDialog;
import com.zenlador.main.activity.widget.dialog.UpdateDialog;
import com.zenlador.main.activity.widget.view.XRadioGroup;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BottomMenuActivity extends BaseTableActivity implements XRadioGroup.OnCheckedChangeListener {
    /**
     * The addTab order in setTabs fixes these tags' indices as home 0, classification 1, vip 2,
     * schedule 3, mine 4, which callers pass to setCurrentTabWithAnim as the target index.
     */
    public static final String TAB_TAG_HOME = "homeTag";
    public static final String TAB_TAG_CLS = "classicationTag";
    public static final String TAB_TAG_SCEDULE = "sceduleTag";
    public static final String TAB_TAG_MINE = "mineTag";
    public static final String TAB_TAG_VIP = "vip";
    private RelativeLayout mRelativeVip;
    public XRadioGroup mRadioGroupMain;
    public RadioButton homeRadioButton;
    private ImageView mLeftTitle;
    public Toolbar mToolBar;
    public ImageView img_set = null;
    public TabHost mHost;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;
    @ViewInject(R.id.tv_title)
    TextView mTextViewTitle;

    /**
     * Set to "mine", "vip" or "other" by tab switches and null until the first one; only "mine"
     * and "vip" make the right toolbar icon open a screen.
     */
    private String page = null;
    @ViewInject(R.id.rb_mine)
    RadioButton mineRadioButton;
    @ViewInject(R.id.rb_keibiao)
    RadioButton keibiaoRadioButton;
    @ViewInject(R.id.rb_vip)
    RadioButton vipRadioButton;

    @ViewInject(R.id.rb_fenlei)
    RadioButton feilieRadioButton;
    private Intent homeIntent;
    private Intent classicationIntent;
    private Intent sceduleIntent;
    private Intent mineIntent;
    private Intent vipIntent;
    /**
     * Index of the tab shown when the radio group last changed, used as the starting point of the
     * slide animation.
     */
    public int currentTab;

    @Override
    public int bindLayout() {
        return R.layout.activity_bottom_menu;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection must run first because setTabs, called from initDate below, writes to the
        // injected title view.
        x.view().inject(this);
        img_set = (ImageView) view.findViewById(R.id.img_set);
        mLeftTitle = (ImageView) view.findViewById(R.id.iv_left);
        mToolBar = (Toolbar) view.findViewById(R.id.toolabr_home);
        mRadioGroupMain = (XRadioGroup) findId(R.id.radioGroup1);
        mRelativeVip = (RelativeLayout) findId(R.id.relative_vip);
        mLeftTitle.setOnClickListener(this);
        homeRadioButton = (RadioButton) findViewById(R.id.rb_shouye);
        mRelativeVip.requestFocus();
        setOrChangeTranslucentColor(mToolBar, null, getResources().getColor(R.color.primss));
        // initDate needs mToolBar and homeRadioButton found above, as setTabs hides the toolbar
        // and checks the home button.
        initDate();
        initUserDate();
    }

    private void initUserDate() {
        // Requests the profile for the stored user id and keeps the reply's "result" object as the
        // shared ExampleApplication.userBean; parse failures are only printed and request errors
        // are ignored, leaving userBean unchanged.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.GetUserInfo(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject result1 = new JSONObject(result).getJSONObject("result");
                    String s = result1.toString();
                    UserBean userBean = JSON.parseObject(s, UserBean.class);
                    ExampleApplication.userBean = userBean;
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
    public void initDataAfter() {
        UpDate();
    }

    private void UpDate() {
        // Sends the app's version name; the reply's "result" must contain needUpgrade,
        // upgradeAddress and description, since getString throws otherwise, and then neither the
        // update dialog nor the gift bag appears.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getUpDate(SystemUtils.getAppVersionName(this) + ""), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject result1 = new JSONObject(result).getJSONObject("result");
                    // needUpgrade is read twice: as a string for the dialog and, below, as an int
                    // for the decision; e.g. 1 shows the update dialog and skips the gift-bag
                    // request, while 2 requests the gift bag.
                    String needUpgrade = result1.getString("needUpgrade");
                    String upgradeAddress = result1.getString("upgradeAddress");
                    String description = result1.getString("description");
                    // Any value other than 2 shows the update dialog; a non-numeric value counts as 2.
                    if (result1.optInt("needUpgrade", 2) != 2) {
                        UpdateBean updateBean = new UpdateBean(description, upgradeAddress, needUpgrade);
                        UpdateDialog updateDialog = new UpdateDialog(BottomMenuActivity.this, updateBean);
                        updateDialog.show();
                    } else {
                        GiftBag();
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

    private void GiftBag() {
        // Asks for the promotion for the stored user id with a second argument of 1; this runs
        // only after the update check found no update.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getCelebration(ExampleApplication.sharedPreferences.readUserId(), 1), null, new XUtils3Callback() {
            private String celetitle;

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject result1 = jsonObject.getJSONObject("result");
                    // BeginTime and EndTime are read as epoch milliseconds; all six fields are
                    // required, so a missing one ends in the catch without a dialog.
                    long begint = result1.getLong("BeginTime");
                    long endt = result1.getLong("EndTime");
                    String url = result1.getString("CeleUrl");
                    int productid = result1.getInt("ID");
                    String pic = result1.getString("CelePic");
                    celetitle = result1.getString("CeleTitle");
                    Date cur = new Date();
                    Calendar date = Calendar.getInstance();
                    date.setTime(cur);
                    Calendar begin = Calendar.getInstance();
                    begin.setTimeInMillis(begint);
                    Calendar ends = Calendar.getInstance();
                    ends.setTimeInMillis(endt);
                    // The window is exclusive at both ends: with begin 1000 and end 5000, now 3000
                    // shows the dialog while now 1000 or 5000 does not.
                    if (date.after(begin) && date.before(ends)) {
                        GiftBagBean giftbean = new GiftBagBean(url, celetitle, pic, productid);
                        GiftBagDialog giftBagDialog = new GiftBagDialog(BottomMenuActivity.this, giftbean);
                        giftBagDialog.show();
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
        mRadioGroupMain.setOnCheckedChangeListener(this);
        vipRadioButton.setOnClickListener(this);
        img_set.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                Intent intent = new Intent(this, WebActivity.class);
                // The share page URL is the configured pay path plus the stored user id as the UID
                // query value.
                intent.putExtra("url", ConfigEnvironmental.intefacePayPath + "/Share/Vip/Open?UID=" + ExampleApplication.sharedPreferences.readUserId());
                intent.putExtra("titles", "会员分享");
                startActivity(intent);
                break;
            case R.id.img_set:
                // page decides the icon's target: "mine" opens user settings, "vip" opens search,
                // and any other value or null does nothing.
                if (!StringUtils.isEmpty(page)) {
                    if (page.equals("mine")) {
                        startActivity(new Intent(this, UserSetActivity.class));
                    } else if (page.equals("vip")) {
                        startActivity(new Intent(this, SeachActivity.class));
                    }
                }

                break;
            case R.id.rb_vip:
                // Clicking the VIP button while the VIP tab is already shown does nothing.
                if (!mHost.getCurrentTabTag().equals("vip")) {
                    // onCheckedChanged has no case for the VIP button, so it is handled here by
                    // its click; clearing the group unmarks the previously checked bottom tab.
                    mRadioGroupMain.clearCheck();
                    // currentTab still holds the index from the last checked change, so the slide
                    // direction compares that tab with index 2.
                    setCurrentTabWithAnim(currentTab, 2, TAB_TAG_VIP);
                    mTextViewTitle.setText("会员专享");
                    mLeftTitle.setVisibility(View.GONE);
                    img_set.setBackgroundResource(R.mipmap.serch_whith);
                    img_set.setVisibility(View.VISIBLE);
                    mToolBar.setVisibility(View.VISIBLE);
                    page = "vip";
                }
                break;
        }
    }

    private void initDate() {
        // The intents must exist before setTabs passes them to the tab specs.
        setContent();
        setTabs();
    }

    private void setContent() {
        homeIntent = new Intent(this, HomeActivity.class);
        classicationIntent = new Intent(this, ClassificationActivity.class);
        classicationIntent.putExtra("type", 1);
        sceduleIntent = new Intent(this, ScheduleActivity.class);
        mineIntent = new Intent(this, MineActivity.class);
        vipIntent=new Intent(this, BottomMenuVipActivity.class);
    }

    private void setTabs() {
        mHost = getTabHost();
        // The order of these calls fixes the tab indices that setCurrentTabWithAnim compares.
        mHost.addTab(mHost.newTabSpec(TAB_TAG_HOME).setContent(homeIntent).setIndicator(""));
        mHost.addTab(mHost.newTabSpec(TAB_TAG_CLS).setContent(classicationIntent).setIndicator(""));
        mHost.addTab(mHost.newTabSpec(TAB_TAG_VIP).setContent(vipIntent).setIndicator(""));
        mHost.addTab(mHost.newTabSpec(TAB_TAG_SCEDULE).setContent(sceduleIntent).setIndicator(""));
        mHost.addTab(mHost.newTabSpec(TAB_TAG_MINE).setContent(mineIntent).setIndicator(""));
        // Starts on home with the toolbar hidden, matching what onCheckedChanged does for the home
        // button.
        mHost.setCurrentTabByTag(TAB_TAG_HOME);
        mTextViewTitle.setText("首页");
        homeRadioButton.setChecked(true);
        mToolBar.setVisibility(View.GONE);
    }

    /**
     * Plays the outgoing animation on the current tab view, switches by tag, then plays the
     * incoming animation on the new view; the indices are only compared and the tag alone picks
     * the tab. E.g. from mine (4) to home (0), now > next selects the push-right pair, while equal
     * indices fall to the push-left branch.
     */
    public void setCurrentTabWithAnim(int now, int next, String tag) {
        if (now > next) {
            mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            mHost.setCurrentTabByTag(tag);
            mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        } else {
            mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            mHost.setCurrentTabByTag(tag);
            mHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        }
    }

    // Back must be pressed twice within two seconds to exit the app
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Within 2000 ms of the last toast a second press finishes the activity and ends the
            // process; otherwise the toast is shown and the timer restarts, e.g. presses at 10000
            // and 11500 exit, while presses at 10000 and 12500 show the toast twice.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // The back key's down event is always consumed; all other events, including the back
            // key's release, go to the default dispatch.
            b = true;
        } else {
            b = super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onCheckedChanged(XRadioGroup group, @IdRes int checkedId) {
        // Records the tab shown before switching, which picks the slide direction here and is
        // reused by both VIP paths.
        currentTab = mHost.getCurrentTab();
        switch (checkedId) {
            case R.id.rb_shouye:
                // Home hides the toolbar entirely; the other bottom tabs show it and set their own
                // title.
                img_set.setVisibility(View.GONE);
                setCurrentTabWithAnim(currentTab, 0, TAB_TAG_HOME);
                mToolBar.setVisibility(View.GONE);
                mTextViewTitle.setText("首页");
                mLeftTitle.setVisibility(View.GONE);
                page = "other";
                break;
            case R.id.rb_fenlei:
                mLeftTitle.setVisibility(View.GONE);
                img_set.setVisibility(View.GONE);
                mToolBar.setVisibility(View.VISIBLE);
                setCurrentTabWithAnim(currentTab, 1, TAB_TAG_CLS);
                mTextViewTitle.setText("分类");
                page = "other";
                break;
            case R.id.rb_keibiao:
                mLeftTitle.setVisibility(View.GONE);
                mToolBar.setVisibility(View.VISIBLE);
                img_set.setVisibility(View.GONE);
                setCurrentTabWithAnim(currentTab, 3, TAB_TAG_SCEDULE);
                mTextViewTitle.setText("课表");
                page = "other";
                break;

            case R.id.rb_mine:
                // Only this case sets page to "mine", while the settings icon stays hidden and
                // only its background is prepared.
                page = "mine";
                mLeftTitle.setVisibility(View.GONE);
                mToolBar.setVisibility(View.VISIBLE);
                img_set.setBackgroundResource(R.mipmap.shezhi_wode);
                img_set.setVisibility(View.GONE);
                setCurrentTabWithAnim(currentTab, 4, TAB_TAG_MINE);
                mTextViewTitle.setText("我的");
                break;
        }
    }

    public void jumpHomeTujian() {
        homeRadioButton.setChecked(true);
        // LocalActivityManager keys the embedded activities by tab tag, so this finds the activity
        // of whichever tab is current; the fragment switch happens only when that activity is a
        // HomeActivity.
        Activity currentActivity = getLocalActivityManager().getActivity(mHost.getCurrentTabTag());
        if (currentActivity != null && currentActivity instanceof HomeActivity) {
            ((HomeActivity) currentActivity).switchFragment(0);
        }

    }

    /**
     * Performs the same switch as the VIP button click, except that the left share icon is left
     * visible here instead of hidden.
     */
    public void jumpVip(){
        if (!mHost.getCurrentTabTag().equals("vip")){
            mRadioGroupMain.clearCheck();
            setCurrentTabWithAnim(currentTab, 2, TAB_TAG_VIP);
            mTextViewTitle.setText("会员专享");
            mLeftTitle.setVisibility(View.VISIBLE);
            img_set.setBackgroundResource(R.mipmap.serch_whith);
            img_set.setVisibility(View.VISIBLE);
            mToolBar.setVisibility(View.VISIBLE);
            page = "vip";
        }
    }


}
