package com.yy.yycloud.bs2.request;

import com.yy.yycloud.bs2.auth.SessionTokenProvider;
import com.yy.yycloud.bs2.dns.DnsResolver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的基类.
 */
public class BaseRequest<T extends BaseRequest> {

    /**
     * 请求重试次数.
     */
    private Integer retryTimes;

    /**
     * 请求重试间隔.
     */
    private Integer retryInterval;

    /**
     * 请求连接超时设置.
     */
    private Integer connectTimeout;

    /**
     * 请求读数据超时设置.
     */
    private Integer readTimeout;

    /**
     * 请求写数据超时设置.
     */
    private Integer writeTimeout;

    /**
     * 设置要放在URL后面的参数.
     *
     * <p>通过该项可放一些额外的参数到URL中.
     */
    private Map<String, String> customQueryParameters;

    /**
     * 设置HTTP headers.
     *
     * <p>通过这项可放一些额外的headers.
     */
    private Map<String, String> customRequestHeaders;

    /**
     * 认证信息提供器.
     */
    private SessionTokenProvider requestCredentials;

    /**
     * Dns解析器.
     */
    private DnsResolver dnsResolver;

    /**
     * 设置请求重试次数。
     *
     * @param retryTimes
     *      请求重试次数.
     */
    public void setRetryTimes(int retryTimes) {
        // The boxed field stays null until a setter runs, so null means unset.
        this.retryTimes = retryTimes;
    }

    /**
     * 获取请求重试次数.
     *
     * @return  请求重试次数.
     */
    public Integer getRetryTimes() {
        // Null when no retry count was given for this request.
        return this.retryTimes;
    }

    /**
     * 设置请求重试次数.
     *
     * @param retryTimes
     *      请求重试次数.
     *
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        // The unchecked cast returns this as the subclass type T, so chains keep subclass methods,
        // e.g. new DownloadRequest().withRetryTimes(3).withKeyName("k"). Each subclass must pass
        // its own type as T.
        return (T)this;
    }

    /**
     * 设置请求重试间隔.
     *
     * @param retryInterval
     *     请求重试间隔.
     */
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * 获取请求重试间隔.
     *
     * @return  重试间隔.
     */
    public Integer getRetryInterval() {
        // Null means no interval was set. Units are not fixed here.
        return this.retryInterval;
    }

    /**
     * 设置请求重试间隔.
     *
     * @param retryInterval
     *          请求重试间隔.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
        return (T)this;
    }

    /**
     * 设置HTTP连接超时时间.
     *
     * @param connectTimeout
     *      连接超时时间.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * 获取HTTP连接超时时间.
     *
     * @return  连接超时时间.
     */
    public Integer getConnectTimeout() {
        // Null means unset, like the other timeout getters.
        return this.connectTimeout;
    }

    /**
     * 设置HTTP连接超时时间.
     *
     * @param connectTimeout
     *      连接超时时间.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T)this;
    }

    /**
     * 设置读数据超时.
     *
     * @param readTimeout
     *      读数据超时值.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * 获取读数据超时.
     *
     * @return  读数据超时值.
     */
    public Integer getReadTimeout() {
        return this.readTimeout;
    }

    /**
     * 设置读数据超时.
     *
     * @param readTimeout
     *      读数据超时值.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return (T)this;
    }

    /**
     * 设置写数据超时.
     *
     * @param writeTimeout
     *      写数据超时值.
     */
    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * 获取写数据超时.
     *
     * @return  写数据超时值.
     */
    public Integer getWriteTimeout() {
        return this.writeTimeout;
    }

    /**
     * 设置写数据超时.
     *
     * @param writeTimeout
     *      写数据超时值.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return (T)this;
    }

    /**
     * 添加自定义请求参数.
     *
     * <p>通过该接口可以设置自定义的URL参数.
     *
     * @param key
     *      参数名.
     * @param value
     *      参数值.
     */
    public void putCustomQueryParameter(String key, String value) {
        // The map is created on the first put, so a request with no parameters keeps it null.
        if (this.customQueryParameters == null)
            this.customQueryParameters = new HashMap<>();
        // A repeated key replaces the earlier value.
        this.customQueryParameters.put(key, value);
    }

