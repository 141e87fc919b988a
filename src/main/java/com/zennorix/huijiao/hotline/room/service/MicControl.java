/*
 * Two static helpers that POST to endpoints built by ContextUtil.makeUrlOfCpp. One sets the
 * auto-mic status for a user in a room, and the other reads that status back as an AutoMicStatus.
 * Results arrive through the given ResultCallback.
 */
package com.zennorix.huijiao.hotline.room.service;

import com.zennorix.huijiao.hotline.room.bean.AutoMicStatus;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.http.CppRequestHelper;

/**
 * 多人房麦控制
 */

public class MicControl {

    public static void setAutoMic(ResultCallback<Void> callback, int uid, int roomId, int status) {
        // Parameters are passed as alternating name and value pairs, and Void.class gives the
        // callback's result type.
        CppRequestHelper.post(callback, Void.class,
                ContextUtil.makeUrlOfCpp("bilin/setAutoMike"),
                "uid", uid, "roomId", roomId, "status", status);
    }

    public static void getAutoMicStatus(ResultCallback<AutoMicStatus> callback, int uid, int roomId) {
        CppRequestHelper.post(callback, AutoMicStatus.class,
                ContextUtil.makeUrlOfCpp("bilin/getAutoMikeStatus"),
                "uid", uid, "roomId", roomId);
    }
}
