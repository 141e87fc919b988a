/*
 * Turns random-call pairing push messages into event bus posts. Each static method takes one Push
 * message and returns quietly on null. It copies a few fields into a model event, posts that event
 * through the EventBusHelper singleton, then logs what it posted. The methods share no state and
 * need no particular call order, so each push can be handled on its own.
 */
package com.zennorix.huijiao.parser;

import bilin.Push;

import com.zennorix.huijiao.call.random.model.ApplyTalkingNotifyEvent;
import com.zennorix.huijiao.call.random.model.BooleanFlag;
import com.zennorix.huijiao.call.random.model.ReportTalkingEvent;
import com.zennorix.huijiao.call.random.model.TalkingActionEvent;
import com.zennorix.huijiao.call.random.model.UserListEvent;
import com.zennorix.huijiao.hotline.eventbus.EventBusHelper;
import com.zennorix.huijiao.utils.AppLogUtil;

import java.util.List;

public class MatchingParser {

    private static final String TAG = "MatchingParser";

    /**
     * An event is posted only when the attendee list is non-null and non-empty. A null or empty
     * list produces just the entry log line and no UserListEvent. The match id is passed along as
     * read, without any check.
     */
    public static void doParserOptionalMatchResult(Push.OptionalMatchResult result) {
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserOptionalMatchResult");
        if (result == null) return;
        String matchId = result.getMatchid();
        List userList = result.getAttendeesList();
        if (userList != null && userList.size() > 0) {
            EventBusHelper.getInstance().post(new UserListEvent(matchId, userList));
            AppLogUtil.i(TAG, "<RandomCall Pairing> doParserOptionalMatchResult matchId:"
                    + matchId + ", attendees:" + userList.size());
        }
    }

    public static void doParserMatchingResult(final Push.MatchingResult result) {
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserMatchingResult");
        if (result == null) return;
        // The selected flag is posted in both cases, so subscribers hear about a pairing that was
        // not chosen as well as one that was.
        boolean isChosen = result.getIsSelected();
        EventBusHelper.getInstance().post(new BooleanFlag(isChosen));
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserMatchingResult selected:" + isChosen);
    }

    public static void doParserTalkingAction(final Push.TalkingAction result) {
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserTalkingAction");
        if (result == null) return;
        int operation = result.getOperation();
        String token = result.getToken();
        int cid = result.getCid();

        // The cancel reason is read only for the log line and is not carried in the posted event.
        // In that log the raw token is printed only when it is null or empty; any other value is
        // replaced by three asterisks.
        EventBusHelper.getInstance().post(new TalkingActionEvent(operation, token, cid));
        // the token itself is not written to the log
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserTalkingAction operation:" + operation
                + ", token:" + (token == null || token.isEmpty() ? token : "***") + ", cid:" + cid
                + ",cancelReason:" + result.getCancelReason());
    }

    public static void doParserApplyTalkingNotify(final Push.ApplyTalkingNotify result) {
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserApplyTalkingNotify");
        if (result == null) return;
        int requestUid = result.getRequestUid();
        int operation = result.getOperation();
        long applyId = result.getApplyid();
        // The fourth constructor argument is always 0 from this path. The uid, operation and apply
        // id are copied from the push without range checks.
        EventBusHelper.getInstance().post(new ApplyTalkingNotifyEvent(requestUid, operation, applyId, 0));
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserApplyTalkingNotify requestUid:" + requestUid
                + ", operation:" + operation + ", applyid:" + applyId);
    }

    public static void doParserReportTalkingNotify(final Push.ReportTalkingNotify result) {
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserReportTalkingNotify");
        if (result == null) return;
        int requestUid = result.getRequestUid();
        int status = result.getStatus();
        long reportId = result.getReportid();

        // Status and report id are passed through as the message holds them, with no filtering on
        // the status value.
        EventBusHelper.getInstance().post(new ReportTalkingEvent(requestUid, status, reportId));
        AppLogUtil.i(TAG, "<RandomCall Pairing> doParserReportTalkingNotify requestUid:" + requestUid
                + ", status:" + status + ", reportid:" + reportId);
    }

}
