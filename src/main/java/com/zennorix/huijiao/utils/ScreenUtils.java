package com.zennorix.huijiao.utils;

/** The screen's size under the name ScreenUtils. */
public class ScreenUtils {

    public static int getScreenWidth(android.content.Context context) {
        return DisplayUtil.getPhoneWidth(context);
    }

    public static int getScreenHeight(android.content.Context context) {
        return DisplayUtil.getPhoneHeight(context);
    }
}
