package com.zennorix.huijiao.call.service;

import com.renviren.ndk.dto.GameResult;
import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.MultiCallRMsg;

import java.util.ArrayList;

/**
 * What the call service tells a group- or room-call screen registered with CallServiceBinder.registCallback.
 * CallCallback answers each with nothing, so a screen overrides only what it shows.
 */
public interface CallServiceCallback {
    void onGroupCallFail();

    void onGroupCallReadyTalk();

    void onGroupBeCalledBegin(GroupCallMemberMsg msg);

    void closePage(boolean isSuccess);

    void onNetError();

    void onMultiRCallKickedOff(String kickedText);

    void onUpdateGroupCallMemberList(GroupCallMemberMsg msg);

    void onQuitGroupResult(long groupId, int operatedId, int result);

    void onReceiveFlower(int userId);

    void onMultiHotTopic(String topic, int key);

    void onMultiGameResult(int id, ArrayList<GameResult> result);

    void onMultiGameExit(int id);

    void onMultiRGameTopic(String gameTopic);

    void onCheckMicResult(boolean isNorm);

    void onMultiRCallSpeakersInfo(ArrayList<Integer> list);

    void onGroupTopicWithSensitive();

    // The room call: entering, its seats, the discussion group made from it.

    void onMultiRCallTalk(MultiCallRMsg info);

    void onRandomCallOutTimeOut();

    void onMultiCallUpdateMeeting(MultiCallRMsg info);

    void onCallHangup();

    void onMultiCallSensitiveTopic();

    void onMultiCallKickResult(int seat, String message);

    void onTryCreateGroup(int rtn);

    void onJoinGroupHandleResult(int rtn, int userId);

    void onCreateGroupDone(int rtn);

    void onCreateGroupTimeout();
}
