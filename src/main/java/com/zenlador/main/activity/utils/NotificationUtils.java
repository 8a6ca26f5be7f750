/*
 * Posts one custom-layout notification and keeps a play/pause flag that decides which image it
 * shows. sendNotification first registers a receiver. It then builds the notification with the
 * channel builder on Android 8.0 and above, or the compat builder below that. Next it updates the
 * shared RemoteViews, attaches a broadcast to the image and posts under id 1. The flag flips on
 * each call, and the "BoFangTiaoService" broadcast can overwrite it, which changes the image
 * picked by the next call.
 */
package com.zenlador.main.activity.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zenlador.main.activity.R;

public class NotificationUtils extends ContextWrapper {

    private NotificationManager manager;
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    private Notification notification;
    /**
     * Holds 0 or 1 after each send. The receiver may set any int, and a value other than 0 or 1
     * leaves both the image and the flag untouched on the next send.
     */
    private int isplay = 0;


    /**
     * Field initialisers run after the super(context) call, so getPackageName already has a base
     * context here. Both builders and sendNotification work on this one RemoteViews instance.
     */
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);  //自定义的 Notification 的布局


    public NotificationUtils(Context context) {
        super(context);
    }

    /**
     * android 8.0 以上需要特殊处理,也就是targetSDKVersion为26以上，如果小于26仍然按照原来的方式即可
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        // Android keeps one channel per id, so calling this again with the same id updates the
        // existing channel instead of adding another.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetches the system service on first use and caches it for later calls.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 设置sdk版本26之后的通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification() {
        return new Notification.Builder(getApplicationContext(), id)
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    /**
     * 设置sdk版本26之前的通知渠道
     */
    public NotificationCompat.Builder getNotification_25() {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher);
    }


    public void sendNotification() {

        //注册监听播放暂停状态的广播
        MyReceiver myReceiver= new MyReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("BoFangTiaoService");
        // Each call registers a new MyReceiver on this wrapper's context.
        registerReceiver(myReceiver, intentFilter);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            notification = getChannelNotification().build();
        } else {
            notification = getNotification_25().build();
        }



        // For example, the first send shows atore_icon and sets isplay to 1, and the next send
        // shows baocun_icon and sets it back to 0.
        if (isplay ==0)
        {
        //播放   图片
            remoteViews.setImageViewResource(R.id.image1,R.mipmap.atore_icon);
            isplay=1;
        }
        else
            if (isplay ==1)
        {
        //暂停   逻辑
            remoteViews.setImageViewResource(R.id.image1, R.mipmap.baocun_icon);  //一个资源id ,动态设置notification中id为 image1的图片
            isplay=0;
        }



        remoteViews.setTextViewText(R.id.title, "我是标题"); //一个 String，动态设置notification中id为title的View显示"我是标题"(此处可以自定义，可修改成需要的)
        remoteViews.setTextViewText(R.id.content, "我是内容"); //同上
        //点击时发送广播，PendingIntent 使用 PendingIntent.FLAG_UPDATE_CURRENT


        Intent intent = new Intent("NotificationUtils");
        //携带数据
        Bundle bundle=new Bundle();
        // The value after the toggle travels with the click broadcast, so a receiver of
        // "NotificationUtils" sees the state that was just shown.
        bundle.putInt("isplay",isplay);
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent across sends and
        // replaces its extras with the latest isplay.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);



        //设置remoteView中 id 为image1 的图片的点击事件
        remoteViews.setOnClickPendingIntent(R.id.image1, pendingIntent);  //同样，其他的自定义view如果需要做点击事件，均可如此设置


        // Posting with the fixed id 1 replaces any earlier notification with that id instead of
        // adding a new one.
        getManager().notify(1, notification);



    }


    //广播接收器
    class MyReceiver extends BroadcastReceiver {

        public MyReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BoFangTiaoService"))
            {
                // Reads "isservice", which falls back to -1 when the extra is absent.
                int isservice=intent.getIntExtra("isservice",-1);
                isplay=isservice;
            }
        }
    }




}
