package com.zennorix.huijiao.utils;

/** Video-room counts for display, in the same form as HotlineFormatter's. */
public class NumberFormatter {

    public static String getVideoRoomBigCount(long count) {
        return HotlineFormatter.getHotlineBigCount(count);
    }
}
