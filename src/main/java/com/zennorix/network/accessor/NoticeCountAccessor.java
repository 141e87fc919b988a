/*
 * Fetches the count of new attention notices: doPost sends a timestamp through
 * AbsNetAccessor.request, and parseResponse reads attentionMeCount from the reply as an Integer.
 */
package com.zennorix.network.accessor;

import android.database.sqlite.SQLiteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.network.volley.http.HttpPoster;

/**
 * 获取各类通知的数量
 */
public class NoticeCountAccessor extends AbsNetAccessor {
	
	private static String countUrl = "getAllKindsOfNoticeCount.html";
	
	private static String timestampKey = "timestamp";
	private static String attentionMeCountKey = "attentionMeCount";
	@SuppressWarnings("unused")
	private static String userIdKey = "userId";
	private String requestUrl;
	
	public NoticeCountAccessor() {
		super(countUrl);
		// requestUrl keeps the bare page name, which serves as the request tag and as the key
		// cancleRequest cancels by; the full address lives in the base class.
		requestUrl = NoticeCountAccessor.countUrl;
	}
	
	public void doPost(Callback2 call, long timestamp) {
		postRequest(call, 
				new Object[]{timestampKey, timestamp});
				}
	
	protected void postRequest(Callback2 callback, Object... params) {
		super.request(callback, requestUrl, params);
	}

	@Override
	protected Object parseResponse(String rText) {
		return parseCount(rText);
	}
	

	protected Integer parseCount(String rText) {
		int count = 0;
		try {
			JSONObject jsonObject = JSON.parseObject(rText);
			// A reply that parses to no JSON object leaves the count at 0.
			String noticeCount = "0";
			if(jsonObject != null) {
				noticeCount = jsonObject.getString(attentionMeCountKey);
			}
			count = Integer.parseInt(noticeCount);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return count;
		
	}
	
	public  void cancleRequest(){
		HttpPoster.cancelPendingRequest(this.requestUrl);
	}
}
