/*
 * Names what the app is busy with, a call or a live room; BLHJApplication holds the current value
 * and the static helpers read it to classify it and to refuse a new action while audio is in use.
 */
package com.zennorix.huijiao;

import com.zennorix.huijiao.utils.ToastUtils;

/**
 * 呼叫的类别
 */

public enum CallCategory {
    NONE,           //无通话
    DIRECT,         //呼叫
    RANDOM,         //随机聊
    DISCUSS,
    ROOM,
    HOTLINE,        //热线直播
    HOSTVIDEOLIVE,  //主播视频直播间
    GUESTVIDEOLIVE, //嘉宾视频直播间
    MEVIDEOLIVE;

    /**
     * 是否在直播
     *
     * @return 本地CallCategory在直播
     */
    public static boolean inLiveCategory() {
        CallCategory callCategory = BLHJApplication.instance.getCallCategory();
        // True for HOTLINE and the three video-live categories; a null category gives false.
        if (callCategory == HOTLINE ||
                callCategory == HOSTVIDEOLIVE ||
                callCategory == GUESTVIDEOLIVE ||
                callCategory == MEVIDEOLIVE) {
            return true;
        }
        return false;
    }

    /**
     * 是否在非直播的聊天
     *
     * @return
     */
    public static boolean inChatCategory() {
        CallCategory callCategory = BLHJApplication.instance.getCallCategory();
        // True for DIRECT, RANDOM, DISCUSS or ROOM.
        return ((!inLiveCategory()) && (callCategory != CallCategory.NONE));
    }

    public static String getCurrentCategoryText() {
        String result = null;
        // A switch on a null enum throws NullPointerException. NONE leaves the result
        // null.
        switch (BLHJApplication.instance.getCallCategory()) {
            case DIRECT:
                result = "呼叫";
                break;
            case RANDOM:
            case DISCUSS:
            case ROOM:
                result = "随机聊";
                break;
            case HOTLINE:
                result = "热线直播";
                break;
            case HOSTVIDEOLIVE:
            case GUESTVIDEOLIVE:
            case MEVIDEOLIVE:
                result = "视频直播";
                break;
        }
        return result;
    }

    /**
     * 通话/直播中提示
     *
     * @return 是否占用麦
     */
    public static boolean isAudioUsing() {
        // Both branches show the same toast built from the category text, e.g. HOTLINE yields
        // 请先结束或退出当前热线直播; NONE shows nothing and returns false.
        if (inLiveCategory()) {
            ToastUtils.showToast(String.format("请先结束或退出当前%s", getCurrentCategoryText()));
            return true;
        }

        if (inChatCategory()) {
            ToastUtils.showToast(String.format("请先结束或退出当前%s", getCurrentCategoryText()));
            return true;
        }
        return false;
    }
}
