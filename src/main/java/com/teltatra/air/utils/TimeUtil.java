/*
 * Converts durations and epoch-second timestamps into display strings and Dates, all in the
 * device's default time zone. The duration formatters pad each part to two digits. The date
 * methods build a new SimpleDateFormat on every call, so no formatter is shared between threads.
 */
package com.teltatra.air.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * 将秒数格式化为 hh:mm:ss
     */
    public static String formatRemainingSeconds(long time) {
        // Example: 3725 gives hour 1, min 2 and second 5, printed as "01:02:05"; 100 hours or more
        // print every digit.
        long hour = time / 3600;
        long min = (time - hour * 3600) / 60;
        long second = time - hour * 3600 - min * 60;
        String remainTime = "";
        if (hour > 0) {
            remainTime += hour / 10 > 0 ? (hour + ":") : ("0" + hour + ":");
        } else {
            remainTime = remainTime + "00:";
        }
        if (min > 0) {
            remainTime += min / 10 > 0 ? (min + ":") : ("0" + min + ":");
        } else {
            remainTime = remainTime + "00:";
        }
        if (second > 0) {
            remainTime += second / 10 > 0 ? (second + "") : ("0" + second);
        } else {
            remainTime = remainTime + "00";
        }
        return remainTime;
    }

    /**
     * 将分钟数格式化为 hh:mm
     */
    public static String formatMin(int time) {
        // Example: 125 gives hour 2 and min 5, printed as "02:05"; 0 gives "00:00".
        int hour = time / 60;
        String remainTime = "";
        if (hour > 0) {
            remainTime += hour / 10 > 0 ? (hour + ":") : ("0" + hour + ":");
        } else {
            remainTime = remainTime + "00:";
        }
        int min = time - hour * 60;
        if (min > 0) {
            remainTime += min / 10 > 0 ? (min + "") : ("0" + min);
        } else {
            remainTime = remainTime + "00";
        }

        return remainTime;
    }

    public static String convertUTC(long second) {
        Calendar cal = Calendar.getInstance();//获取当前日期
        // Calendar.getInstance uses the device's default zone, so the result is local wall-clock
        // time.
        TimeZone tz = cal.getTimeZone(); //获取时区，Java默认会使用当前操作系统的时区
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(tz);
        // The input is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
        String strDate = utcFormat.format(new Date(second * 1000));
        return strDate;
    }

    public static String convertUTCWithout(long second) {
        Calendar cal = Calendar.getInstance();//获取当前日期
        TimeZone tz = cal.getTimeZone(); //获取时区，Java默认会使用当前操作系统的时区
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd");
        utcFormat.setTimeZone(tz);
        String strDate = utcFormat.format(new Date(second * 1000));
        return strDate;
    }

    public static String dateToWeek(Date datetime) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTime(datetime);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array starting at Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w >= weekDaysName.length) {
            w = 0;
        }
        return weekDaysName[w];
    }

    public static Date convertUTC2Local(long second) {
        Calendar cal = Calendar.getInstance();//获取当前日期
        TimeZone tz = cal.getTimeZone(); //获取时区
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormat.setTimeZone(tz);
        // Formats and then parses with the same pattern and zone; if parsing fails, the trace is
        // printed and null is returned.
        String strDate = utcFormat.format(new Date(second * 1000));
        Date date = null;
        try {
            date = utcFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
