/*
 * Constant switches for the streaming screens: the debug and filter flags are off, orientation is
 * portrait, and a message warns that an encoding-orientation change applies only after streaming
 * is restarted.
 */
package com.zenlador.main.activity.live.old;

import android.content.pm.ActivityInfo;

public class Config {
    public static final boolean DEBUG_MODE           = false;
    public static final boolean FILTER_ENABLED       = false;
    public static final int     SCREEN_ORIENTATION   = ActivityInfo
        .SCREEN_ORIENTATION_PORTRAIT;
    public static final String  HINT_ENCODING_ORIENTATION_CHANGED = "Encoding orientation had "
        + "been changed. Stop streaming first and restart streaming will take effect";
}
