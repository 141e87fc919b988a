/*
 * Holds one detailed request report as public fields that StatReporter reads by reflection. Each
 * field's lowercased name becomes a report key, so adding, renaming or removing a field changes
 * what is sent.
 */
package com.yy.yycloud.bs2.stat.model;

/**
 * SDK 统计信息
 */
public class DetailedReport {

    /**
     * 请求的 host
     */
    public String host;

    /**
     * 请求的 ip
     */
    public String ip;

    /**
     * 请求时间
     */
    public Long startTime;

    /**
     * 完成时间
     */
    public Long endTime;

    /**
     * 请求协议
     */
    public String protocol;

    /**
     * Sent under the key region; as a reference type it stays null when unset.
     */
    public String region;

    /**
     * ua
     */
    public String userAgent;

    /**
     * refer
     */
    public String referer;

    /**
     * 请求方法 get\post\put\delete 等
     */
    public String method;

    /**
     * 请求花费时间
     */
    public Long durationMillis;

    /**
     * 请求 url
     */
    public String url;

    /**
     * 请求 id
     */
    public String requestId;

    /**
     * 发送的字节长度
     */
    public Long bytesSent;

    /**
     * 返回的错误码
     */
    public String errorCode;

    /**
     * 返回的错误信息
     */
    public String errorMessage;

    /**
     * 端口
     */
    public Integer port;

    /**
     * 重试次数
     */
    public Integer retryCount;

    /**
     * timeout 次数
     */
    public Integer timeoutCount;

    /**
     * http 的 响应码
     */
    public String statusCode;

    /**
     * 会话类型
     */
    public Integer sessionType;

    /**
     * Boxed, so an unset value stays null and is sent as null rather than 0.
     */
    public Integer cacheHit;

    public String extra;

    /**
     * Undocumented fields are reported like the rest: txRequestId goes out as txrequestid and
     * dnsUseMs as dnsusems.
     */
    public String txRequestId;
    public String bcRequestId;
    public String bucketName;
    public String keyName;
    public String path;
    public String query;
    public String requestURL;
    public String httpMethod;
    public String serverIps;
    public Long contentLength;
    public Long fileLength;
    public Long dnsLookupTime;
    public Long dnsUseMs;
    public Integer retryTimes;
    public Integer retryInterval;
    public Integer connectTimeout;
    public Integer readTimeout;
    public Integer writeTimeout;
    public Integer triedTimes;
    public String stackTrace;
}
