/*
 * Writes info, warning and error lines through android.util.Log, formatting only when arguments
 * are given.
 */
package com.yy.yylivesdk4cloud.helper;

import android.util.Log;

/**
 * The Java side's log lines, with printf-style arguments.
 */
public class YYLiveLog {

    /**
     * With no arguments the text is logged as is, so a lone '%' stays literal; a pattern that
     * String.format rejects is logged raw instead of throwing.
     */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }
}
