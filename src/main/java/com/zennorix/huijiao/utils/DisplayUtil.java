package com.zennorix.huijiao.utils;

import android.content.Context;

/** Screen helpers: networkold.DisplayUtil's, plus dp conversion and the phone's size for a context. */
public class DisplayUtil extends com.zennorix.huijiao.networkold.DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
