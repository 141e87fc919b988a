// Stand-in for the YY crash-report SDK's Log: no crash server here; reports are written to files/crashreport/.
package com.yy.sdk.crashreport;

/**
 * The crash reporter's own log lines.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
