/*
 * Plays audio from a shared play list with one MediaPlayer per receiver instance, driven both by
 * broadcasts and by buttons in the floating window and the notification. A broadcast's
 * MUSIC_STATUS integer picks the command: 1 loads the application's list and position, 2 toggles,
 * 3 and 4 step back or forward, 5 seeks, 0 stops. The first accepted broadcast lazily creates the
 * player, binds the floating window views, starts a one-second timer and builds a notification
 * whose buttons broadcast MUSIC_ACTION back with statuses 3, 2, 4 and 0. The timer reports
 * progress to listeners and swaps between notification and floating window as the app leaves or
 * enters the foreground.
 */
package com.zenlador.main.activity.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenlador.main.activity.R;
import com.zenlador.main.activity.activities.MainActivity;
import com.zenlador.main.activity.activities.PlayMusicActivity;
import com.zenlador.main.activity.base.ExampleApplication;
import com.zenlador.main.activity.csutils.CsUtil;
import com.zenlador.main.activity.modular.home.floats.FloatWindow;
import com.zenlador.main.activity.utils.pay.TimesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
* 音频播放广播
* */
public class MusicReciver extends BroadcastReceiver {
    public static final String MUSIC_ACTION="com.zenlador.main.activity.service.MusicReciver";
    /**
     * Extra key read in onReceive; an intent without it yields 0, which means stop.
     */
    public static final String MUSIC_STATUS="com.zenlador.main.activity.service.MusicReciver.MusicStatus";
    public static final String MUSIC_SEEK="com.zenlador.main.activity.service.MusicReciver.MusicSeek";
    public static final String NOTIFICATION_CHANNEL = "com.zenlador.main.activity";
    public static final String NOTIFICATION_NAME = "音频";


    /**
     * Null doubles as the flag for running all four init methods, so they run once per receiver
     * instance.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Cancelled and nulled by stop, then recreated in onPrepared when the next track is ready.
     */
    Timer mTimer;
    Context appContext;


    /**
     * Static, so shared by every instance: isStart turns true on the first prepared track and
     * false on stop, and isPlay is the intended play state that drives both play-button icons.
     */
    public static boolean isStart,isPlay;
    /**
     * Entries are read by the keys "ClassName" and "PlayUrl". position indexes into this list. An
     * accepted status 1 broadcast sets both from ExampleApplication.playList and playPosition.
     */
    public static ArrayList<JSONObject> musicList=new ArrayList<>();
    /**
     * Index into musicList; stop resets it to 0, previous and next keep it inside the list.
     */
    public static int position;
    /**
     * Taken from the current entry's ClassName in initData and also shown as the track title.
     */
    public static String className="";  //播放列表标题

    public TextView tv_mc_name;//音频标题
    public ImageView bof_img;//播放按钮图片
    public void onReceive(Context context, Intent intent) {
        //防止连续点击事件
        //两次点击间隔不能少于2000ms
        long currentTime=System.currentTimeMillis();
        // Drops any broadcast within 2000 ms of the last accepted one on this instance,
        // notification taps included; for example, broadcasts at 10000 ms and 11500 ms leave the
        // second ignored because 1500 < 2000.
        if(currentTime-lastReceive<2000)
            return;
        lastReceive=currentTime;

        appContext=ExampleApplication.getContext();
        int status=intent.getIntExtra(MUSIC_STATUS,0);
        // initView must run before any track is prepared, because onPrepared, start and pause set
        // the icon on bof_img.
        if (mediaPlayer==null){
            initMedia();
            initView();
            initThread();
            initNotify();
        }
        CsUtil.e("MusicReciver:"+intent.getAction());
        CsUtil.e("MusicReciver:"+status);
        switch (status){
            case 1: //播放
                // Uses lastTime, shared with previous, next and completion, so a list load within
                // 2000 ms of a track change is ignored.
                long currentTime1=System.currentTimeMillis();
                if(currentTime1-lastTime<2000)
                    return;
                lastTime=currentTime1;
                // Copies the application's entries into this list, so later additions to or
                // removals from ExampleApplication.playList do not change the queue until the next
                // status 1.
                musicList.clear();
                musicList.addAll(ExampleApplication.playList);
                position=ExampleApplication.playPosition;
                // If the entry's URL equals the one already loaded, initData returns early, so
                // re-sending status 1 for the current track does not restart it.
                initData();
                break;
            case 2://播放/暂停切换
                if(isPlay)
                    pause();
                else
                    start();

                break;
            case 3://上一条
                previous();
                break;
            case 4://下一条
                next();
                break;
            case 5://定位
                // Offset in milliseconds for MediaPlayer.seekTo; a missing extra rewinds to 0.
                int seekOff=intent.getIntExtra(MUSIC_SEEK,0);
                seek(seekOff);
                break;
            case 0: //结束
                stop();
                break;
        }
    }

