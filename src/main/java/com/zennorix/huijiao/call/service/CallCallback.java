/*
 * Gives every CallServiceCallback method an empty body. A subclass registered with
 * CallServiceBinder can then handle only the group- or room-call events it shows, and the rest
 * pass silently. No method keeps state or returns anything, so an override never needs to call
 * super.
 */
package com.zennorix.huijiao.call.service;

import com.renviren.ndk.dto.GameResult;
import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.MultiCallRMsg;

import java.util.ArrayList;

/** A CallServiceCallback that ignores every event; screens override the ones they handle. */
public class CallCallback implements CallServiceCallback {
    /**
     * The group-call events come first, in the interface's order; the room-call ones start at
     * onMultiRCallTalk.
     */
    @Override
    public void onGroupCallFail() {
    }

    @Override
    public void onGroupCallReadyTalk() {
    }

    @Override
    public void onGroupBeCalledBegin(GroupCallMemberMsg msg) {
    }

    @Override
    public void closePage(boolean isSuccess) {
    }

    @Override
    public void onNetError() {
    }

    @Override
    public void onMultiRCallKickedOff(String kickedText) {
    }

    @Override
    public void onUpdateGroupCallMemberList(GroupCallMemberMsg msg) {
    }

    @Override
    public void onQuitGroupResult(long groupId, int operatedId, int result) {
    }

    @Override
    public void onReceiveFlower(int userId) {
    }

    @Override
    public void onMultiHotTopic(String topic, int key) {
    }

    @Override
    public void onMultiGameResult(int id, ArrayList<GameResult> result) {
    }

    @Override
    public void onMultiGameExit(int id) {
    }

    @Override
    public void onMultiRGameTopic(String gameTopic) {
    }

    @Override
    public void onCheckMicResult(boolean isNorm) {
    }

    @Override
    public void onMultiRCallSpeakersInfo(ArrayList<Integer> list) {
    }

    @Override
    public void onGroupTopicWithSensitive() {
    }

    @Override
    public void onMultiRCallTalk(MultiCallRMsg info) {
    }

    @Override
    public void onRandomCallOutTimeOut() {
    }

    @Override
    public void onMultiCallUpdateMeeting(MultiCallRMsg info) {
    }

    /**
     * Also empty, so a screen that should close on a hang-up must override this itself.
     */
    @Override
    public void onCallHangup() {
    }

    @Override
    public void onMultiCallSensitiveTopic() {
    }

    @Override
    public void onMultiCallKickResult(int seat, String message) {
    }

    @Override
    public void onTryCreateGroup(int rtn) {
    }

    @Override
    public void onJoinGroupHandleResult(int rtn, int userId) {
    }

    @Override
    public void onCreateGroupDone(int rtn) {
    }

    @Override
    public void onCreateGroupTimeout() {
    }
}
