/*
 * Builds one error-level logcat line under the tag InnerLog.
 */
package com.yy.log.core.output;

import android.util.Log;

/**
 * Reports the log framework's own faults to logcat.
 */
public class InnerLog {

    public static void log(String prefix, String message, Throwable throwable, Object... args) {
        StringBuilder sb = new StringBuilder(prefix).append(message);
        if (args != null) {
            for (Object arg : args) {
                // Each arg is appended after a space: prefix "[x] ", message "fail", args 3 and
                // null give "[x] fail 3 null".
                sb.append(' ').append(arg);
            }
        }
        Log.e("InnerLog", sb.toString(), throwable);
    }
}
