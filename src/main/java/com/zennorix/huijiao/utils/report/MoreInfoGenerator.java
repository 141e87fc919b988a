/*
 * Builds the moreinfo JSON for one event through chained put calls, each returning this. When
 * org.json rejects a pair, such as a null key or a NaN or infinite double, the pair is logged and
 * skipped and the chain goes on.
 */
package com.zennorix.huijiao.utils.report;

import com.zennorix.huijiao.utils.AppLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅助生成单个事件上报的自定义信息内容的工具类
 */
public class MoreInfoGenerator {
    private JSONObject json;

    public MoreInfoGenerator() {
        json = new JSONObject();
    }

    public MoreInfoGenerator put(String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AppLogUtil.info("MoreInfoGenerator", "put int exception, key=" + key + ", value=" + value);
        }
        return this;
    }

    public MoreInfoGenerator put(String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AppLogUtil.info("MoreInfoGenerator", "put long exception, key=" + key + ", value=" + value);
        }
        return this;
    }

    public MoreInfoGenerator put(String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AppLogUtil.info("MoreInfoGenerator", "put boolean exception, key=" + key + ", value=" + value);
        }
        return this;
    }

    public MoreInfoGenerator put(String key, double value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AppLogUtil.info("MoreInfoGenerator", "put double exception, key=" + key + ", value=" + value);
        }
        return this;
    }

    /**
     * Passed straight to JSONObject.put, so a null value removes any existing entry for the key
     * instead of storing one.
     */
    public MoreInfoGenerator put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            AppLogUtil.info("MoreInfoGenerator", "put Object exception, key=" + key + ", value=" + value);
        }
        return this;
    }

    /**
     * Returns the live object, not a copy, so puts made after get still change what the caller
     * holds.
     */
    public JSONObject get() {
        return json;
    }

}
