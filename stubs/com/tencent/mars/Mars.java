// Stand-in for Tencent Mars's Mars entry class: there is no Mars native library here, so init and
// onCreate do nothing; StnLogic reports the link as failed.
package com.tencent.mars;

import android.content.Context;
import android.os.Handler;

public class Mars {
    public static void init(Context context, Handler handler) {
    }

    public static void onCreate(boolean isFirstStartup) {
    }
}
