package com.zennorix.huijiao.call.service;

import com.zennorix.huijiao.observer.CallEventBus;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

/**
 * Stand-in for the discussion-group (group call) protocol of the old call service: that protocol
 * and its server are gone, so no request reaches anyone. A quit or kick is answered, like any
 * unanswered request, by onQuitGroupRequestTimeout after QUIT_TIMEOUT_MS; renames, status
 * queries and call starts get no answer.
 */
public class GroupCallService {
    static final long QUIT_TIMEOUT_MS = 10000;
    private static GroupCallService instance;

    public static synchronized GroupCallService getInstance() {
        if (instance == null) {
            instance = new GroupCallService();
        }
        return instance;
    }

    private boolean send(String request) {
        AppLogUtil.i("GroupCallService", request + ": no group-call server to send to");
        return false;
    }

    public void editGroupName(String name) {
        send("editGroupName " + name + " of " + CallStatusHelper.groupId);
    }

    public void getGroupStatus(long[] groupIds) {
        send("getGroupStatus of " + (groupIds == null ? 0 : groupIds.length) + " groups");
    }

    public void startGroupCall(long groupId) {
        send("startGroupCall " + groupId);
    }

    public void quitGroupOrDeleteOne(long groupId, int userId) {
        send("quitGroupOrDeleteOne " + userId + " from " + groupId);
        TaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                CallEventBus.onQuitGroupRequestTimeout();
            }
        }, QUIT_TIMEOUT_MS);
    }

    void sendCallAction(String action, long groupId) {
        send(action + " " + groupId);
    }
}
