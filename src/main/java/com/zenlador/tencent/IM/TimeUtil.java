package com.zenlador.tencent.IM;

/**
 * Time labels of the old chat code; the app's IM time format does the work.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /** Label for a message time in seconds: "HH:mm" today, "昨天", else the date; 0 gives "". */
    public static String getTimeStr(long curTime) {
        return com.zenlador.main.activity.tencent.TimeUtil.getTimeStr(curTime);
    }
}
