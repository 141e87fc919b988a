/*
 * Holds one request's facts in public boxed fields, so a value never set stays null rather than 0.
 */
package com.yy.yycloud.bs2.stat.model;

/**
 * One HTTP request of a transfer, for the statistics report.
 */
public class RequestRecord {
    public String txRequestId;
    public String bcRequestId;
    public String bucketName;
    public String keyName;
    public String host;
    public String serverIp;
    public String method;
    public String httpMethod;
    public String path;
    public String query;
    public String requestURL;
    public Long contentLength;
    public Long fileLength;
    public Long startTime;
    public Long endTime;
    public Long tokenTime;
    public Long executeTime;
    public Long totalUseMs;
    /**
     * The status is kept as text, alongside errorCode and errorMessage.
     */
    public String statusCode;
    public String errorCode;
    public String errorMessage;
    public String stackTrace;
}
