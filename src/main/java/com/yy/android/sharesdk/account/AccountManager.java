/*
 * Saves login tokens for each platform in a private SharedPreferences file whose name ends with
 * the current account key, and keeps an in-memory table from error codes to descriptions. Save,
 * read and clear all open the file through getAccountPreference and store each token as a zipped
 * string under "key_token_" plus the platform number, so the key set by updateKey decides which
 * file they touch.
 */
package com.yy.android.sharesdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.android.sharesdk.SdkFactory;
import com.yy.android.sharesdk.log.Logger2;
import com.yy.android.sharesdk.model.ErrorEntry;
import com.yy.android.sharesdk.user.Token;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {
	public Map errorDescriptions = new HashMap();
	private String key = null;
	public AccountManager() {

	}
	
	
	public SharedPreferences getAccountPreference(Context c)
	{
		if(key == null){
			Logger2.i("ShareSdkModel","--  uid error --");
			// An unset key falls back to the empty string and stays that way until updateKey is
			// called, so tokens then go to the plain "share_sdk" file.
			key = "";
		}
		if(c == null){
			Logger2.i("ShareSdkModel","--  context == null --");
			return null;
		}
		return c.getSharedPreferences("share_sdk" + key, Context.MODE_PRIVATE);
	}
	
	public void saveToken(Context context ,int sns , Token info)
	{
		SharedPreferences  settings = getAccountPreference(context);
		// zipInfo runs before the checks, so info must not be null; an empty zipped string, a zero
		// platform number or a missing context aborts without writing.
		String tokenInfo = info.zipInfo();
		if(settings == null || TextUtils.isEmpty(tokenInfo) || sns == 0) {
			Logger2.e("ShareSdkModel"," saveToken error");
			return;
		}
		// For example, sns 3 gives the entry name "key_token_3"; commit writes synchronously
		// before returning.
		String key = "key_token_" + sns;
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key,tokenInfo);
		editor.commit();
	}
	
	public Token getToken(Context context ,int sns)
	{
		SharedPreferences  settings = getAccountPreference(context);
		String key = "key_token_" + sns;
		if(settings != null){
			// A missing entry yields "", which is still handed to unzipInfo, and the token is
			// returned only when unzipInfo reports success.
			String tokenStr = settings.getString(key, "");
			Logger2.d("ShareSdkModel","tokenStr = " + tokenStr);
			Token info = SdkFactory.createTokenInfo(sns);
			if(info == null){
				return null;
			}
			else if (info.unzipInfo(tokenStr)) {
				return info;
			} else {
				return null;
			}
		}
		return null;
	}
	
	
	
	/**
	 * 清楚登入信息SP
	 */
	public boolean clearToken(Context context ,int sns)
	{
		SharedPreferences  settings = getAccountPreference(context);
		String key = "key_token_" + sns;
		if(settings != null){	
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(key);
			editor.commit();
			// Returns true whenever a preference file was available, even if no token was stored
			// for that platform.
			return true;
		}
		return false;
	}
	
	public void updateKey(String key){
		 this.key = key;
	}
	
	public String getKey(){
		 return key;
	}
	
	public void addErrorEntry(ErrorEntry ee){
		errorDescriptions.put(ee.code, ee.description);
	}
	
	public String getErrorDescByCode(int code){
		// The int is autoboxed to Integer for the lookup, and a code with no entry gives null.
		return (String)errorDescriptions.get(code); 
	}

}
