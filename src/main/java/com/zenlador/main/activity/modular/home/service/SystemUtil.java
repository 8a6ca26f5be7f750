/*
 * Answers three questions through ActivityManager: is a service running, where a package's task
 * sits among recent tasks, and is a named process alive. A fourth method checks whether an
 * activity roots a running task. Each call takes a fresh snapshot from the system, with no shared
 * state, so the methods can be called in any order.
 */
package com.zenlador.main.activity.modular.home.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SystemUtil {
    // 判断服务是否开启
    public static boolean isServiceRunning(Context mContext, Class<? extends Service> service) {
        // Compares the service class's full name with each running service's class name. It
        // returns true on the first match, or false after checking up to 1024 entries.
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取运行的服务,参数表示最多返回的数量
        ArrayList<ActivityManager.RunningServiceInfo> runningServiceInfos = (ArrayList<ActivityManager.RunningServiceInfo>)
                manager.getRunningServices(1024);
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            if (service.getName().equals(runningServiceInfos.get(i).service.getClassName().toString())) {
                return true;
            }
        }
        return false;

    }
    //包名判断是否在运行，更精准
    public static int isAppAlive(Context context, String packageName){
            // Returns 1 if the first of up to 20 tasks has its top activity in the package, 2 if a
            // later task does, and 0 otherwise. For example, the tasks [other, app] give 2, and an
            // empty list gives 0.
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(20);
            if(!list.isEmpty() && list.get(0).topActivity.getPackageName().equals(packageName)){
                return 1;//RUNNING_IN_FOREGROUND
            }
            // The loop rechecks the first task, which cannot match here because that case already
            // returned 1.
            for(ActivityManager.RunningTaskInfo info : list){
                if(info.topActivity.getPackageName().equals(packageName)){
                    return 2;//背景的任务
                }
            }
            return 0;//NON_RUNNING
        }
    /*****
     * 判断进程是否在运行
     *
     * @param context    上下文
     * @param processNsm 进程包名
     * @return true 表示这个程序在运行  false 表示这个程序没有再运行
     */
    public static boolean isProessRunning(Context context, String processNsm) {
        // The loop never breaks, so the result is true if any process name equals processNsm
        // exactly.
        boolean StartActivity = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcessInfos) {
            // 进程的信息
            if (runningAppProcessInfo.processName.equals(processNsm)) {
                StartActivity = true;
            }
        }
        return StartActivity;
    }
    public static boolean isExsitMianActivity (Context context,Class<?> classes){
        //判断该Activity是否已在任务栈中
        Intent intent = new Intent(context, classes);
        // When no activity resolves for the intent, cmpName is null and the method returns false
        // without reading tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the base activity of up to 10 tasks is compared. The activity therefore counts
            // only if it started a task, not if it was merely pushed onto one.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;  //跳出循环
                }
            }
        }
        return flag;
    }
}
