package com.zennorix.huijiao.call.service;

import com.renviren.ndk.dto.GroupCallMemberMsg;

/**
 * The state of the current group call: the group, its name and member list as the service last
 * had them, and the call status (the one CallStatusManager keeps).
 */
public class CallStatusHelper {
    /** The group call in progress, or null when there is none. */
    public static GroupCallMemberMsg currentGroupCall;
    /** The latest member list of that call. */
    public static GroupCallMemberMsg groupMemberMsg;
    public static long groupId;
    public static String groupName;

    public static int getStatus() {
        return CallStatusManager.getStatus();
    }
}
