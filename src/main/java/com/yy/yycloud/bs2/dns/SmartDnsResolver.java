/*
 * Resolves a host name to IP addresses through HttpDns, retrying failed lookups after a fixed
 * pause. Timeout, retry count and pause are per-instance settings, each with a plain setter and a
 * chainable with-variant. Success returns the resolved list; exhausting the attempts, or being
 * interrupted while waiting, throws a BS2ServiceException of type Service carrying the last lookup
 * error.
 */
package com.yy.yycloud.bs2.dns;

import com.privonix.dns.HttpDns;
import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.logging.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能DnsResolver
 * 调用智能dns解析，若解析失败会重试。
 * 默认参数为单次timeout -> 5000 ms, 最大重试次数 -> 5, 每次重试间隔 -> 1000 ms
 */
public class SmartDnsResolver implements DnsResolver {
    private static SdkLogger logger = SdkLogger.getLogger(SmartDnsResolver.class);

    /**
     * 单次解析超时时间，单位ms
     */
    private int timeoutMillis = 5000;

    /**
     * 解析失败最大重试次数
     */
    private int retryTimes = 5;

    /**
     * 解析失败时重试时间间隔，单位ms
     */
    private int retryIntervalMillis = 1000;


    /**
     * Always throws, so calls to this helper end the resolve attempt.
     */
    private void throwServiceError(String msg) {
        BS2ServiceException e = new BS2ServiceException(msg);
        e.setErrorType(BS2ServiceException.ErrorType.Service);
        throw e;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public SmartDnsResolver withTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public SmartDnsResolver withRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public void setRetryInterval(int retryIntervalMillis) {
        this.retryIntervalMillis = retryIntervalMillis;
    }

    public SmartDnsResolver withRetryInterval(int retryIntervalMillis) {
        this.retryIntervalMillis = retryIntervalMillis;
        return this;
    }

    @Override
    public List<String> resovle(String domain) throws BS2ServiceException, BS2ClientException {
        logger.info("smart dns resolve start, host :%s , timeout :%d , retryTimes :%d , retryInterval :%d", domain, timeoutMillis, retryTimes, retryIntervalMillis);
        // Holds the error from the most recent failed lookup, used as the message of the final
        // exception.
        String errorMessage = "";
        int retryCount = 0;
        // retryTimes counts retries, not lookups: the default of 5 allows up to 6 lookups, because
        // retryCount runs from 0 to 5 before the check fails.
        while (retryCount <= retryTimes) {
            retryCount++;
            HttpDns.DnsResult result = HttpDns.getByName(domain, timeoutMillis, 0);
            if (result.success) {
                // Arrays.asList gives a fixed-size list backed by the result array. It supports
                // set and shuffle, but not add or remove.
                List<String> ips = java.util.Arrays.asList(result.ips);
                logger.info("smart dns resolve succ, host :%s ,ip addr list: %s", domain, ips.toString());
                return ips;
            }

            errorMessage = result.error;
            logger.warn("smart dns resolve failed, host :%s, err msg %s", domain, errorMessage);
            try {
                // The pause also follows the last failed lookup, so with defaults a full failure
                // spends six lookups plus six 1000 ms pauses before throwing.
                Thread.sleep(retryIntervalMillis);
            } catch (InterruptedException e) {
                logger.warn("smart dns resolve sleep interrupted, host :%s", domain);
                // An interrupt ends retrying immediately with the latest lookup error.
                throwServiceError(errorMessage);
            }
        }

        throwServiceError(errorMessage);
        return new ArrayList<>(); // never reach here
    }


}
