/*
 * Device and environment queries. They check whether a named process is running and whether an
 * activity class resolves and is the base of a recent task. They also report whether the app's
 * notifications are enabled and whether the ROM is EMUI. getEMUISystem caches only a positive
 * answer in a static field. It reads system properties by reflection on API 26 and above, and
 * /system/build.prop below that.
 */
package com.zennorix.huijiao.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zennorix.huijiao.BLHJApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

public class SystemUtils2 {


    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            // Names are compared exactly, so a secondary process such as "pkg:remote" does not
            // count as the package running. Both outcomes are logged under the NotificationLaunch
            // tag.
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    /**
     * 判断activity是否存在
     */
    public static boolean isExistActivity(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // A null result means no installed component handles this intent, and the method then
        // returns false without querying tasks.
        ComponentName cmpName = intent.resolveActivity(context.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the base activity of up to ten tasks is checked. Since API 21, getRunningTasks
            // reports only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }


    public static boolean isNotificationOpen() {
        // The application instance is used as the context, so this works without an Activity and
        // reports the app-level notification switch.
        NotificationManagerCompat notifManagerCompat = NotificationManagerCompat.from(BLHJApplication.instance);
        return notifManagerCompat.areNotificationsEnabled();
    }

    private static boolean isEmui = false;
    public static boolean getEMUISystem() {
        // Only true is cached. A false result is recomputed on every call, including the file read
        // on older systems.
        if (isEmui) {
            return isEmui;
        } else {
            // Above 25 means API 26 or later. A non-empty value for any of the three properties
            // marks the ROM as EMUI.
            if (Build.VERSION.SDK_INT > 25) {
                if ((!TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level", "")))
                        || (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", "")))
                        || (!TextUtils.isEmpty(getSystemProperty("ro.confg.hw_systemversion", "")))) {
                    isEmui = true;
                }
                return isEmui;
            }


            FileInputStream stream = null;
            try {
                try {
                    Properties prop = new Properties();
                    // On older systems the properties file under the system root directory is read
                    // directly. An IOException leaves isEmui false, and the finally block closes
                    // the stream whether or not loading succeeded.
                    stream = new FileInputStream(
                            new File(Environment.getRootDirectory(), "build.prop"));
                    prop.load(stream);
                    if ((prop.getProperty("ro.build.hw_emui_api_level", null) != null)
                            || (prop.getProperty("ro.build.version.emui", null) != null)
                            || (prop.getProperty("ro.confg.hw_systemversion", null) != null)) {
                        isEmui = true;
                    }
                } catch (IOException el) {
                    el.printStackTrace();
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException el) {
                        el.printStackTrace();
                    }
                }
            }
            return isEmui;
        }
    }

    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            // This reflects into the hidden SystemProperties.get(String, String) method. Any
            // failure, from lookup to invocation, returns defaultValue.
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            // The method is static, so the receiver passed to invoke is ignored.
            value = (String) (method.invoke(spClz, propName, defaultValue));
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }
}
