package com.zennorix.huijiao.utils;

/** Statistics under the name StatisticsUtil: StatisticsReporter's events plus RecordAgent's records. */
public class StatisticsUtil extends StatisticsReporter {

    public static void onRecordEvent(String eventName) {
        RecordAgent.onRecordEvent(eventName);
    }

    public static void recordRealTime(String eventName, String... keyValues) {
        RecordAgent.recordRealTime(eventName, keyValues);
    }

    public static void recordRealTimeClick(String keyValues) {
        RecordAgent.recordRealTimeClick(keyValues);
    }

    /** Sends the click record at once. */
    public static void upload(String keyValues) {
        RecordAgent.recordRealTimeClick(keyValues);
    }
}
