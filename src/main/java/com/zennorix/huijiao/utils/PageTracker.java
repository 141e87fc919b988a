package com.zennorix.huijiao.utils;

/** Page and event statistics under the name PageTracker; the methods are RecordAgent's. */
public class PageTracker extends RecordAgent {
}
