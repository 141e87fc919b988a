/*
 * Holds the upload's settings, timings and resume point. Most fields are boxed, so an unset one
 * stays null.
 */
package com.yy.yycloud.bs2.stat.model;

/**
 * The course of one upload task, for the statistics report.
 */
public class UploadRecord extends ReportRecord {
    public Long createTime;
    public String uploadId;
    public Integer forceOnceUpload;
    public Long blockSize;
    public Integer retryTimes;
    public Integer retryInterval;
    public Integer connectTimeout;
    public Integer readTimeout;
    public Integer writeTimeout;
    public Long totalSize;
    /**
     * lastPartNumber and bytesUploaded are primitives, so they start at 0, never null.
     */
    public int lastPartNumber;
    public long bytesUploaded;
    public Long onceUploadStartTime;
    public Long initUploadTime;
    public Long getLastPartTime;
    public Long partUploadStartTime;
    public Long completeUploadTime;
    public Integer resumePartNumber;
    public Long resumeBytes;
    /**
     * An Integer flag rather than a boolean, so "not recorded" stays null.
     */
    public Integer canceled;
    public String exceptionStack;
}
