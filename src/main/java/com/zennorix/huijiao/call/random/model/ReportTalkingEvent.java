/*
 * Holds one report-talking push as plain public fields set by the constructor; toString prints the
 * requesting user id, operation and apply id together.
 */
package com.zennorix.huijiao.call.random.model;

/** A report-talking push: operation is the reported status. */
public class ReportTalkingEvent {
    public int requestUid;
    public int operation;
    public long applyId;

    public ReportTalkingEvent(int requestUid, int operation, long applyId) {
        this.requestUid = requestUid;
        this.operation = operation;
        this.applyId = applyId;
    }

    @Override
    public String toString() {
        return "ReportTalkingEvent{requestUid=" + requestUid + ", operation=" + operation
                + ", applyId=" + applyId + '}';
    }
}
