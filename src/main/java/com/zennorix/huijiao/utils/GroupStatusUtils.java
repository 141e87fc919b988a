package com.zennorix.huijiao.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** HuijiaoUtils's helpers plus dates, durations and the discussion-group status throttle. */
public class GroupStatusUtils extends HuijiaoUtils {

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return turnMillsToDate(System.currentTimeMillis());
    }

    /** yyyy-MM-dd */
    public static String turnMillsToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** yyyy.MM.dd */
    public static String turnMillsToDateDotDivision(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }

    /** Whole hours of a duration in seconds (callers pass seconds). */
    public static long getHourFromMills(long seconds) {
        return seconds / 3600;
    }

    /** Minutes past the whole hours of a duration in seconds. */
    public static long getMinFromMills(long seconds) {
        return seconds % 3600 / 60;
    }

    /**
     * The ids whose status was not asked for within intervalMillis; each returned id is marked as
     * asked now (stored under keyPrefix + id).
     */
    public static long[] checkCurrentDisGroupStatus(List<Long> ids, String keyPrefix, long intervalMillis) {
        long now = System.currentTimeMillis();
        List<Long> fresh = new ArrayList<>();
        for (Long id : ids) {
            long last = ContextUtil.getLongConfig(keyPrefix + id, 0);
            if (now - last >= intervalMillis) {
                fresh.add(id);
                ContextUtil.setLongConfig(keyPrefix + id, now);
            }
        }
        long[] result = new long[fresh.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = fresh.get(i);
        }
        return result;
    }
}
