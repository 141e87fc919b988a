/*
 * Builds two statistics records for a finished download from a DownloadTaskImpl and hands each to
 * StatReporter. The RequestRecord carries total request time; the DetailedReport carries the
 * attempt count and DNS time. In the shown code only DownloadWorker.run calls this, and only for
 * non-success results.
 */
package com.yy.yycloud.bs2.download2;

import com.yy.yycloud.bs2.stat.StatReporter;
import com.yy.yycloud.bs2.stat.model.DetailedReport;
import com.yy.yycloud.bs2.stat.model.RequestRecord;

public class DownloadStateReporter {

    public static void reportState(DownloadTaskImpl task, String errorCode, String errorMessage) {

        // An empty code is recorded as "0". run passes String.valueOf of its result, so the code
        // is the numeric ResultCode.
        if (errorCode.isEmpty()) {
            errorCode = "0";
        }

        RequestRecord record = new RequestRecord();
        record.fileLength = task.getTotalBytes();
        // getPath holds the URL of the last attempt, which may name an IP instead of the bucket
        // domain.
        record.requestURL = task.getPath();
        record.bucketName = task.getBucket();
        record.keyName = task.getFileKey();
        record.httpMethod = "GET";
        record.errorCode = errorCode;
        record.errorMessage = errorMessage;
        record.totalUseMs = task.getRequestTime();
        StatReporter.report(record);

        DetailedReport report = new DetailedReport();
        report.fileLength = task.getTotalBytes();
        report.requestURL = task.getPath();
        report.bucketName = task.getBucket();
        report.keyName = task.getFileKey();
        report.httpMethod = "GET";
        report.errorCode = errorCode;
        report.errorMessage = errorMessage;
        // Attempt count from run, 1-based; the task keeps null until a worker has run.
        report.retryTimes = task.getRetryTimes();
        report.dnsUseMs = task.getDNSTime();
        StatReporter.report(report);
    }
}
