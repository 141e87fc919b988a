/*
 * Holds a chat message's text together with a fastjson object of dynamic info. toString serializes
 * the bean to JSON through its getters and logs that JSON first.
 */
package com.zennorix.huijiao.message.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;

public class DynamicMessageBean {
	private String message;
	private JSONObject dynamicInfo;

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public JSONObject getDynamicInfo()
	{
		return dynamicInfo;
	}

	public void setDynamicInfo(JSONObject dynamicInfo)
	{
		this.dynamicInfo = dynamicInfo;
	}

	@Override
	public String toString()
	{
		AppLogUtil.i("DynamicMessageBean", "dynamic message bean toString:" + JSON.toJSONString(this));
		// The bean is serialized twice, once for the log line and once for the returned string.
		return JSON.toJSONString(this);
	}
}