    /**
     * 获取自定义的请求参数.
     *
     * @return  自定义的请求参数
     */
    public Map<String, String> getCustomQueryParameters() {
        // Returns null rather than an empty map when nothing was added, so callers must check. The
        // view is read-only but shows later puts.
        if (this.customQueryParameters == null)
            return null;
        return Collections.unmodifiableMap(this.customQueryParameters);
    }

    /**
     * 添加自定义的请求参数.
     *
     * <p>使用该参数可以添加自定义的URL参数</p>
     *
     * @param key
     *      参数名.
     * @param value
     *      参数值.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withCustomQueryParameter(String key, String value) {
        if (this.customQueryParameters == null)
            this.customQueryParameters = new HashMap<String, String>();
        this.customQueryParameters.put(key, value);
        return (T)this;
    }

    /**
     * 添加请求头部信息.
     *
     * <p>使用该接口可以添加自定义的header.</p>
     *
     * @param key
     *      header名称.
     * @param value
     *      header值.
     * @return
     *      前一个值.
     */
    public String putCustomRequestHeader(String key, String value) {
        if (this.customRequestHeaders == null)
            this.customRequestHeaders = new HashMap<String, String>();
        // Returns the value this key held before, or null if it had none.
        return this.customRequestHeaders.put(key, value);
    }

    /**
     * 获取请求头部信息.
     *
     * @return  自定义的请求头部信息.
     */
    public Map<String, String> getCustomRequestHeaders() {
        if (this.customRequestHeaders == null)
            return null;
        // Null when no header was added; otherwise a read-only live view.
        return Collections.unmodifiableMap(this.customRequestHeaders);
    }

    /**
     * 设置自定义请求头部信息.
     *
     * <p>使用该接口可以添加自定义的header.</p>
     *
     * @param key
     *  header名称.
     * @param value
     *      header值.
     * @return
     *      当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withCustomRequestHeader(String key, String value) {
        if (this.customRequestHeaders == null)
            this.customRequestHeaders = new HashMap<String, String>();
        // The same key overwrites, and unlike putCustomRequestHeader the old value is not
        // returned.
        this.customRequestHeaders.put(key, value);
        return (T)this;
    }

    /**
     * 设置请求认证信息提供器.
     *
     * @param requestCredentials
     *          认证信息提供器.
     */
    public void setRequestCredentials(SessionTokenProvider requestCredentials) {
        this.requestCredentials = requestCredentials;
    }

    /**
     * 获取认证信息提供器.
     *
     * @return  认证信息提供器.
     */
    public SessionTokenProvider getRequestCredentials() {
        return requestCredentials;
    }

    /**
     * 设置请求认证信息提供器.
     *
     * @param requestCredentials
     *          认证信息提供器.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withRequestCredentials(SessionTokenProvider requestCredentials) {
        this.requestCredentials = requestCredentials;
        return (T)this;
    }

    /**
     * 设置DNS解析器.
     *
     * @param dnsResolver DNS解析接口.
     */
    public void setDnsResolver(DnsResolver dnsResolver) {
        this.dnsResolver = dnsResolver;
    }

    /**
     * 获取DNS解析器.
     *
     * @return  DNS解析器.
     */
    public DnsResolver getDnsResolver() {
        return this.dnsResolver;
    }

    /**
     * 设置DNS解析器.
     *
     * @param dnsResolver
     *      DNS解析器.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withDnsResolver(DnsResolver dnsResolver) {
        this.dnsResolver = dnsResolver;
        return (T)this;
    }

    /**
     * 设置`ContentType`.
     *
     * @param type
     *          `ContentType`字符串.
     */
    public void setContentType(String type) {
        // Stored as an ordinary "Content-Type" header, so a custom header with that exact key
        // replaces it and vice versa. Keys are case-sensitive, so "content-type" would be a
        // separate entry.
        this.putCustomRequestHeader("Content-Type", type);
    }

    /**
     * 设置`ContentType`.
     *
     * @param type
     *      'ContentType'字符串.
     * @return  当前请求对象.
     */
    @SuppressWarnings("unchecked")
    public T withContentType(String type) {
        this.putCustomRequestHeader("Content-Type", type);
        return (T)this;
    }
}
