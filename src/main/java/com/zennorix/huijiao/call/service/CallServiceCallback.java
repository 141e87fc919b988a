package com.zennorix.huijiao.call.service;

import com.renviren.ndk.dto.GameResult;
import com.renviren.ndk.dto.GroupCallMemberMsg;

import java.util.ArrayList;

/**
 * What the call service tells a group-call screen registered with CallServiceBinder.registCallback.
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
}
