/*
 * Base of the request types: subclasses fill the string params map through their setters, then
 * excute sends it to url and reports the outcome through onResultSuccess or onResultFail.
 */
package com.zennorix.huijiao.request;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public abstract class AbstractRequest {

    /**
     * Keys map to string values; setting the same key again replaces the earlier value, so the
     * last setter call wins.
     */
    protected HashMap<String, String> params = new HashMap<String, String>();
    protected String url; //请求的url
    protected boolean executed = false;//本次请求是否已经执行，防止一个请求执行多次

    public AbstractRequest(boolean isNeedLogin,String url) {
        this.url=url;
    }

    //执行请求
    public abstract void excute();

    //请求成功时回调
    public abstract void onResultSuccess(JSONObject response);
    //请求失败时回调
    public abstract void onResultFail();

    /**
     * Returns null when the key was never set.
     */
    public String getParam(String key) {
        return params.get(key);
    }
}
