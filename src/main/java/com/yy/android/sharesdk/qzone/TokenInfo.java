/*
 * Holds an OAuth token with its app id, openid, lifetime and receipt time, and converts it to and
 * from JSON so it can be stored. zipInfo writes the six fields under fixed keys, and unzipInfo
 * reads the same keys back and then reports whether the restored token is still valid. Times are
 * in seconds: authTime is when the token was received and expiresIn is its lifetime, which
 * isTokenValid compares with the current clock. getAccess and getSnsUid expose the access token
 * and openid through the Token interface.
 */
package com.yy.android.sharesdk.qzone;

import android.text.TextUtils;

import com.yy.log.Logger2;
import com.yy.android.sharesdk.user.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfo implements Token{

    private String appId;
    private String accessToken;
    /**
     * Lifetime in seconds, counted from authTime; it stays 0 until a numeric value is set.
     */
    private long expiresIn;
    private String openId;
    private int authSource;
    /**
     * Seconds since the epoch; the controller sets it from System.currentTimeMillis()/1000.
     */
    private long authTime;


    public int getAuthSource() {
        return authSource;
    }

    public void setAuthSource(int authSource) {
        this.authSource = authSource;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    @Override
    public String zipInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("access_token",accessToken);
            json.put("expires_in", expiresIn);
            json.put("open_id",openId);
            json.put("auth_source", authSource);
            json.put("app_id", appId);
            json.put("auth_time", authTime);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a JSON put fails.
        return null;
    }

    /**
     * Missing string keys become empty strings and missing numbers become 0, while a non-numeric
     * expires_in keeps the current expiresIn. The return value is the validity check, so false can
     * still leave the fields filled in.
     */
    @Override
    public boolean unzipInfo(String data) {
        if(TextUtils.isEmpty(data)) return false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            setAccessToken(jsonObject.optString("access_token"));
            String expier = jsonObject.optString("expires_in");
            if(!TextUtils.isEmpty(expier)){
                if(expier.matches("[0-9]+")){
                    setExpiresIn(Long.parseLong(expier));
                }
            }
            setOpenId(jsonObject.optString("open_id"));
            setAuthSource(jsonObject.optInt("auth_source"));
            setAppId(jsonObject.optString("app_id"));
            setAuthTime(jsonObject.optLong("auth_time"));
            return isTokenValid();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Valid only with a non-empty access token and more than 60 s of life left. Example with
     * authTime 1000 and expiresIn 3600: at now 4500, 4500-1000+60 = 3560 < 3600, so it is valid;
     * at 4600 the sum is 3660, so it is not.
     */
    @Override
    public boolean isTokenValid() {
        if(TextUtils.isEmpty(accessToken)) return false;

        long nowSec = System.currentTimeMillis()/1000;
        Logger2.info("QTokenInfo", "Qweibo expiresInTime = %s ,nowSec = %s,authTime = %s ", expiresIn, nowSec, authTime);
        if((nowSec -  authTime +60) < expiresIn){
            return true;
        }
        return false;
    }

    @Override
    public String getAccess() {
        return accessToken;
    }

    @Override
    public String getSnsUid() {
        return openId;
    }

    /**
     * No authorization code is kept, so this always returns null.
     */
    @Override
    public String getCode() {
        return null;
    }
}