    /*控制栏进度更新线程*/
    public void initThread(){
        // The first run is immediate, then every 1000 ms, on the Timer's own background thread.
        mTimer = new Timer();
        mTimer.schedule(new MediaTimerTask(), 0, 1000);
    }
    /*控制按钮监听*/
    public void initView(){

        // ExampleApplication.floatWindow must already hold these views when the first broadcast
        // arrives; they are looked up only once per instance.
        RelativeLayout relative_bof=(RelativeLayout) ExampleApplication.floatWindow.findViewById(R.id.relative_bof);
        ImageView image_esc=(ImageView) ExampleApplication.floatWindow.findViewById(R.id.image_esc);
        ImageView xia_music=(ImageView) ExampleApplication.floatWindow.findViewById(R.id.xia_music);
        bof_img=(ImageView) ExampleApplication.floatWindow.findViewById(R.id.bof_img);
        tv_mc_name=(TextView) ExampleApplication.floatWindow.findViewById(R.id.tv_mc_name);
        TextView tv_mc_time_start=(TextView) ExampleApplication.floatWindow.findViewById(R.id.tv_mc_time_start);
        TextView tv_mc_time=(TextView) ExampleApplication.floatWindow.findViewById(R.id.tv_mc_time);
        LinearLayout linear_play_xia=(LinearLayout) ExampleApplication.floatWindow.findViewById(R.id.linear_play_xia);
        ImageView imag_choose=(ImageView) ExampleApplication.floatWindow.findViewById(R.id.imag_choose);
        //播放暂停
        bof_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    pause();
                } else {
                    start();
                }
            }
        });
        //关闭
        image_esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
       //下一首
        xia_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        //跳转
        relative_bof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                appContext.startActivity(new Intent(appContext, PlayMusicActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // Fed by MediaTimerTask on the timer thread; progress and duration are in milliseconds.
        listener=new onMusicPlayListener(){
            @Override
            public void onMusicPlaying(int progress, int duration){
                if (tv_mc_time_start==null)
                    return;
                // Posts the label updates to the view's thread, because this callback is invoked
                // from the timer thread.
                tv_mc_time_start.post(new Runnable() {
                    @Override
                    public void run() {
                        // Milliseconds are divided down to whole seconds for TimesUtils.getTime;
                        // for example, 95400 ms gives 95.
                        tv_mc_time_start.setText(TimesUtils.getTime(progress/1000));
                        tv_mc_time.setText(TimesUtils.getTime(duration/1000));
                    }
                });
            }
        };
    }

    /*异步播放*/
    public void initMedia(){
        // Playback starts here, not in initData: prepareAsync returns at once and onPrepared calls
        // start.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Only the first prepared track after a stop shows the floating window.
                if (!isStart){
                    isStart = true;
                    if(FloatWindow.get()!=null)
                        FloatWindow.get().show();
                }
                isPlay = true;
                bof_img.setImageResource(R.mipmap.bonfanglanzanting);
                if (changeListener!=null){
                    changeListener.onMusicChange();
                }
                mediaPlayer.start();
                /*播放线程启动*/
                if (mTimer==null){
                    // A timer already exists unless stop cancelled it, which avoids a second
                    // periodic task.
                    mTimer = new Timer();
                    mTimer.schedule(new MediaTimerTask(), 0, 1000);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Ignores a completion within 2000 ms of the last track change.
                if (System.currentTimeMillis() - lastTime < 2000)
                    return;
                // With 3 entries, finishing position 1 moves to 2, while finishing position 2
                // rewinds to 0 and pauses, keeping the last track loaded.
                if (position + 1 < musicList.size()) {
                    next();
                } else {
                    seek(0);
                    pause();
                }
            }
        });
    }

    /*状态栏显示*/
    private NotificationManager mNotificationManager;
    Notification notification;
    /**
     * Builds the notification only once; openNotify later fills in the title and play icon and
     * posts it.
     */
    public void initNotify() {
        mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(appContext);
        RemoteViews bigRemoteViews = new RemoteViews(appContext.getPackageName(), R.layout.play_notification);
        RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.play_notification_view);

        //点击的事件处理
        Intent buttonPre = new Intent(MUSIC_ACTION);
        buttonPre.putExtra(MUSIC_STATUS,3);
        // The four button intents differ only in extras, which do not distinguish PendingIntents,
        // so request codes 1 to 4 keep them from replacing each other.
        PendingIntent pendpre = PendingIntent.getBroadcast(appContext, 1, buttonPre, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_play_pre, pendpre);
        bigRemoteViews.setOnClickPendingIntent(R.id.music_play_pre, pendpre);
        Intent buttonPlay = new Intent(MUSIC_ACTION);
        buttonPlay.putExtra(MUSIC_STATUS,2);
        PendingIntent pendbtn = PendingIntent.getBroadcast(appContext, 2, buttonPlay, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_play_pause, pendbtn);
        bigRemoteViews.setOnClickPendingIntent(R.id.music_play_pause, pendbtn);
        Intent buttonNext = new Intent(MUSIC_ACTION);
        buttonNext.putExtra(MUSIC_STATUS,4);
        PendingIntent pendnext = PendingIntent.getBroadcast(appContext, 3, buttonNext, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_play_next, pendnext);
        bigRemoteViews.setOnClickPendingIntent(R.id.music_play_next, pendnext);
        Intent buttonClose = new Intent(MUSIC_ACTION);
        buttonClose.putExtra(MUSIC_STATUS,0);
        PendingIntent pendclose = PendingIntent.getBroadcast(appContext, 4, buttonClose, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.music_play_notifi_exit, pendclose);
        bigRemoteViews.setOnClickPendingIntent(R.id.music_play_notifi_exit, pendclose);

        //跳转页面
        Intent openTtent = new Intent(appContext,MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(appContext, 0,openTtent , 0);

        builder.setContent(remoteViews)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .setDefaults(Notification.FLAG_ONLY_ALERT_ONCE)
                .setContentIntent(pi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomBigContentView(bigRemoteViews);
            builder.setFullScreenIntent(null,false);
            builder.setCategory(Notification.CATEGORY_MESSAGE);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {/*8.0*/
            // Deleting and recreating the channel applies setupNotificationChannel's settings;
            // Android does not let an app change sound or importance on a channel that already
            // exists.
            mNotificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL);
            setupNotificationChannel();
            builder.setChannelId(NOTIFICATION_CHANNEL);/*8.0需要设置channel，不然添加不到通知栏*/
        } else {
            // Before Android O, silence is set on the notification itself instead of on a channel.
            builder.setVibrate(new long[]{0l}).setSound(null);
        }
        notification = builder.build();
        // Overwrites the builder's flags, so the notification stays in the shade until the code
        // cancels it.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

    }


    @TargetApi(Build.VERSION_CODES.O)  /*8.0*/
    private void setupNotificationChannel() {
        // Default importance with sound, lights and vibration all switched off, so updates each
        // second stay silent.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL,
                NOTIFICATION_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setVibrationPattern(new long[]{0l});
        notificationChannel.setSound(null, null);/*去除音频*/
        notificationChannel.enableLights(false);/*去除灯光*/
        notificationChannel.enableVibration(false);/*去除震动*/
        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    /*防止连续点击*/
    //两次点击间隔不能少于2000ms
    long lastTime=0;
    /**
     * Used only by onReceive, while lastTime is shared by status 1, previous, next and completion.
     */
    long lastReceive=0;
    /**
     * Starts false, so the first timer tick that finds the app in the background posts the
     * notification.
     */
    boolean lastHou=false;//上次记录的状态
    /**
     * Used with the tag "MusicReciver" when posting; removal goes through cancelAll rather than
     * this id.
     */
    private int notificationId=111;
    onMusicPlayListener listener;
    /**
     * Static, so a listener set by any screen hears changes from every instance; setting null
     * clears it.
     */
    private static onMusicChangeListener changeListener;
    private static onMusicPlayListener otherListener;


    /*上一首*/
    public void previous(){
        // lastTime is updated even when position is already 0, so a next call within 2000 ms is
        // also blocked.
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastTime<2000)
            return;
        lastTime=currentTime;
        if(position>0){
            position--;
            initData();
        }
    }
    /*下一首*/
    public void next(){
        long currentTime=System.currentTimeMillis();
        if(currentTime-lastTime<2000)
            return;
        lastTime=currentTime;
        // At the last entry nothing is loaded, and playback of the current track continues.
        if(position+1<musicList.size()){
            position++;
            initData();
        }
    }
    /*播放*/
    public void start(){
        // Resumes the loaded track without reloading it; the notification is refreshed only while
        // in the background, since the floating window serves the foreground.
        isPlay=true;
        bof_img.setImageResource(R.mipmap.bonfanglanzanting);
        mediaPlayer.start();
        if(changeListener!=null){
            changeListener.onMusicChange();
        }
        if(!isAppOnForeground()){
            openNotify();
        }
    }
    /*暂停*/
    public void pause(){
        isPlay=false;
        mediaPlayer.pause();
        bof_img.setImageResource(R.mipmap.bofanglanbofang);
        if(!isAppOnForeground()){
            openNotify();
        }
        if(changeListener!=null){
            changeListener.onMusicChange();
        }
    }
    /*定位*/
    public void seek(int msec){
        // msec is in milliseconds.
        mediaPlayer.seekTo(msec);
    }
    /*结束*/
    public void stop(){
        // Clearing the list and lastUrl lets the same URL be loaded again on the next status 1.
        isStart=false;
        isPlay=false;
        position=0;
        musicList.clear();
        lastUrl="";
        // Pauses rather than releasing, so this instance can reuse its player for the next list.
        if(mediaPlayer!=null)
            mediaPlayer.pause();
        if (mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        if(FloatWindow.get()!=null)
            FloatWindow.get().hide();
        // Cancels all of this app's notifications, not only the playback one.
        mNotificationManager.cancelAll();
        if(changeListener!=null){
            changeListener.onMusicChange();
        }
    }
    private String lastUrl="";
    private void initData(){
        // An empty list or an out-of-range position leaves the current track untouched.
        if(musicList.size()<=0||position>=musicList.size())
            return;
        JSONObject obj=musicList.get(position);
        obj.optString("ID");
        className=obj.optString("ClassName");
        String PlayUrl=obj.optString("PlayUrl");
        if(TextUtils.isEmpty(PlayUrl))
            return;
        if(PlayUrl.equals(lastUrl))
            return;
        // Set before preparation, so a failing setDataSource still blocks another try with the
        // same URL until stop clears it.
        lastUrl=PlayUrl;
        tv_mc_name.setText(className);

        if(listener!=null){
            // Zeroes the floating window's time labels while the new track prepares.
            listener.onMusicPlaying(0,0);
        }
        this.isPlay = true;

        try {
            // reset clears the previous track so setDataSource is accepted on a player that
            // already holds one.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(PlayUrl);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();// prepare之后自动播放
        } catch (IOException e) {
            CsUtil.e("MusicReciver:"+e.getMessage());
        }
        if(changeListener!=null){
            changeListener.onMusicChange();
        }
        if(!isAppOnForeground()){
            openNotify();
        }

    }

    /*显示通知栏*/
    public void openNotify(){
        // Posting runs the RemoteViews updates and notify on the view's thread, including when the
        // call comes from the timer thread.
        tv_mc_name.post(new Runnable() {
            @Override
            public void run() {
                // After stop the list is empty, so nothing is posted.
                if(position<0||position>=musicList.size())
                    return;
                JSONObject obj=musicList.get(position);
                String uTitle=obj.optString("ClassName");
                // bigContentView is only set on Android N and later, matching the builder setup in
                // initNotify.
                notification.contentView.setTextViewText(R.id.music_name, uTitle);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notification.bigContentView.setTextViewText(R.id.music_name, uTitle);
                }

                if (notification != null) {
                    if(isPlay){
                        notification.contentView.setImageViewResource(R.id.music_play_pause,R.mipmap.bonfanglanzanting);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            notification.bigContentView.setImageViewResource(R.id.music_play_pause,R.mipmap.bonfanglanzanting);
                        }
                    }else{
                        notification.contentView.setImageViewResource(R.id.music_play_pause,R.mipmap.bofanglanbofang);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            notification.bigContentView.setImageViewResource(R.id.music_play_pause,R.mipmap.bofanglanbofang);
                        }
                    }
                }
                // Hides the floating window, so the notification and the window are not shown
                // together.
                mNotificationManager.notify("MusicReciver", notificationId, notification);
                if(FloatWindow.get()!=null)
                    FloatWindow.get().hide();
            }
        });

    }
    /*隐藏通知栏*/
    public void closeNotify(){
        mNotificationManager.cancelAll();
    }

    //外部配置改变监听
    public static void setMusicChangeListener(onMusicChangeListener changeListener1){
        // Replaces any earlier listener, since only one is kept.
        changeListener=changeListener1;
    }
    //外部播放监听
    public static void setMusicListener(onMusicPlayListener otherListener1){
        otherListener=otherListener1;
    }

    //前后台判断
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // True only when a running process named exactly like the package has
        // IMPORTANCE_FOREGROUND, so a process whose name carries a suffix does not match.
        String packageName = appContext.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
    //定时任务
    class MediaTimerTask extends TimerTask {
        /**
         * Runs every second on the timer thread.
         */
        @Override
        public void run() {
            if (isStart) {

                // While playing, both the floating window and the external listener receive
                // positions in milliseconds.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int progress= mediaPlayer.getCurrentPosition();
                    int duration= mediaPlayer.getDuration();
                    if(listener!=null){
                        listener.onMusicPlaying(progress,duration);
                    }
                    if(otherListener!=null){
                        otherListener.onMusicPlaying(progress,duration);
                    }
                } else {
                    if(listener!=null){
                        // When paused, the floating window shows the frozen position; otherwise,
                        // for example while preparing, it shows zeros. The external listener gets
                        // nothing in this branch.
                        if (mediaPlayer != null && !isPlay)
                            listener.onMusicPlaying(mediaPlayer.getCurrentPosition(),mediaPlayer.getDuration());
                        else
                            listener.onMusicPlaying(0,0);
                    }
                }
            } else {

                // Before the first track is prepared, or after stop, only zeros are reported.
                if(listener!=null){
                    listener.onMusicPlaying(0,0);
                }
            }

            //判断当前前后台状态
            if(lastHou!=!isAppOnForeground()) {
                // Acts only when the foreground state changes: moving to the background sets
                // lastHou to true and posts the notification, and returning cancels it. Each call
                // to isAppOnForeground queries the system again.
                lastHou=!isAppOnForeground();//切换状态
                if (!isAppOnForeground())
                    openNotify();
                else
                    closeNotify();
            }


        }
    }

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Holds at most one partial wake lock, which keeps the CPU running, until releaseWakeLock;
     * calling this again while it is held does nothing.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "");
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**发送广播，显式广播*/
    public void send(){
        //动作+包名+接收类
        Intent intent=new Intent();
        // Explicit broadcast addressed by component to MyReceiver in this package, carrying
        // MUSIC_ACTION but no MUSIC_STATUS extra.
        intent.setAction(MusicReciver.MUSIC_ACTION);
        intent.setComponent(new ComponentName("com.zenlador.main.activity","com.zenlador.main.activity.service.MyReceiver"));
        appContext.sendBroadcast(intent);
    }
}
