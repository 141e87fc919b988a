package com.zennorix.huijiao.utils;

/** Action statistics: record batches an event, upload sends a click record at once. */
public class ActionRecorder {

    public static void record(String eventName) {
        RecordAgent.onRecordEvent(eventName);
    }

    public static void upload(String keyValues) {
        RecordAgent.recordRealTimeClick(keyValues);
    }
}
