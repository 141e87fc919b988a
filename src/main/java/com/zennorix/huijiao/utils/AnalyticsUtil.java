package com.zennorix.huijiao.utils;

/** Page and event statistics under the name AnalyticsUtil; the methods are RecordAgent's. */
public class AnalyticsUtil extends RecordAgent {
}
