package com.zennorix.huijiao.utils;

import java.util.Locale;

/** Audience counts for display: below 10000 as is, above in units of 万 with one decimal. */
public class HotlineFormatter {

    public static String getHotlineBigCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000.0);
    }
}
