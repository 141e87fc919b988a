/*
 * Holds a Weibo access token with its expiry, refresh token, open id, two omas fields and the time
 * it was obtained, and turns it to and from a JSON string for storage. zipInfo writes the fields,
 * and unzipInfo reads them back and reports whether the result is still valid. isTokenValid
 * decides expiry from authTime and expiresIn, both in seconds.
 */
package com.yy.android.sharesdk.qqweibo;

import android.text.TextUtils;

import com.yy.android.sharesdk.log.Logger2;
import com.yy.android.sharesdk.user.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class QWeiboToken implements Token {
    private String accessToken;
    /**
     * Lifetime in seconds, counted from authTime.
     */
    private long expiresIn;
    private String omasKey;
    private String omasToken;
    private String openId;
    private String refreshToken;
    private long authTime;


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

    public String getOmasKey() {
        return omasKey;
    }

    public void setOmasKey(String omasKey) {
        this.omasKey = omasKey;
    }

    public String getOmasToken() {
        return omasToken;
    }

    public void setOmasToken(String omasToken) {
        this.omasToken = omasToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    @Override
    public String zipInfo() {
        // Returns null unless access token, refresh token and open id are all present; blank omas
        // fields are stored back as empty strings before writing.
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        if (TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        if (TextUtils.isEmpty(openId)) {
            return null;
        }
        if (TextUtils.isEmpty(omasToken)) {
            omasToken = "";
        }
        if (TextUtils.isEmpty(omasKey)) {
            omasKey = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", accessToken);
            jsonObject.put("expires_in", expiresIn);
            jsonObject.put("refresh_token", refreshToken);
            jsonObject.put("open_id", openId);
            jsonObject.put("omas_key", omasKey);
            jsonObject.put("omas_token", omasToken);
            jsonObject.put("auth_time", authTime);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    public boolean unzipInfo(String st) {

        if (TextUtils.isEmpty(st)) {
            return false;
        }

        try {
            JSONObject object = new JSONObject(st);

            // optString gives an empty string for absent keys, so missing text fields are set to
            // empty rather than null.
            setAccessToken(object.optString("access_token"));
            String expiresIn = object.optString("expires_in");
            // Only a plain digit string is accepted; a value such as "-5" or an absent key leaves
            // expiresIn unchanged.
            if (!TextUtils.isEmpty(expiresIn) && expiresIn.matches("[0-9]+")) {
                setExpiresIn(Long.parseLong(expiresIn));
            }

            setRefreshToken(object.optString("refresh_token"));
            setOmasKey(object.optString("omas_key"));
            setOmasToken(object.optString("omas_token"));
            setOpenId(object.optString("open_id"));
            // getString throws when auth_time is absent, which makes the whole call return false
            // after the earlier fields are already set.
            String authTime = object.getString("auth_time");
            if (!TextUtils.isEmpty(authTime) && authTime.matches("[0-9]+")) {
                setAuthTime(Long.parseLong(authTime));
            }
            // A well-formed but expired token still loads its fields but returns false.
            return isTokenValid();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean isTokenValid() {

        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }

        // Treats the token as expired 60 seconds early: with authTime 1000 and expiresIn 3600, at
        // 4500 seconds 3500 + 60 < 3600 is valid, but at 4560 seconds 3620 is not.
        long nowSec = System.currentTimeMillis() / 1000;
        Logger2.d("QWeiboTokenInfo","Qweibo expiresInTime = %s ," +
                "nowSec = %s,authTime = %s ",expiresIn,nowSec,authTime);

        //如果当前时间已经超过期限，则重新请求授权
        return (nowSec - authTime) + 60 < expiresIn;

    }

    @Override
    public String getAccess() {
        return accessToken;
    }

    @Override
    public String getSnsUid() {
        return openId;
    }

    @Override
    public String getCode() {
        // This token carries no authorization code.
        return null;
    }
}
