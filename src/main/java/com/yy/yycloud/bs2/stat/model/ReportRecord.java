/*
 * Carries one client-side transfer report as public boxed fields. StatReporter sends each one
 * under its lowercased name, and fields left unset go out as null values.
 */
package com.yy.yycloud.bs2.stat.model;

public class ReportRecord {
    /**
     * 事件名称
     */
    public String eventName;
    /**
     * 请求时间
     */
    public Long startTime;
    /**
     * 完成时间
     */
    public Long endTime;
    /**
     * 请求花费时间
     */
    public Long durationMillis;

    /**
     * unique id
     */
    public String requestId;

    public String bucketName;

    public String keyName;
    /**
     * 根据内部定义
     */
    public Integer resultCode;

    /**
     * Boxed like the rest, so an unset size (null) can be told apart from an empty file (0).
     */
    public Long fileSize;
    /**
     * file piece num
     */
    public Integer partCount;
    /**
     * 传输错误重试次数
     */
    public Integer retryCount;
    /**
     * 上传使用的接口
     */
    public Integer uploadMode;

    /**
     * Sent as blockcount; chunkCount below goes out as chunkcount, and both stay null unless set.
     */
    public Integer blockCount;

    public Integer chunkCount;
    /**
     * 发送的字节长度
     */
    public Long bytesSent;
    /**
     * 接收的字节长度
     */
    public Long bytesReceived;
    /**
     * 上传时网络状况
     */
    public Integer networkType;
    /**
     * 网络接通耗时(ms)
     */
    public Long connectTimeMillis;
    /**
     * 域名解析方式
     */
    public Integer dnsType;
    /**
     * 域名解析耗时(ms)
     */
    public Long dnsTimeMillis;
    /**
     * TLS握手建立耗时(ms)
     */
    public Long tlsTimeMillis;
    /**
     * 首包传输耗时(ms)
     */
    public Long firstByteMillis;
    /**
     * 等待传输耗时(ms)
     */
    public Long waitMillis;
    /**
     * 读取字节总耗时(ms)
     */
    public Long totalMillis;
    /**
     * 错误类型
     */
    public Integer errorType;
    /**
     * 错误信息
     */
    public String errorMessage;
}
