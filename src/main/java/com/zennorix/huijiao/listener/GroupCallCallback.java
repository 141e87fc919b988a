package com.zennorix.huijiao.listener;

import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.renviren.ndk.dto.GroupStatus;

import java.util.List;

/** Group-call events for a screen registered with observer.CallEventBus. */
public interface GroupCallCallback {
    void onUpdateGroupCallMemberList(GroupCallMemberMsg msg);

    /** result 0 is success; userId is the member who quit or was removed. */
    void onQuitGroupResult(long groupId, int userId, int result);

    void onQuitGroupRequestTimeout();

    void onGroupCallKickedOff();

    void onGetGroupStatus(List<GroupStatus> list);

    void onGroupNameWithSensitive();
}
