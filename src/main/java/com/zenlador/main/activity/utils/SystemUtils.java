/*
 * Reads the running app's own package info through the PackageManager to get its versionName. A
 * failed lookup and a missing name both become "", so callers can display the result directly.
 */
package com.zenlador.main.activity.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class SystemUtils {

    /**
     * The app's versionName from its package info, or "" when it cannot be read.
     */
    public static String getAppVersionName(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
