package com.zennorix.huijiao.utils;

/** The signed-in user's stored values under the name UserUtils; most methods are UserConfig2's. */
public class UserUtils extends UserConfig2 {

    /** Whether the festival start image has been turned off. */
    public static boolean getCloseJieriStartImg() {
        return ContextUtil.getBooleanConfig("CLOSE_JIERI_START_IMG", false);
    }

    public static void setCloseJieriStartImg(boolean close) {
        ContextUtil.setBooleanConfig("CLOSE_JIERI_START_IMG", close);
    }
}
