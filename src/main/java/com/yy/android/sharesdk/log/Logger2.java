/*
 * Static logging front end: each level method formats the message and prints it to the Android
 * log. For info, warning and error it also passes "tag,message" to LogImpl, which prefixes a
 * timestamp and buffers it for the log file, and flushLog forces the pending buffer to be written.
 */
package com.yy.android.sharesdk.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    public static void d(final String tag, final String msg, final Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    public static void i(final String tag, final String msg, final Object... args) {
        log(Log.INFO, tag, msg, args);
    }


    public static void w(final String tag, final String msg, final Object... args) {
        log(Log.WARN, tag, msg, args);
    }


    public static void e(final String tag, final String msg, final Object... args) {
        log(Log.ERROR, tag, msg, args);
    }

    private static void log(final int priority, final String tag, final String msg, final Object... args) {
        String finalMsg = msg;

        // Formatting is skipped when there are no arguments, so a message containing a bare %
        // prints as written.
        if (args.length > 0) {
            finalMsg = String.format(msg, args);
        }

        if (TextUtils.isEmpty(finalMsg)) {
            finalMsg = "";
        }

        Log.println(priority,tag,finalMsg);

        // only messages above debug level are kept in the log file
        if (priority >Log.DEBUG ) {

            LogImpl.INSTANCE.saveLog(String.format("%s,%s", tag, finalMsg));

        }
    }



    public static void flushLog(){
        LogImpl.INSTANCE.flushLog();
    }

}
