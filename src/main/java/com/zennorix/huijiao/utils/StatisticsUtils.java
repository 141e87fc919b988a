package com.zennorix.huijiao.utils;

/** Log reports under the name StatisticsUtils; the methods are LogReporter's. */
public class StatisticsUtils extends LogReporter {
}
