/*
 * Formats millisecond epoch times for display. getTimeBeforeSecondStr returns a relative "ago"
 * label in seconds, minutes or hours. Once the gap reaches a day it falls back to a calendar date,
 * built with getDateStrFromMilliSecs and executFormat. isToday checks a time against today's
 * midnight, which getWeeOfTody computes in the default time zone.
 */
package com.zennorix.huijiao.utils;

import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{


    @Nullable
    public static String getTimeBeforeSecondStr(long time){
        if (time < 0){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        Date now = new Date();
        // diff is in milliseconds, and each unit below is floored from it. For example, 90,000 ms
        // gives second=90, minute=1 and hour=0, so the minute branch returns "1分钟前".
        Long diff = now.getTime() - time;
        Long second = diff / 1000;
        Long minute = diff / 1000 / 60;
        Long hour = minute / 60;

        if (second < 60 ){
            return second + "秒前";
        }
        if (minute < 60 ){
            return sb.append(minute).append("分钟前").toString();
        }
        if ( hour < 24){
            return sb.append(hour).append("小时前").toString();
        }

        // Only the first four characters, the year, are compared. A time in the current year drops
        // its year and shows as MM-dd, while an older one keeps yyyy-MM-dd.
        String curYear = executFormat(now, "yyyy-MM-dd");
        String year = getDateStrFromMilliSecs(time, "yyyy-MM-dd");

        if (curYear.substring(0,4).equals(year.substring(0,4))) {//同一年显示"MM-dd"
            year = getDateStrFromMilliSecs(time, "MM-dd");
        }

        return year;
    }
    public static String executFormat(Date date, String pattern)
    {
        try
        {
            // An invalid pattern makes the SimpleDateFormat constructor throw, and the catch
            // retries with the fixed full date-time pattern.
            return new SimpleDateFormat(pattern).format(date);
        }
        catch (Exception e)
        {
            return executFormat(date, "yyyy-MM-dd HH:mm:ss");
        }
    }

    public static String getDateStrFromMilliSecs(long milliSecs,String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(new Date(milliSecs));
    }


    public static boolean isToday(long day){
        long dayCurTime = getWeeOfTody();
        // The range is half-open: from midnight, inclusive, up to midnight plus 86,400,000 ms,
        // exclusive.
        return day >= dayCurTime && day < dayCurTime + 24 * 60 * 60 * 1000;
    }

    public static long getWeeOfTody(){
        // The Calendar starts at the current moment in the default time zone. Zeroing hour,
        // minute, second and millisecond leaves today's midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
