package com.zennorix.huijiao.call.service;

import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * Stand-in for the old room-call requests of the call service (enter my room, ask who speaks,
 * leave): that protocol and its server are gone, so nothing is sent and no answer comes; the room
 * screen's own entry timeout then closes it.
 */
public class CallDispatcher {

    public static void dealRommCallout(long callId, int sex, int roomInfoType, String topic) {
        AppLogUtil.i("CallDispatcher", "room callout " + callId + " (type " + roomInfoType + "): no room-call server to send to");
    }

    public static void dealRoomCallGetspeaker() {
        AppLogUtil.d("CallDispatcher", "room speakers: no room-call server to ask");
    }

    public static void dealRoomCallQuit() {
        AppLogUtil.i("CallDispatcher", "room quit: no room-call server to tell");
    }
}
