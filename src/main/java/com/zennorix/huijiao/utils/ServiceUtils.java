package com.zennorix.huijiao.utils;

import android.content.Context;
import android.content.Intent;

public class ServiceUtils {

    /**
     * Starts a service, logging instead of crashing when the system refuses (for example a
     * background start on newer Android). Returns whether it started.
     */
    public static boolean safeStartService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            AppLogUtil.e("ServiceUtils", "safeStartService: " + e.getMessage());
            return false;
        }
    }
}
