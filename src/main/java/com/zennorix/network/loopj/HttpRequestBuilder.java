/*
 * A fluent builder that gathers a URL, flags, parameters, a separate data map and headers, and
 * produces an HttpRequest. build() serialises the data map to JSON as a "data" parameter and then
 * passes the builder's own params and headers maps to the request without copying them. Later
 * updateParam calls therefore change the map the request already holds, and update() re-attaches
 * the current params map. Cookies and common parameters are on by default, the YY token is off,
 * the tag is "common" and hotLineId is 0.
 */
package com.zennorix.network.loopj;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.CryptoHelper;
import com.zennorix.network.loopj.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HttpRequestBuilder {
    /**
     * Kept as an Object, and only its toString() is used, when build() runs.
     */
    private final Object url;
    private HttpRequest request;
    private HashMap<String, Object> params;
    private HashMap<String, Object> data;
    private HashMap<String, String> headers;

    private boolean cookieFlag = true;
    private boolean yyTokenFlag = false;
    private boolean commonParamFlag = true;
    private boolean withJsonParamsInBodyFlag;
    private String tag = "common";
    private int hotLineId = 0;
    /**
     * Boxed so that null leaves the thread choice to HttpRequest, which then checks the current
     * looper.
     */
    private Boolean runOnUi;
    private boolean highPriority = false;
    private boolean shouldCache;
    private String cacheKey;

    private ResultCallback callback = null;
    private WeakReference<Activity> activityRef = null;

    public HttpRequestBuilder(Object url){
        this.url = url;
    }

    public HttpRequestBuilder withCookie(boolean withCookie) {
        this.cookieFlag = withCookie;
        return this;
    }

    public HttpRequestBuilder withYYToken(boolean withYYToken) {
        this.yyTokenFlag = withYYToken;
        return this;
    }

    public HttpRequestBuilder withCommonParam(boolean withCommonParam) {
        this.commonParamFlag  = withCommonParam;
        return this;
    }

    public HttpRequestBuilder withJsonParamsInBody(boolean withJsonParamsInBody) {
        this.withJsonParamsInBodyFlag = withJsonParamsInBody;
        return this;
    }

    public HttpRequestBuilder highPriority(boolean highPriority) {
        this.highPriority = highPriority;
        return this;
    }

    public HttpRequestBuilder runOnUiThread(boolean runOnUi) {
        this.runOnUi = runOnUi;
        return this;
    }

    public HttpRequestBuilder shouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public HttpRequestBuilder cachekey(String cachekey) {
        this.cacheKey = cachekey;
        return this;
    }


    public HttpRequestBuilder addParam(Object key, Object value) {
        return addParam(key, value, false);
    }

    /**
     * Replaces only keys that already exist. It does nothing before the first addParam, when the
     * key or value is null, or when the key is new, so it can never add a parameter.
     */
    public HttpRequestBuilder updateParam(Object key, Object value) {
        if(params == null){
            return this;
        }
        if(key == null || value == null){
            return this;
        }
        String keyStr = key.toString();
        if(params.containsKey(keyStr)){
            params.put(keyStr, value);
        }

        return this;
    }

    /**
     * 用于服务器发送加密的数据。
     */
    public HttpRequestBuilder addParam(Object key, Object value, boolean needCrypt) {
        // With needCrypt, the value's string form is encrypted by
        // CryptoHelper.cryptWithAccessToken and an isEncrypt="1" parameter is added. A failed
        // encryption becomes a RuntimeException naming the key. A null key throws
        // NullPointerException, and so does a null value when encrypting.
        if(params == null){
            params = new HashMap<>();
        }
        if (!needCrypt) {
            params.put(key.toString(), value);
        } else {
            try {
                params.put(key.toString(), CryptoHelper.cryptWithAccessToken(value.toString()));
            } catch (Exception e) {
                throw new RuntimeException("Failed to encrypt param " + key, e);
            }
            addParam("isEncrypt", "1");
        }
        return this;
    }

    /**
     * Takes alternating keys and values: addParams("page", 1, "size", 20) adds page=1 and size=20.
     * Null or empty input adds nothing, and an odd count throws from checkParamCount.
     */
    public HttpRequestBuilder addParams(Object... datas) {
        if(!checkParamCount(datas)){
            return this;
        }

        if (datas.length % 2 == 0) {
            for (int i = 0; i < datas.length; i += 2) {
                addParam(datas[i].toString(), datas[i + 1]);
            }
        }
        return this;
    }

    /**
     * 增加header
     */
    public HttpRequestBuilder addHeader(String key, String value) {
        if(headers == null) {
            headers = new HashMap<>();
        }

        headers.put(key, value);
        return this;
    }

    /**
     * Pairs its arguments as addParams does, but sends each pair through updateParam, so keys not
     * already present are dropped.
     */
    public HttpRequestBuilder updateParams(Object... datas) {
        if(!checkParamCount(datas)){
            return this;
        }
        if (datas.length % 2 == 0) {
            for (int i = 0; i < datas.length; i += 2) {
                updateParam(datas[i].toString(), datas[i + 1]);
            }
        }
        return this;
    }

    /**
     * False means there is nothing to do. An odd count is treated as a caller error and throws a
     * RuntimeException instead of dropping the last key.
     */
    private boolean checkParamCount(Object... datas) {
        if (datas == null || datas.length == 0) {
            return false;
        }

        if (datas.length % 2 == 1) {
            throw new RuntimeException("网络请求传入了单数个参数");
        }

        return true;
    }

    public HttpRequestBuilder addData(Object key, Object value) {
        if(data == null) {
            data = new HashMap<>();
        }
        data.put(key.toString(), value);
        return this;
    }

    /**
     * Unlike addParams, this runs no count check: an odd number of arguments adds nothing at all,
     * and a null array throws NullPointerException.
     */
    public HttpRequestBuilder addDatas(Object... params) {
        if (params.length % 2 == 0) {
            for (int i = 0; i < params.length; i += 2) {
                addData(params[i].toString(), params[i + 1]);
            }
        }
        return this;
    }

    public HttpRequestBuilder setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * A null tag keeps the current one, which defaults to "common".
     */
    public HttpRequestBuilder setTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
        return this;
    }

    /**
     * Each call re-serialises the data map into the "data" parameter, unencrypted and overwriting
     * any earlier one. It then creates a new HttpRequest, which replaces the one getHttpRequest
     * returns.
     */
    public HttpRequest build()
    {
        if(data != null){
            addParam("data", buildDataJson());
        }

        request = new HttpRequest(callback, url.toString(),cookieFlag, yyTokenFlag, withJsonParamsInBodyFlag,
            hotLineId, runOnUi, params, headers, activityRef, tag, highPriority, commonParamFlag, shouldCache, cacheKey);

        return request;
    }

    public HttpRequest getHttpRequest() {
        return request;
    }

    /**
     * Returns null before build(). Otherwise it attaches the current params map, which matters
     * when build() ran with no parameters and a map was created later.
     */
    public HttpRequest update()
    {
        if(request == null){
            return null;
        }
        if(params != null){
            request.setParams(params);
        }
        return request;
    }

    /**
     * 当activity销毁时,自动取消后台任务
     */
    public HttpRequestBuilder cancelWithActivityDestroy(Activity activity){
        // Held weakly so that the builder and request do not keep the activity alive. A null
        // activity leaves any earlier reference in place.
        if(activity != null){
            activityRef = new WeakReference<>(activity);
        }
        return this;
    }

    /**
     * 将data stringify
     */
    private String buildDataJson() {
        if (data == null) {
            return "{}";
        }

        // Copies every entry into a fastjson JSONObject, so nested values serialise as JSON and
        // key order follows the data map's iteration.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject.toString();
    }

    public int getHotLineId() {
        return hotLineId;
    }

    public HttpRequestBuilder setHotLineId(int hotLineId) {
        this.hotLineId = hotLineId;
        return this;
    }

    public ResultCallback getCallback() {
        return callback;
    }
}
