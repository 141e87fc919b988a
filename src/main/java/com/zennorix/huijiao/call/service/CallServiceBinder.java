package com.zennorix.huijiao.call.service;

import android.os.Binder;

import com.zennorix.huijiao.call.CallState;

import java.util.ArrayList;
import java.util.List;

/**
 * What NewCallService hands a bound group-call screen: the screen's callback registration and its
 * answers to a group call. The answers end or join the call here and go on to GroupCallService.
 */
public class CallServiceBinder extends Binder {
    private final List<CallServiceCallback> callbacks = new ArrayList<>();

    public synchronized void registCallback(CallServiceCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void unregistCallback(CallServiceCallback callback) {
        callbacks.remove(callback);
    }

    public void acceptGroupCall(long groupId) {
        // 41: talking in the group call.
        CallState.setCallState(41);
        GroupCallService.getInstance().sendCallAction("acceptGroupCall", groupId);
    }

    public void refuseGroupCall(long groupId) {
        endGroupCall();
        GroupCallService.getInstance().sendCallAction("refuseGroupCall", groupId);
    }

    public void hangupGroupCall(long groupId) {
        endGroupCall();
        GroupCallService.getInstance().sendCallAction("hangupGroupCall", groupId);
    }

    public void summonGroupMember(long groupId, int[] userIds) {
        GroupCallService.getInstance().sendCallAction("summonGroupMember x" + (userIds == null ? 0 : userIds.length), groupId);
    }

    public void dealMultiRCallGetspeaker() {
        GroupCallService.getInstance().sendCallAction("getSpeakers", CallStatusHelper.groupId);
    }

    private void endGroupCall() {
        CallStatusHelper.currentGroupCall = null;
        CallState.setCallState(0);
    }
}
