/*
 * Turns a timestamp into a relative label by comparing it field by field with the current time.
 * The String and long entry points both produce a Date for one private formatter. That formatter
 * goes from coarse to fine: another year, more than a week, whole days, hours, minutes, then just
 * now.
 */
package com.zalrevex.watchshop.other;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateStrUtil {

    public static String format(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(time);
            return format(date);
        } catch (ParseException e) {
            // Input that does not match the pattern is returned unchanged instead of raising an
            // error.
            return time;
        }
    }

    public static String format(long time) {
        return format(new Date(time));
    }

    private static String format(Date time) {
        // The current fields must be read before setTime, because the same Calendar is then reused
        // for the message time.
        Calendar calendar = Calendar.getInstance();//当前 年、日、时、分、秒
        int currYear = calendar.get(Calendar.YEAR);
        int currDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currMinute = calendar.get(Calendar.MINUTE);
        int currSecond = calendar.get(Calendar.SECOND);
        calendar.setTime(time);
        int messageYear = calendar.get(Calendar.YEAR);
        if (currYear != messageYear) {
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(time);//显示设备默认语言环境显示
        }
        int messageDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Days are compared by day of year. Within one year, a message dated later than now gives
        // a negative difference and falls through to the hour and minute checks.
        if ((currDay - messageDay) > 7) {//超过一周
            return new SimpleDateFormat("MM月dd日", Locale.getDefault()).format(time);
        }
        if (currDay - messageDay > 0) {//一周内
            if ((currDay - messageDay) == 1) {
                return "昨天";
            } else {
                return (currDay - messageDay) + "天前";
            }
        }
        int messageHour = calendar.get(Calendar.HOUR_OF_DAY);
        int messageMinute = calendar.get(Calendar.MINUTE);
        if (currHour - messageHour > 0) {//一天之内
            if (currMinute < messageMinute) {
                if ((currHour - messageHour) == 1) {
                    // Borrows an hour when the minute has not caught up. At 10:05 a message from
                    // 9:50 gives 60-50+5 = 15 minutes ago; at 12:05 the same message gives 3-1 = 2
                    // hours ago.
                    return (60 - messageMinute + currMinute) + "分钟前";
                } else {
                    return (currHour - messageHour - 1) + "小时前";
                }
            } else {
                return (currHour - messageHour) + "小时前";
            }
        }
        int messageSecond = calendar.get(Calendar.SECOND);
        if (currMinute - messageMinute > 0) {//一小时内
            if (currSecond < messageSecond) {
                if ((currMinute - messageMinute) == 1) {
                    // Same borrowing on seconds: at 10:05:10 a message from 10:04:30 is under a
                    // minute old, so it shows just now.
                    return "刚刚";
                } else {
                    return (currMinute - messageMinute - 1) + "分钟前";
                }
            } else {
                return (currMinute - messageMinute) + "分钟前";
            }
        }
        return "刚刚";
    }
}
