/*
 * Converts sizes between dp, sp and pixels using the display metrics of the first Context passed
 * in. Each public conversion that takes a Context calls ensureInit, which reads the metrics once
 * and caches them in static fields. Results round to the nearest int by adding 0.5 before
 * truncating.
 */
package com.zennorix.huijiao.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    public static float density;//dp相对于px密度
    public static float scaledDensity;//sp相对于px密度
    /**
     * Only ensureInit sets this, so a direct initDensity call does not stop the next conversion
     * from reading the metrics once more.
     */
    private static boolean initialized;

    /**
     * Public, so callers can refresh the cached values; the conversions never read the metrics
     * again once initialized is true.
     */
    public static void initDensity(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
    }

    public static float getCurrentDPDensity(Context context){
        ensureInit(context);
        return density;
    }

    /**
     * dp2px
     * @param dp
     * @return
     */
    public static int dip2px(Context context, float dp){
        ensureInit(context);
        // Example: 10 dp at density 3.0 gives 30.5, which truncates to 30.
        return scaleUp(density,dp);
    }

    /**
     * px2dp
     * @param px
     * @return
     */
    public static int px2dip(Context context, float px) {
        ensureInit(context);
        return scaleDown(density,px);
    }

    /**
     * px2sp
     * @param px
     * @return
     */
    public static int px2sp(Context context, float px) {
        ensureInit(context);
        return px2sp(scaledDensity,px);
    }

    /**
     * sp2px
     * @param sp
     * @return
     */
    public static int sp2px(Context context, float sp) {
        ensureInit(context);
        return sp2px(scaledDensity,sp);
    }

    private static void ensureInit(Context context){
        if (!initialized){
            initDensity(context);
            initialized = true;
        }
    }

    private static int scaleUp(float density,float f){
        return (int) (f * density + 0.5f);
    }

    private static int scaleDown(float density,float f){
        // Example: 31 px at density 3.0 gives 10.33 + 0.5, which truncates to 10.
        return (int) (f / density + 0.5f);
    }

    /**
     * These overloads take the scale as an argument and skip the cache, for callers that already
     * hold a scaledDensity.
     */
    public static int px2sp(float scaledDensity,float px){
        return (int) (px / scaledDensity + 0.5f);
    }
    public static int sp2px(float scaledDensity,float sp){
        return (int) (sp * scaledDensity + 0.5f);
    }
}
