/*
 * Holds an OAuth token with its uid, lifetime and local authorization time, and judges whether it
 * has expired. It also converts itself to and from the key_* JSON kept by the host. Both
 * directions end in isTokenValid, so an expired token is never written and unzipInfo reports it as
 * false.
 */
package com.yy.android.sharesdk.sina;

import android.text.TextUtils;

import com.yy.android.sharesdk.log.Logger2;
import com.yy.android.sharesdk.user.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaTokenInfo implements Token {

	private String token;
	
	private String uid;
	
	/**
	 * Lifetime in seconds as a decimal string; text that is not digits counts as zero in
	 * isTokenValid.
	 */
	private String expiresIn;
	
	private String remindIn;
	
	/**
	 * Epoch seconds at authorization; it stays 0 when no digits were restored.
	 */
	private long authTime;
	
	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public long getAuthTime() {
		return authTime;
	}

	public void setAuthTime(long authTime) {
		this.authTime = authTime;
	}

	@Override
	public String zipInfo() {
		if(!hasData()){
			return null;
		}
		String info = null;
		if(TextUtils.isEmpty(token)){
			return info;
		}
		if(TextUtils.isEmpty(expiresIn)){
			return info;
		}
		if(TextUtils.isEmpty(uid)){
			return info;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("key_token", token);
			jsonObject.put("key_expires_in", expiresIn);
			jsonObject.put("key_uid", uid);
			jsonObject.put("key_auth_time", authTime);
			info = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	@Override
	public boolean unzipInfo(String sinaInfo) {
		if (TextUtils.isEmpty(sinaInfo)) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(sinaInfo);
			token = jsonObject.optString("key_token");
			setToken(token);
			expiresIn = jsonObject.optString("key_expires_in");
			setExpiresIn(expiresIn);
			uid = jsonObject.optString("key_uid");
			setUid(uid);
			String authTime = jsonObject.optString("key_auth_time");
			// Only plain digits are accepted, so a negative value keeps the old authTime.
			if (authTime.matches("[0-9]+")) {
				this.setAuthTime(Long.parseLong(authTime));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isTokenValid();
	}

	@Override
	public boolean isTokenValid() {
		if(TextUtils.isEmpty(token) 
				|| TextUtils.isEmpty(expiresIn) ){
			return false;
		}
		long nowSec = System.currentTimeMillis() / 1000;
		long expiresInTime = 0;
		if(expiresIn.matches("[0-9]+")){
			expiresInTime = Long.parseLong(expiresIn);
		}
		boolean isValid = false;
		//确保过期时间在一分钟内
		Logger2.i("SinaTokenInfo","expiresInTime = %s ,nowSec = %s,authTime = %s ",expiresInTime, nowSec, authTime);
		if((nowSec - authTime + 60) < expiresInTime){
			isValid = true;
		}
		return isValid;
	}
	

	public String getRemindIn() {
		return remindIn;
	}

	public void setRemindIn(String remindIn) {
		this.remindIn = remindIn;
	}

	@Override
	public String getAccess() {
		return token;
	}

	@Override
	public String getCode() {
		return null;
	}

	@Override
	public String getSnsUid() {
		return  uid;
	}

	public boolean hasData() {
		return token != null && expiresIn != null && uid != null && isTokenValid();
	}

}
