package com.zennorix.huijiao.dynamic;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes shared by the dynamic photo grids.
 */
public class DynamicUtils {
    private static final int PHOTO_COLUMNS = 4;

    /**
     * Width of one thumbnail: a quarter of the screen width.
     */
    public static int getPhotoSmallWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / PHOTO_COLUMNS;
    }
}
