/*
 * Holds the application object and main handler in static fields, so any code can reach a context,
 * package version info, toasts and thread switching without passing a context around. onCreate
 * must run first, because every static helper except getHandler dereferences instance. Toasts and
 * UI work are routed to the main looper through getHandler, while runOnThread moves work off the
 * main thread through BackgroundTask.
 */
package com.zennorix.huijiao.networkold;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zennorix.huijiao.utils.BackgroundTask;
import com.zennorix.huijiao.utils.DebugSettings;
import com.zennorix.huijiao.utils.StringUtils2;

public class FFApplication extends Application {
    public static FFApplication instance;
    private static Handler mainHandler;
    public static ConnectivityManager connectivityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created inside onCreate, which runs on the main thread, so this handler posts to the
        // main looper.
        mainHandler = new Handler();
        instance = this;
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    public static String getVersionName() {

        PackageManager pm = instance.getPackageManager();
        // Fallback, returned only if the package lookup throws NameNotFoundException.
        String versionName = "3.7.2.0";
        try {
            PackageInfo pi = pm.getPackageInfo(instance.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
        }
        return versionName;
    }

    public static int getVersionCode() {
        PackageManager pm = instance.getPackageManager();
        int versionCode = 3702000;
        try {
            PackageInfo pi = pm.getPackageInfo(instance.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getNetAccess() {

        return "3G";
    }


    public static void debugTost(final String text) {

        if (DebugSettings.FeatureFlags.isDebug) {
            showToast(text);
        }
    }

    public static void showToast(final String text) {

        if (StringUtils2.isEmpty(text)) {
            return;
        }

        // The toast is always shown on the main thread: directly when already there, otherwise
        // posted through the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
        } else {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(instance, text, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void showToast(int strid) {
        showToast(instance.getResources().getString(strid));
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }

    }

    public static void runOnThread(int runningFlags, Runnable runnable) {

        // Works the opposite way to runOnUiThread: work already off the main thread runs inline,
        // and only a main-thread caller gets a BackgroundTask that wraps the runnable in
        // SafeRunnable.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run();
        } else {
            new BackgroundTask(runningFlags, new SafeRunnable(runnable)).runInUIThread(false).start();
        }
    }

    public static void runOnThread(Runnable runnable) {
        runOnThread(0, runnable);
    }

    public static Handler getHandler() {
        // Covers calls made before onCreate has set the handler, and binds the new handler
        // explicitly to the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

}
