/*
 * Reacts to any broadcast by opening MainActivity in a new task, but only when a process named
 * com.zenlador.main.activity is running. That package's activity must also sit on a task other
 * than the front one.
 */
package com.zenlador.main.activity.modular.home.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlador.main.activity.activities.MainActivity;

public class NotificationReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {

        boolean status=SystemUtil.isProessRunning(context,"com.zenlador.main.activity");
        Intent intent1= new Intent(context, MainActivity.class);
        // A new task flag is needed because the activity is started from a receiver context, not
        // from an activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if(status){//指定进程包名//判断是否存在栈里
            // Only the value 2 leads on: a foreground app (1) or an app with no task (0) opens
            // nothing.
            int status2=SystemUtil.isAppAlive(context,"com.zenlador.main.activity");
            // 仅当应用在后台任务中时打开主界面
            if ( status && status2==2) {
                context.startActivity(intent1);
            }
        }
    }
}
