package com.zennorix.huijiao.networkold;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.zennorix.huijiao.BLHJApplication;

/** Screen sizes, dp conversion, network and SD-card checks, read from the application context. */
public class DisplayUtil {

    /** Below this many MB free the SD card counts as full. */
    private static final long MIN_SD_FREE_MB = 40;

    private static DisplayMetrics metrics() {
        return BLHJApplication.app.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getDisWidth() {
        return metrics().widthPixels;
    }

    public static int getDisHight() {
        return metrics().heightPixels;
    }

    /** dp to px, rounded. */
    public static int getPx(float dp) {
        return (int) (dp * getDensity() + 0.5f);
    }

    /** The status bar's height in px. */
    public static int getS(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean checkNet() {
        ConnectivityManager cm = (ConnectivityManager) BLHJApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Free space on external storage in MB, 0 when it is not mounted. */
    public static long getSDFreeSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return sf.getAvailableBytes() / (1024 * 1024);
    }

    public static boolean isSdFreeEnough() {
        return getSDFreeSize() >= MIN_SD_FREE_MB;
    }
}
