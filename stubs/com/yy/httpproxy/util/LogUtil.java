// Stand-in for the YY push SDK's LogUtil: writes to android.util.Log.
package com.yy.httpproxy.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
