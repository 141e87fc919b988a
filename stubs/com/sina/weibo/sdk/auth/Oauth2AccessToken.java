// Stand-in for the old Sina Weibo SDK's Oauth2AccessToken: a Weibo access token, its user id and
// when it expires (the app's token stores read and write it through the accessors).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** expiresIn is in seconds from now, as the sign-in result gives it. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        setExpiresIn(expiresIn);
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken(bundle.getString("access_token"),
                bundle.getString("expires_in"));
        accessToken.setUid(bundle.getString("uid"));
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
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

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    private void setExpiresIn(String expiresIn) {
        try {
            long seconds = Long.parseLong(expiresIn);
            if (seconds != 0) {
                expiresTime = System.currentTimeMillis() + seconds * 1000L;
            }
        } catch (NumberFormatException | NullPointerException e) {
            expiresTime = 0;
        }
    }
}
