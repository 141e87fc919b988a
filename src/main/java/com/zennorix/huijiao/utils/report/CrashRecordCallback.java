/*
 * Forwards crash counts from CrashStatRecorder's callback unchanged to HiidoReporter, which sends
 * them with the current user id.
 */
package com.zennorix.huijiao.utils.report;

import com.zennorix.huijiao.utils.CrashStatRecorder;

/**
 * 用于报告信息
 */
public class CrashRecordCallback implements CrashStatRecorder.ReportCallback {
    @Override
    public void report(int foreground, int catchCrash, int nativeCrash) {
        HiidoReporter.report(foreground, catchCrash, nativeCrash);
    }
}
