/*
 * Formats and parses times for display, using Chinese date wording for feed items, comments and
 * messages, and does calendar arithmetic for month views. The three time4 methods read both the
 * current day and the given time from one Calendar in the default zone. They pick a shorter form
 * the closer the time is to today. The month helpers chain firstDayOfMonth, nextDay and
 * lastDayOfMonth to list each day of a month, while getPrevMonth and getNextMonth step a 1-based
 * year and month. The parsing helpers report failure as 0 or null instead of throwing.
 */
package com.zennorix.huijiao.utils;

import android.util.Pair;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Month and day come out without padding, as the single M and d pattern letters specify.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
            "yyyy-M-d");

    public static String time4Dynamic(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The same calendar day shows only the time, the same year shows month and day, and
        // anything older shows the full date. Hour and minute are not padded, so 9:05 prints as
        // 9时5分. A later time on the current day also counts as today.
        if (nowYear == year && nowMonth == month && nowDay == day) {
            return String.format("%s时%s分", hour, minute);
        } else if (nowYear == year) {
            return String.format("%s月%s日", month, day);
        } else {
            return String.format("%s年%s月%s日", year, month, day);
        }
    }

    public static String time4DyanmicComment(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (nowYear == year && nowMonth == month && nowDay == day) {
            return String.format("%s时%s分", hour, minute);
        } else if (nowYear == year) {
            // Unlike time4Dynamic, dates outside today keep the time of day.
            return String.format("%s月%s日%s时%s分", month, day, hour, minute);
        } else {
            return String.format("%s年%s月%s日%s时%s分", year, month, day, hour, minute);
        }
    }

    public static String time4DyanmicMessage(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (nowYear == year && nowMonth == month && nowDay == day) {
            // Only the minute gets a leading zero, so 9:05 prints as "今天 9:05" and the hour stays
            // unpadded.
            return String.format("今天 %s:%s", hour, minute < 10 ? "0" + minute : minute);
        } else if (nowYear == year) {
            return String.format("%s月%s日 %s:%s", month, day, hour, minute < 10 ? "0" + minute : minute);
        } else {
            return String.format("%s年%s月%s日 %s:%s", year, month, day, hour, minute < 10 ? "0" + minute : minute);
        }
    }

    //获取当前的时间字符串形式，如2015年9月28日 21:31
    public static String getCurrentTimeString() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return String.format("%s年%s月%s日 %s:%s", year, month, day, hour, minute < 10 ? "0" + minute : minute);
    }

    //获取两个时间的间隔:分钟为单位
    public static int getTimeInterval(long time1, long time2) {
        // abs makes the argument order irrelevant, and the division truncates, so times 119,999 ms
        // apart give 1 minute.
        long diff = Math.abs(time1 - time2);
        return (int) (diff / (60 * 1000));
    }

    //yyyy-m-d h:m:s 转换为时间戳
    public static long getTimeStamp(String time) {
        try {
            // Timestamp.valueOf accepts yyyy-[m]m-[d]d hh:mm:ss with optional fractional seconds
            // and throws IllegalArgumentException for anything else. The failure falls through to
            // return 0, which cannot be told apart from the epoch.
            Timestamp ts = Timestamp.valueOf(time);
            System.out.println(ts);
            return ts.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private static Date firstDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Adds 1 minus the current day, so day 17 moves back 16 days to day 1; the time of day is
        // kept.
        cal.add(Calendar.DAY_OF_MONTH, 1-cal.get(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static List<String> getAllDaysMonthByDate(Date date) {
        List<String> days = new ArrayList<>();
        Date startDay = firstDayOfMonth(date);
        Date endDay = lastDayOfMonth(date);
        // Both bounds keep the input's time of day, so the after comparison still includes the
        // last day; a 30-day month yields 30 strings.
        while (!startDay.after(endDay)) {
            days.add(dayFormat.format(startDay));
            startDay = nextDay(startDay);
        }
        return days;
    }

    private static Date lastDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, 1);
        // Adding a month first clamps the day when the next month is shorter; subtracting the new
        // day-of-month then lands on the last day of the original month. From day 31 of a 31-day
        // month, the step reaches the 30th of a 30-day month, and minus 30 days gives day 31
        // again.
        cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    private static Date nextDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * 时间戳转化为格式化字符串
     */
    public static String getStrFromStamp(String format, int i){
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        // The cast to long happens before the multiply by 1000, so second counts above about 2.1
        // million do not overflow int. An int argument means seconds; a long argument selects the
        // millisecond overload below.
        Date d = new Date((long)i * 1000);
        return sdf.format(d);
    }

    public static String getStrFromStamp(String i_format, long millis){
        SimpleDateFormat sdf=new SimpleDateFormat(i_format);
        Date d = new Date(millis);
        return sdf.format(d);
    }

    /**
     * 按指定格式获得日期
     * @param source
     * @param format
     * @return
     */
    public static Date getDateByPattern(String source, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date result = null;
        try {
            // Returns null when source does not match format, so callers must check the result.
            result = sdf.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Pair<Integer, Integer> getYearMonth(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        return new Pair<>(year, month);
    }

    public static Pair<Integer, Integer> getPrevMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // The day is fixed at 1 so that adding a month never spills from a 31st into the month
        // after. The month is 1-based, and values below 1 are clamped to January. Example: year
        // with month 1 gives the previous year and 12.
        calendar.set(year, Math.max(0, month - 1), 1);
        calendar.add(Calendar.MONTH, -1);
        int prevYear = calendar.get(Calendar.YEAR);
        int prevMonth = calendar.get(Calendar.MONTH) + 1;
        return new Pair<>(prevYear, prevMonth);
    }

    public static Pair<Integer, Integer> getNextMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Math.max(0, month - 1), 1);
        calendar.add(Calendar.MONTH, 1);
        int nextYear = calendar.get(Calendar.YEAR);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        return new Pair<>(nextYear, nextMonth);
    }

    /**
     * 格式化Date到特定的类型
     */
    public static String getDateStrByPattern(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String result = sdf.format(date);
        return result;
    }

    /**
     * 通过毫秒数获得格式化的mm:ss字符串
     * @param millis
     * @return
     */
    public static String getmmssByMillisSeconds(long millis){
        AppLogUtil.debug("test_time", "milli:" + millis);
        // Hours are discarded: 3,725,000 ms is 3,725 s, so ss is 5, mm is 62 mod 60 = 2, and the
        // result is "02:05".
        int ss=(int)(millis/1000)%60;
        int mm=(int)((millis/1000/60)%60);
        AppLogUtil.debug("test_time", "mins:" + mm);
        AppLogUtil.debug("test_time", "secs:" + ss);
        String mm_str = mm < 10 ? "0" + String.valueOf(mm) : String.valueOf(mm);
        String ss_str = ss < 10 ? "0" + String.valueOf(ss) : String.valueOf(ss);
        return mm_str.concat(":").concat(ss_str);
    }

}
