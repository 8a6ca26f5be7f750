/*
 * Turns second-based message timestamps into short Chinese labels: one format for conversation
 * lists and one for chat rows. Each method compares the time against a Calendar moved step by step
 * through today's end or now, today's midnight, yesterday's midnight and January 1, and the first
 * boundary the time falls after picks the format.
 */
package com.zenlador.main.activity.tencent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * 获取会话列表的时间格式
     */
    public static String getTimeStr(long curTime) {
        // A timestamp of 0 means there is no time and gives an empty label.
        if (curTime == 0) return "";
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTimeInMillis(curTime * 1000);
        Date date = messageTime.getTime();
        Calendar current = Calendar.getInstance();
        // The boundary is 23:59 today with the current seconds left in place; anything later
        // counts as a future date.
        current.set(Calendar.HOUR_OF_DAY, 23);
        current.set(Calendar.MINUTE, 59);
        if (current.before(messageTime)) {
            return new SimpleDateFormat("MM月dd日").format(date);
        }
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        if (current.before(messageTime)) {
            // A time after today's midnight, such as 09:05 today, shows as "09:05".
            return new SimpleDateFormat("HH:mm").format(date);
        }
        current.add(Calendar.DATE, -1);
        if (current.before(messageTime)) {
            return "昨天";
        }
        // Moves yesterday's midnight to January 1 of the current year, also at midnight.
        current.set(Calendar.DATE, 1);
        current.set(Calendar.MONTH, Calendar.JANUARY);
        if (current.before(messageTime)) {
            // A date earlier this year drops the leading zeros, so 5 March becomes "3月5日"; a date
            // in a previous year becomes "03月05日", with no year.
            return new SimpleDateFormat("M月d日").format(date);
        } else {
            return new SimpleDateFormat("MM月dd日").format(date);
        }
    }

    /**
     * 获取聊天界面的时间格式
     */
    public static String getChatTimeStr(long curTime) {
        if (curTime == 0) return "";
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTimeInMillis(curTime * 1000);
        Date date = messageTime.getTime();
        Calendar current = Calendar.getInstance();
        // In chat rows, anything later than the exact current moment counts as future.
        if (current.before(messageTime)) {
            return new SimpleDateFormat("MM月dd日").format(date);
        }
        current.set(Calendar.HOUR_OF_DAY, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);
        if (current.before(messageTime)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        current.add(Calendar.DATE, -1);
        if (current.before(messageTime)) {
            // Unlike the list format, yesterday keeps its time, so 21:30 yesterday shows as "昨天
            // 21:30".
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        current.set(Calendar.DATE, 1);
        current.set(Calendar.MONTH, Calendar.JANUARY);
        if (current.before(messageTime)) {
            return new SimpleDateFormat("M月d日").format(date);
        } else {
            return new SimpleDateFormat("MM月dd日").format(date);
        }
    }
}
