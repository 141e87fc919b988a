// Stand-in for Tencent Mars's xlog Log: writes to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
