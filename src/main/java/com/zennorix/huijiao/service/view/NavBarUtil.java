/*
 * Stateless pixel helpers. Each call reads the current display metrics or resources, so the result
 * follows the current configuration.
 */
package com.zennorix.huijiao.service.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen, status bar and navigation bar sizes in pixels.
 */
public class NavBarUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of down. For example,
        // at density 3, 10.5dp gives 31.5 + 0.5 = 32.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name. It returns 0 when the resource id is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the navigation bar at the bottom: the full display less the usable part. */
    public static int getBottomStatusHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics usable = new DisplayMetrics();
        // getMetrics gives the height the app may use, and getRealMetrics gives the whole display.
        display.getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        // For example, a real height of 2340 and a usable height of 2208 give 132. Math.max keeps
        // a negative difference from being returned.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
