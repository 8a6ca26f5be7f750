/*
 * Reports whether the device runs Android 4.0 (API level 14) or newer.
 */
package com.zenlador.main.activity.utils;

import android.os.Build;

public class DeviceUctils
{

    public static boolean hasICS() {
    	return  Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    
}
