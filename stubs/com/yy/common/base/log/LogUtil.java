// Stand-in for the YY common library's LogUtil: writes to android.util.Log.
package com.yy.common.base.log;

import android.util.Log;

public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
