// Stand-in for the QQ open SDK's ThreadManager: the main-thread handler.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
