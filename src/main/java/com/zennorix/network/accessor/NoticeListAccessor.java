/*
 * Fetches the newest attention notices since a given read time and records the server's current
 * time as the new last-read mark. doPost posts lastReadTime with type 0. parseNoticeList turns the
 * NoticeList field into beans and writes currTime to shared preferences before the list reaches
 * the Callback2.
 */
package com.zennorix.network.accessor;

import android.database.sqlite.SQLiteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.bean.NotificationInRecordPageBean;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.UserConfig2;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

import java.util.List;

/**
 * 1、获取最新的关注通知
 * 2、保存“最后读取”的时间
 */
public class NoticeListAccessor extends AbsNetAccessor {
	
	private String requestUrl = "queryNewestCallShareAndAttentionNoticeList.html";
	
	public NoticeListAccessor() {
		super("queryNewestCallShareAndAttentionNoticeList.html");
	}
	
	public void doPost(Callback2 call, long lastReadTime) {
		postRequest(call, 
				new Object[]{"lastReadTime", lastReadTime, "type", "0"});
				}
	/**
	 * A non-null priority stays set on this instance for later calls. A non-blank url replaces
	 * requestUrl, which is used as the request tag and cancel key, while the posted address
	 * remains the one built in the constructor.
	 */
	public void doPost(Callback2 call, Request.Priority priority, String url, long lastReadTime) {
		if(priority != null)
			super.setPriority(priority);
		if(url != null && !"".equals(url.trim())){
			this.requestUrl = url;
		}
		postRequest(call, 
				new Object[]{"lastReadTime", lastReadTime, "type", "0"});
				}
	
	protected void postRequest(Callback2 callback, Object... params) {
		super.request(callback, requestUrl, params);
	}

	@Override
	protected Object parseResponse(String rText) {
		return parseNoticeList(rText);
	}
	

	protected List<NotificationInRecordPageBean> parseNoticeList(String rText) {
		List<NotificationInRecordPageBean> list = null;
		try {
			JSONObject jsonObject = JSON.parseObject(rText);
			if(jsonObject != null) {
				String listStr = jsonObject.getString("NoticeList");
				// A missing or blank NoticeList yields null rather than an empty list.
				if(listStr != null && !"".equals(listStr.trim())){
					list = JSON.parseArray(listStr, NotificationInRecordPageBean.class);
				}
				
				// The time is saved whenever the reply is a JSON object, even with no notices,
				// under a key suffixed with the user ID; a missing currTime saves 0.
				saveLastReadTime(jsonObject.getLongValue("currTime"));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public  void cancleRequest(){
		HttpPoster.cancelPendingRequest(this.requestUrl);
	}
	private void saveLastReadTime(long time) {
		ContextUtil.getSPEditor().putLong("attentionNoticeLastTime" + UserConfig2.getMyUserId(), time).commit();
	}
	
}
