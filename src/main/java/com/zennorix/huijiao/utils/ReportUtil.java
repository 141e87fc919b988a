/*
 * Holds the event ids for clicks on message-list items as string constants, all sharing the prefix
 * "1018-" and numbered consecutively. The class extends StatisticsReporter, so the ids and the
 * reporting come under one name.
 */
package com.zennorix.huijiao.utils;

/** Clicks on the message list, reported as counted events through StatisticsReporter. */
public class ReportUtil extends StatisticsReporter {
    public static final String EVENT_MESSAGE_ITEM_CLICK = "1018-0090";
    public static final String EVENT_FRIEND_INFO_CLICK = "1018-0091";
    public static final String EVENT_RANDOM_CALL_RECORD_CLICK = "1018-0092";
    public static final String EVENT_GREET_CLICK = "1018-0093";
    public static final String EVENT_REQUEST_CALL_CLICK = "1018-0094";
    public static final String EVENT_BILIN_TEAM_CLICK = "1018-0095";
    public static final String EVENT_DYNAMIC_NOTICE_CLICK = "1018-0096";
}
