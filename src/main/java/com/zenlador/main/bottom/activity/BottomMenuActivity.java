/*
 * Hosts the app's main screen: a TabHost with four tabs (home, categories, find, mine), each
 * filled by another activity, switched through a row of four radio buttons at the bottom. onCreate
 * must run initView, setContent and setTabs in that order: the buttons and their listener come
 * first, then the intents, then the tabs that use them. Checking a button lands in
 * onCheckedChanged, which switches the tab by tag, unchecks the other three and recolours all
 * four. A broadcast receiver for MESSAGE_RECEIVED_ACTION is registered in onCreate and
 * unregistered in onDestroy. Pressing back twice within two seconds ends the application.
 */
package com.zenlador.main.bottom.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.zenlador.main.activity.ExampleApplication;
import com.zenlador.main.activity.R;
import com.zenlador.utils.ExampleUtil;
import com.zenlador.utils.Util;

public class BottomMenuActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Bottom bar buttons; onCheckedChanged keeps exactly one checked and coloured red, matching
	 * the tab mHost shows.
	 */
	private RadioButton rBtn_Msg, rBtn_Fre, rBtn_Plu, rBtn_Set;
	/**
	 * Explicit intents for the four tab activities; setTabs reads them, so they must be built
	 * before it runs.
	 */
	private Intent msgIntent, freIntent, pluIntent, setIntent;
	/**
	 * Tags used by setCurrentTabByTag; setTabs adds them in order, giving indexes 0 to 3, which
	 * onCheckedChanged passes as next.
	 */
	private static final String TAB_TAG_MSG = "msgTag";
	private static final String TAB_TAG_FRE = "freTag";
	private static final String TAB_TAG_PLU = "pluTag";
	private static final String TAB_TAG_SET = "setTag";
	private static final String TAB_TAG_FOUR = "five";
	private TabHost mHost;
	/**
	 * Read from mHost at the start of each onCheckedChanged, before switching, so it holds the
	 * index of the tab being left.
	 */
	int currentTab;// 当前页卡
	/**
	 * Time in ms of the last hint-showing back press; starting at 0 means the first press always
	 * shows the hint.
	 */
	private long exitTime = 0;
	
	//for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public static boolean isForeground = false;
	//for End receive customer msg from jpush server

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		setContentView(R.layout.bottom_main);

		// Registers this activity with ExampleApplication, whose exit() is called on the double
		// back press.
		ExampleApplication.addActivity(this);

		// Order matters: setTabs needs the intents from setContent and, through setChecked, the
		// listeners from initView.
		initView();
		setContent();
		setTabs();
		registerMessageReceiver();  // used for receive msg
	}



	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority so this receiver is offered the broadcast ahead of lower-priority ordered
		// receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds "message : <text>\n" and adds an "extras : <text>\n" line only when
			// ExampleUtil.isEmpty rejects extras; a missing message extra is concatenated as
			// "null".
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg){
	}



	// 初始化界面
	private void initView() {

		rBtn_Msg = (RadioButton) findViewById(R.id.rBtn_Msg);
		rBtn_Fre = (RadioButton) findViewById(R.id.rBtn_Fre);
		rBtn_Plu = (RadioButton) findViewById(R.id.rBtn_Plu);
		rBtn_Set = (RadioButton) findViewById(R.id.rBtn_Set);

		// The listener must be attached before setTabs calls rBtn_Msg.setChecked(true), so that
		// the first callback colours the home tab.
		rBtn_Msg.setOnCheckedChangeListener(this);
		rBtn_Fre.setOnCheckedChangeListener(this);
		rBtn_Plu.setOnCheckedChangeListener(this);
		rBtn_Set.setOnCheckedChangeListener(this);

	}

	// 为待会设置的Tab标签赋值
	private void setContent() {

		msgIntent = new Intent(this, HomeActivity.class);
		freIntent = new Intent(this, FenLeiActivity.class);
		pluIntent = new Intent(this, FindActivity.class);
		setIntent = new Intent(this, MineActivity.class);
	}

	// 实例化并设置选项卡
	private void setTabs() {

		// TabActivity supplies the TabHost from the layout; the empty indicators hide the built-in
		// tab strip, leaving the radio buttons as the only control.
		mHost = getTabHost();

		mHost.addTab(mHost.newTabSpec(TAB_TAG_MSG).setContent(msgIntent)
				.setIndicator(""));
		mHost.addTab(mHost.newTabSpec(TAB_TAG_FRE).setContent(freIntent)
				.setIndicator(""));
		mHost.addTab(mHost.newTabSpec(TAB_TAG_PLU).setContent(pluIntent)
				.setIndicator(""));
		mHost.addTab(mHost.newTabSpec(TAB_TAG_SET).setContent(setIntent)
				.setIndicator(""));

		mHost.setCurrentTabByTag(TAB_TAG_MSG); // 默认打开消息
		rBtn_Msg.setChecked(true);

	}

	// 菜单点击事件
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		currentTab = mHost.getCurrentTab();
		switch (buttonView.getId()) {

		case R.id.rBtn_Msg:
			// Unchecking the other buttons below re-enters this method with isChecked false; this
			// guard makes those calls do nothing, so there is no loop.
			if (isChecked) {
				setCurrentTabWithAnim(currentTab, 0, TAB_TAG_MSG);
				// 对应指标变红色
				rBtn_Msg.setChecked(true);
				rBtn_Fre.setChecked(false);
				rBtn_Plu.setChecked(false);
				rBtn_Set.setChecked(false);

				// Opaque ARGB colours: the selected button red, the rest grey.
				rBtn_Msg.setTextColor(0xffe61019);
				rBtn_Fre.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Plu.setTextColor(0xffb0b0b0);
				rBtn_Set.setTextColor(0xffb0b0b0);
			}
			break;
		case R.id.rBtn_Fre:
			if (isChecked) {
				setCurrentTabWithAnim(currentTab, 1, TAB_TAG_FRE);
				rBtn_Msg.setChecked(false);
				rBtn_Fre.setChecked(true);
				rBtn_Plu.setChecked(false);
				rBtn_Set.setChecked(false);

				rBtn_Msg.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Fre.setTextColor(0xffe61019);
				rBtn_Plu.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Set.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
			}
			break;
		case R.id.rBtn_Plu:
			if (isChecked) {
				setCurrentTabWithAnim(currentTab, 2, TAB_TAG_PLU);
				rBtn_Msg.setChecked(false);
				rBtn_Fre.setChecked(false);
				rBtn_Plu.setChecked(true);
				rBtn_Set.setChecked(false);

				rBtn_Msg.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Fre.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Plu.setTextColor(0xffe61019);
				rBtn_Set.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
			}
			break;
		case R.id.rBtn_Set:
			if (isChecked) {
				setCurrentTabWithAnim(currentTab, 3, TAB_TAG_SET);
				rBtn_Msg.setChecked(false);
				rBtn_Fre.setChecked(false);
				rBtn_Plu.setChecked(false);
				rBtn_Set.setChecked(true);

				rBtn_Msg.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Fre.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Plu.setTextColor(0xffb0b0b0); // 灰色#b0b0b0
				rBtn_Set.setTextColor(0xffe61019);
			}
			break;
		default:
			break;
		}

	}

	// 切换到指定标签页
	private void setCurrentTabWithAnim(int now, int next, String tag) {
		// Both branches switch by tag, so the tab shown depends only on tag.
		if (now > next) {
			mHost.setCurrentTabByTag(tag);
		} else {
			mHost.setCurrentTabByTag(tag);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's ACTION_DOWN is handled here; every other event goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the hint and stores it; a press at 11500 ms gives
			// 1500, not above 2000, so the app exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Util.showToast(getApplicationContext(), "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				// Calls ExampleApplication.exit(), finishes this activity, then ends the process.
				ExampleApplication.exit();
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registration made in onCreate; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(mMessageReceiver);
	}
}
