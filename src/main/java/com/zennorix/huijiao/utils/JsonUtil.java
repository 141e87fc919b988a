/*
 * Wraps fastjson parsing and serialization behind static calls. Each parse catches any exception,
 * passes its message to AppLogUtil.e under the tag "JsonUtil" and returns null, so callers must
 * treat null as text that did not parse.
 */
package com.zennorix.huijiao.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/** fastjson conversions; a text that does not parse gives null. */
public class JsonUtil {

    public static JSONObject toObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            AppLogUtil.e("JsonUtil", "toObject: " + e.getMessage());
            return null;
        }
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            AppLogUtil.e("JsonUtil", "toObject: " + e.getMessage());
            return null;
        }
    }

    /**
     * The TypeReference form keeps generic arguments, such as a List of a bean type, which the
     * Class form cannot express.
     */
    public static <T> T toObject(String json, TypeReference<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            AppLogUtil.e("JsonUtil", "toObject: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> toArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            AppLogUtil.e("JsonUtil", "toArray: " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike the parsers there is no catch here, so a serialization failure reaches the caller.
     */
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
