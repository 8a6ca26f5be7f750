/*
 * Sets up the process-wide state every screen relies on: native media libraries, JPush, vendor
 * push, layout scaling, shared preferences and a static application context. In the main process
 * it also registers a Tencent IM offline-push listener that turns each push into a system
 * notification opening ChatRoomActivity for that group. Activities register themselves in a static
 * list so that exit() can finish them all and then end the process. MultiDex is installed in
 * attachBaseContext, which runs before onCreate.
 */
package com.zenlador.main.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.duanqu.qupai.jni.ApplicationGlue;
import com.huawei.android.pushagent.api.PushManager;
import com.zenlador.qiye.activity.ChatRoomActivity;
import com.zenlador.utils.ConstantValue;
import com.zenlador.utils.ZEZSharedPreferences;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ExampleApplication extends Application {

	private static final String TAG = "JPush";
	/**
	 * Null until initStatics runs; screens read it through the class, so it must not be touched
	 * before onCreate.
	 */
	public static ZEZSharedPreferences MySharedPreferences;

	/**
	 * Always the application context, never the Context passed in, so this static cannot keep an
	 * Activity alive.
	 */
	private static Context context;

	/**
	 * Holds every Activity passed to addActivity; exit() walks it to finish them all.
	 */
	private static List<Activity> mList = new LinkedList<Activity>();

	/**
	 * Incremented once per offline push and used as the PendingIntent request code.
	 */
	private int flag = 0;

	@Override
	public void onCreate() {
		Log.d(TAG, "[ExampleApplication] onCreate");
		super.onCreate();

		// The shared C++ runtime is loaded first, then the media libraries, and all of them before
		// ApplicationGlue.initialize.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("qupai-media-thirdparty");
		System.loadLibrary("qupai-media-jni");
		ApplicationGlue.initialize(this);

		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		initStatics(this);
		AutoLayoutConifg.getInstance().init(getApplicationContext());
		// onCreate runs in every process of the app, so push registration and the listener are
		// limited to the main process.
		if (MsfSdkUtils.isMainProcess(this)) {
			Log.d("MyApplication", "main process");
			registerPush();
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
				@Override
				public void handleNotification(TIMOfflinePushNotification notification) {
					Log.d("MyApplication", "recv offline push");
					// A new request code on each push keeps earlier PendingIntents, and their
					// GroupID extras, from being overwritten under FLAG_UPDATE_CURRENT.
					flag++;
					Notification.Builder builder;
					Notification notification2;
					NotificationManager manager;
					Intent intent;
					manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					intent = new Intent(context, ChatRoomActivity.class);
					intent.putExtra("GroupID", notification.getConversationId()).putExtra("Name", notification.getGroupName());
					Log.i("GroupID", notification.getConversationId());
					PendingIntent pintent = PendingIntent.getActivity(context, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder = new Notification.Builder(context).setContentIntent(pintent).setSmallIcon(R.drawable.icon).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
							.setWhen(System.currentTimeMillis()).setTicker(notification.getContent()).setAutoCancel(true).setContentTitle(notification.getGroupName())
							.setContentText(notification.getContent());
					notification2 = builder.getNotification();
					// The id is fixed, so each new push replaces the notification shown before it.
					manager.notify(110, notification2);
				}
			});
		}
		this.init();
	}

	public void registerPush() {
		String manufacturer = android.os.Build.MANUFACTURER;
		// Lower-casing with Locale.ENGLISH keeps the match independent of the device language;
		// makers other than these two get no vendor push here.
		if (manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
			MiPushClient.registerPush(this, ConstantValue.MIPUSH_APPID, ConstantValue.MIPUSH_APPKEY);
		} else if (manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")) {
			PushManager.requestToken(this);
		}
	}

	/**
	 * Called last in onCreate, so an override sees the statics and push setup already done.
	 */
	public void init() {
	}

	/**
	 * Sets the statics the old screens read. A host whose Application is another one calls it too.
	 */
	public static void initStatics(Context app) {
		// Build.VERSION.SDK is a string, so on API level 23 this gives "android23".
		ConstantValue.phoneNUM = "android" + android.os.Build.VERSION.SDK;
		MySharedPreferences = new ZEZSharedPreferences(app);
		context = app.getApplicationContext();
	}

	/**
	 * 提供全局的Context
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 强制关闭程序的方法
	 */
	public void finishActivity() {
		// exit() finishes in System.exit, so killProcess runs only if that call returns.
		ExampleApplication.exit();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 把Activity对象保存在List中
	 * 
	 * @param activity
	 */
	public static void addActivity(Activity activity) {
		mList.add(activity);
	}

	/**
	 * 按位置从List中删除Activity对象
	 * 
	 * @param i
	 */
	public static void removeActivity(int i) {
		// Removes by position, not by object; an index outside the list throws
		// IndexOutOfBoundsException.
		mList.remove(i);
	}

	/**
	 * 遍历list，关闭Activity，如果存在的话。
	 */
	public static void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the process ends even if finishing an Activity throws.
			System.exit(0);
		}
	}

	 @Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Needed to enable multidex
		MultiDex.install(this);
	}
}
