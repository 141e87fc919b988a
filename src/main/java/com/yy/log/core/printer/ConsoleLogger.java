package com.yy.log.core.printer;

import android.util.Log;

/**
 * Mirrors a log line to logcat.
 */
public class ConsoleLogger {

    public static void log(String prefix, String tag, Throwable throwable, String message, Object... args) {
        String msg = prefix + message;
        if (args != null && args.length > 0) {
            try {
                msg = prefix + String.format(message, args);
            } catch (RuntimeException e) {
                // a bad format logs the raw message
            }
        }
        if (throwable != null) {
            Log.e(tag, msg, throwable);
        } else {
            Log.i(tag, msg);
        }
    }
}
