/*
 * Formats durations and timestamps for display. Seconds become mm:ss text. Epoch milliseconds
 * become a label for today, yesterday or the day before, a month-day within the current year, or a
 * full date otherwise. The class also exposes a static Handler, Runnable slot and interval for
 * callers to schedule work, and the Handler is created when the class first loads, bound to that
 * thread's Looper.
 */
package com.zenlador.main.activity.utils.pay;

import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimesUtils {

    public static Runnable runnable;

    public static int TIME = 500;

    public static Handler handler = new Handler();


    public static String getTime(int s) {
        // Minutes are not folded into hours, so 3725 seconds gives "62:05".
        int minute = s / 60;
        int second = s % 60;
        String minuteString;
        if (minute < 10) {
            minuteString = "0" + minute;
        } else {
            minuteString = minute + "";
        }
        String secondString;
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = second + "";
        }
        return minuteString + ":" + secondString;
    }

    public static String format (long millisecond) {

        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sd = simpleDateFormat.format(new Date(millisecond));//将给定时间转换成字符串
        long millisecondnow = System.currentTimeMillis();
        Date datenow = new Date(millisecondnow);
        // Subtracting the elapsed hours, minutes and seconds of the current local time gives the
        // start of today, keeping the current millisecond part. At 14:30:15 it subtracts 52215
        // seconds.
        long todayStart = millisecondnow - (datenow.getHours()*60*60+datenow.getMinutes()*60+datenow.getSeconds())*1000;
        if (millisecond >= todayStart) {
            return  "今天";
        } else {
            // Each earlier day boundary steps back a fixed 86,400,000 ms.
            long yesterdayStart = todayStart - 1000*60*60*24;
            if (millisecond >= yesterdayStart) {
                return  "昨天";
            } else {
                long beforeyesterdayStart = yesterdayStart - 1000*60*60*24;
                if (millisecond >= beforeyesterdayStart) {
                    return "前天";
                } else {
                    String year = new SimpleDateFormat("yyyy-MM-dd").format( new Date(millisecond) );
                    String[] str = year.split("-");
                    Calendar c = Calendar.getInstance();//获得一个日历的实例
                    int y = c.get(Calendar.YEAR);
                    // Compares the timestamp's year text with the current calendar year, and a
                    // match returns only MM-dd, such as "05-09".
                    if (str[0].equals(y+"")) {
                        return str[1]+"-"+str[2];
                    } else {
                        return  new SimpleDateFormat("yyyy-MM-dd").format(new Date(millisecond));
                    }

                }
            }
        }
    }

    public static String timedate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        long lcc = Long.valueOf(time);
        // Parses the text as seconds and formats it through a Date as mm:ss, so minutes wrap at 60
        // and 3725 gives "02:05". Non-numeric text throws NumberFormatException.
        int second = Integer.parseInt(time);
        return sdf.format(new Date(second * 1000L));
    }

    public static String timeMinute(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        long lcc = Long.valueOf(time);
        // Performs the same conversion as timedate.
        int second = Integer.parseInt(time);
        String times = sdf.format(new Date(second * 1000L));
        return  times;
    }


}
