package com.zennorix.huijiao.settings;

import android.text.TextUtils;

import com.zennorix.huijiao.utils.CollectionUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class UserConfigRequests {
    private static final String API_ID = "UserConfigApi";

    private static final String KEY_KEY = "key";
    private static final String KEY_VALUE = "value";

    /**
     * Set user config. see {@link com.zennorix.huijiao.settings.UserConfig}.
     *
     * @param key      {@link com.zennorix.huijiao.settings.UserConfig}
     * @param value    true or false
     * @param callback result callback
     */
    public static void setUserConfigByKeys(String key, boolean value, ResultCallback callback) {
        // The flag goes to the server as a boolean beside its key, on a URL built by
        // makeUrlAfterLogin.
        HttpPoster.post(callback, ContextUtil.makeUrlAfterLogin("setUserConfigByKey.do")
                , null, false, API_ID, Request.Priority.NORMAL, KEY_KEY, key, KEY_VALUE, value);
    }


    /**
     * Get user configs by keys. see {@link com.zennorix.huijiao.settings.UserConfig}.
     *
     * @param keys     {@link com.zennorix.huijiao.settings.UserConfig} fields
     * @param callback result callback
     */
    public static void getUserConfigByKeys(String[] keys, ResultCallback callback) {
        String url = ContextUtil.makeUrlAfterLogin("getUserConfigByKeys.do");
        // A null or empty key array never reaches the server: the callback fails instead, and
        // nothing happens at all if the callback is null.
        if (CollectionUtil.empty(keys)) {
            if (callback != null) {
                callback.fail("keys should not be null");
            }
        } else {
            // All keys travel as one comma-joined parameter, so {"hifi", "x"} becomes "hifi,x".
            String keysStr = TextUtils.join(",", keys);
            HttpPoster.post(callback, url, null, false, API_ID, Request.Priority.NORMAL, "keys", keysStr);
        }
    }
}
