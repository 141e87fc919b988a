/*
 * Labels a payment-record timestamp in milliseconds against the device's current time in the
 * default locale. A record from today shows "today" plus hour and minute, a record from yesterday
 * shows "yesterday" plus hour and minute, and any other time shows the year and month-day.
 */
package com.zennorix.huijiao.purse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PurseDateFormatter {

    public static String formatDataFromPayRecord(long timestamp){
        long curtime = System.currentTimeMillis();
        Calendar recTime = Calendar.getInstance(Locale.getDefault());
        recTime.setTimeInMillis(timestamp);
        Calendar todayNow = Calendar.getInstance(Locale.getDefault());
        todayNow.setTimeInMillis(curtime);

        SimpleDateFormat sdf;
        if(recTime.get(Calendar.YEAR) == todayNow.get(Calendar.YEAR)
                && recTime.get(Calendar.MONTH) == todayNow.get(Calendar.MONTH)
                && recTime.get(Calendar.DAY_OF_MONTH) == todayNow.get(Calendar.DAY_OF_MONTH)){
            sdf = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
        }else{
            // Yesterday is found by shifting the record forward one day and testing whether it
            // then lands on today. Calendar carries over month and year, so a record from Dec 31
            // becomes Jan 1 and still matches. Times later than today fall through to the full
            // date.
            recTime.add(Calendar.DAY_OF_MONTH,1);
            if(recTime.get(Calendar.YEAR) == todayNow.get(Calendar.YEAR)
                    && recTime.get(Calendar.MONTH) == todayNow.get(Calendar.MONTH)
                    && recTime.get(Calendar.DAY_OF_MONTH) == todayNow.get(Calendar.DAY_OF_MONTH)){
                sdf = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());
            }else{
                sdf = new SimpleDateFormat("yyyy年 MM-dd", Locale.getDefault());
            }
        }

        // DateFormat.format(Object) takes the boxed long as epoch milliseconds, so the original
        // timestamp is formatted, not the shifted calendar.
        return sdf.format(timestamp);
    }
}
