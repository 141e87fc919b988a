// Stand-in for the live video SDK's YCLog: writes to android.util.Log, tagged by the caller's class.
package com.zalsaza.live.utils;

import android.util.Log;

public class YCLog {

    private static String tag(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }
        return obj == null ? "YCLog" : obj.getClass().getSimpleName();
    }

    private static String format(String fmt, Object... args) {
        return args == null || args.length == 0 ? fmt : String.format(fmt, args);
    }

    public static void debug(Object obj, String fmt, Object... args) {
        Log.d(tag(obj), format(fmt, args));
    }

    public static void info(Object obj, String fmt, Object... args) {
        Log.i(tag(obj), format(fmt, args));
    }

    public static void error(Object obj, String msg) {
        Log.e(tag(obj), String.valueOf(msg));
    }

    public static void error(Object obj, Throwable t) {
        Log.e(tag(obj), String.valueOf(t), t);
    }
}
