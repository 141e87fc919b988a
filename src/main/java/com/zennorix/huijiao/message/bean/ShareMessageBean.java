/*
 * Holds a chat message's text together with a fastjson object of hotline info. toString serializes
 * the bean to JSON through its getters and logs that JSON under the tag "DynamicMessageBean"
 * before returning it.
 */
package com.zennorix.huijiao.message.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;

public class ShareMessageBean {
    private String message;
    private JSONObject hotLineInfo;

    public JSONObject getHotLineInfo() {
        return hotLineInfo;
    }

    public void setHotLineInfo(JSONObject hotLineInfo) {
        this.hotLineInfo = hotLineInfo;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        AppLogUtil.i("DynamicMessageBean", "bilinShare message bean toString:" + JSON.toJSONString(this));
        return JSON.toJSONString(this);
    }
}
