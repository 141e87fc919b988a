/*
 * Returns the loading text for a live: a preparing message for the user's own hotline id,
 * otherwise an entering message.
 */
package com.zennorix.huijiao.hotline.creation.support;

import com.zennorix.huijiao.utils.UserIdProvider;

/**
 * 直播开始的状态信息
 */
public class LiveEnterMessage {

    public static String getMessage(int sourceId) {
        if (UserIdProvider.getMyHotLineId() == sourceId) {
            return "准备直播中...";
        } else {
            return "正在进入直播现场...";
        }
    }
}
