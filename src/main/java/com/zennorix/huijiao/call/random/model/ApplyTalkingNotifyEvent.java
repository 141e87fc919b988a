package com.zennorix.huijiao.call.random.model;

/** A 1:1 call request push; from is 0 for the signal link and 1 for a pending push task. */
public class ApplyTalkingNotifyEvent {
    public int requestUid;
    public int operation;
    public long applyId;
    public int from;

    public ApplyTalkingNotifyEvent(int requestUid, int operation, long applyId, int from) {
        this.requestUid = requestUid;
        this.operation = operation;
        this.applyId = applyId;
        this.from = from;
    }

    @Override
    public String toString() {
        return "ApplyTalkingNotifyEvent{requestUid=" + requestUid + ", operation=" + operation
                + ", applyId=" + applyId + ", from=" + from + '}';
    }
}
