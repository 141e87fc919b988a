package com.zennorix.huijiao.utils;

/** Event records under the name EventRecorder; the methods are LogReporter's. */
public class EventRecorder extends LogReporter {
}
