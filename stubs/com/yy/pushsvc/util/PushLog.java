// Stand-in for the YY push service SDK's PushLog: writes to android.util.Log.
package com.yy.pushsvc.util;

import android.util.Log;

public class PushLog {
    private static final PushLog instance = new PushLog();

    public static PushLog inst() {
        return instance;
    }

    public void log(String msg) {
        Log.i("PushLog", String.valueOf(msg));
    }
}
