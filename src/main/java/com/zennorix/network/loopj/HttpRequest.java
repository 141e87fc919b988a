/*
 * Describes one HTTP request: URL, parameters, headers, flags, callback, tag, priority and cache
 * settings. Sending hands the request to HttpClient2, either unconditionally through execute or
 * guarded through executeOnce. The request records whether it was created on the main thread and
 * when it was queued. An optional weakly held activity lets canceled() report true once that
 * activity is gone or finishing. addParam either adds to the params map or, when there is none,
 * appends the pair straight to the URL.
 */
package com.zennorix.network.loopj;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;

import com.zennorix.huijiao.utils.config.DebugConfig;
import com.zennorix.network.loopj.auth.ExcludeFilter;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HttpRequest {
    private String url;
    private final int hotLineId;
    private boolean withCookie = true;
    private boolean withYYToken = false;
    private boolean withJsonParamsInBody = false;
    private ResultCallback callback;
    private final String tag;
    private WeakReference<Activity> activityRef;
    private long queuedTime = 0;
    private final boolean highPriority;
    private boolean shouldCache;
    private String cacheKey;
    private HashMap<String, Object> params;
    private HashMap<String, String> headers;

    private boolean withCommonParam = false;
    /**
     * A snapshot of DebugConfig.productUri taken at construction, which executeOnce compares
     * against the current setting.
     */
    private boolean configFlag = true;

    private boolean requestByUi = false;
    /**
     * Set by executeOnce and cleared by execute, so that executeOnce posts at most once until
     * execute runs.
     */
    private boolean pending = false;

    public HttpRequest(ResultCallback callback, String url, boolean withCookie, boolean
        withYYToken, boolean withJsonParamsInBody, int hotLineId,
        Boolean runOnUi, HashMap<String, Object> params, HashMap<String, String> headers,
        WeakReference<Activity> activityRef, String tag, boolean highPriority, boolean
        withCommonParam,
        boolean shouldCache, String cacheKey) {
        this.callback = callback;
        this.url = url;
        this.withCookie = withCookie;
        this.withYYToken = withYYToken;
        this.hotLineId = hotLineId;
        this.withJsonParamsInBody = withJsonParamsInBody;
        this.activityRef = activityRef;
        this.tag = tag;
        this.queuedTime = SystemClock.uptimeMillis();
        this.highPriority = highPriority;
        this.withCommonParam = withCommonParam;
        this.configFlag = DebugConfig.productUri;
        this.shouldCache=shouldCache;
        this.cacheKey=cacheKey;
        this.params=params;
        this.headers=headers;
        // When the caller forces no thread choice, records whether the constructor ran on the main
        // looper's thread.
        if ((runOnUi == null)) {
            this.requestByUi = (Looper.myLooper() == Looper.getMainLooper() ? true : false);
        } else {
            this.requestByUi = runOnUi;
        }
    }

    /**
     * Clears pending and posts without any check, so the request is sent even if executeOnce
     * already posted it.
     */
    public void execute(){
        pending = false;
        HttpClient2.getInstance().post(this);
    }

    /**
     * Returns false without posting when the request is already pending or when
     * DebugConfig.productUri differs from the value seen at construction. Synchronized so that two
     * threads cannot both pass the pending check and post twice.
     */
    synchronized boolean executeOnce(){
        if(pending){
            return false;
        }
        if(configFlag != DebugConfig.productUri){
            return false;
        }
        pending = true;

        HttpClient2.getInstance().post(this);
        return true;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public String getOrigUrl() {
        return url;
    }
    /**
     * @Description 获取拼好的url
     */
    public String getUrl() {
        // Gives the same value as getOrigUrl, which addParam may already have extended with query
        // pairs.
        return getOrigUrl();
    }

    public void addParam(Object key, Object value) {
        if(key == null){
            return;
        }
        if(params == null){
            boolean encode = !ExcludeFilter.exclude(url);
            UrlParamBuilder builder = new UrlParamBuilder();
            String queryPair = builder.append(key, value, encode).toString();
            url += this.url.contains("?") ? "&" : "?";
            url += queryPair;
        }else{
            params.put(key.toString(), value);
        }
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void addHeader(String key, String value) {
        if(headers == null){
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isWithCookie() {
        return withCookie;
    }

    public boolean isWithYYToken() {
        return withYYToken;
    }

    public boolean isWithCommonParam() {
        return withCommonParam;
    }

    public boolean isWithJsonParamsInBody() {
        return withJsonParamsInBody;
    }


    public boolean requestByUi() {
        return requestByUi;
    }

    public int getHotLineId() {
        return hotLineId;
    }

    public String getTag() {
        return tag;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    /**
     * Without an activity reference, a request never counts as canceled. With one, it counts as
     * canceled once the activity has been collected or is finishing.
     */
    public boolean canceled(){
        if(activityRef == null){
            return false;
        }
        Activity a = activityRef.get();
        if(a == null || a.isFinishing()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Restarts the clock that timestamp() measures from. The constructor sets the same clock.
     */
    public void queued(){
        this.queuedTime = SystemClock.uptimeMillis();
    }

    /**
     * Milliseconds since construction or the last queued() call, measured on the uptime clock,
     * which does not advance in deep sleep.
     */
    public long timestamp(){
        return SystemClock.uptimeMillis() - queuedTime;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public String getCacheKey() {
        return cacheKey;
    }

}
