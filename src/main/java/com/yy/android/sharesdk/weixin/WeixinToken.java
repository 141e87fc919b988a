/*
 * Holds one user's WeChat OAuth credentials and turns them into a JSON string and back. The
 * controller fills it from the token responses, from setCode, or from setTokenInfo. zipInfo writes
 * the access token, expiry, refresh token, openid and scope under KEY_ names, and unzipInfo reads
 * the same names back. The code is never written to that string.
 */
package com.yy.android.sharesdk.weixin;

import android.text.TextUtils;

import com.yy.android.sharesdk.user.Token;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinToken implements Token {
    private String accessToken;
    // 数据表示用户归属微信的uid
    private String openId;
    // refresh鉴权信息
    private String refreshToken;
    private String expiresIn;
    private String code;

    private String scope;   //应用授权作用域 snsapi_userinfo,snsapi_base

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenid() {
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

    public String getScope() {
        return  scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setCode(String code){
        this.code = code;
    }
    @Override
    public boolean isTokenValid() {
        return true;
    }

    /**
     * Returns null unless both the access token and the openid are non-empty. Missing expiry,
     * refresh token or scope are written as "".
     */
    @Override
    public String zipInfo() {
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        String expires_in = expiresIn;
        if(TextUtils.isEmpty(expiresIn)){
            expires_in = "";
        }
        if(TextUtils.isEmpty(openId)){
            return null;
        }
        String refreshTokenTemp = refreshToken;
        if(TextUtils.isEmpty(refreshToken)){
            refreshTokenTemp = "";
        }
        String scopeTemp = scope;
        if(TextUtils.isEmpty(scope)){
            scopeTemp = "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put("KEY_ACCESS_TOKEN", accessToken);
            object.put("KEY_EXPIRES_IN", expires_in);
            object.put("KEY_REFRESH_TOKEN", refreshTokenTemp);
            object.put("KEY_OPEN_ID", openId);
            object.put("KEY_SCOPE", scopeTemp);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Missing keys become "" because of optString. The result comes from isTokenValid, so any
     * non-empty info returns true.
     */
    @Override
    public boolean unzipInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            return false;
        } else {
            try {
                JSONObject object = new JSONObject(info);
                this.setAccessToken(object.optString("KEY_ACCESS_TOKEN"));
                this.setExpiresIn(object.optString("KEY_EXPIRES_IN"));
                this.setOpenId(object.optString("KEY_OPEN_ID"));
                this.setScope(object.optString("KEY_SCOPE"));
                this.setRefreshToken(object.optString("KEY_REFRESH_TOKEN"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isTokenValid();
    }
    @Override
    public String getAccess(){
    	return accessToken;
    }
    
    /**
     * 返回授权 code
     * @return
     */
    @Override
    public String getCode(){
        return code;
    }

    /**
     * Only null counts as empty, so an access token of "" after unzipInfo still returns true.
     */
    public boolean hasData() {
        if (accessToken != null) {
            return true;
        } else {
            return false;
        }
    }

	@Override
	public String getSnsUid() {
		return null;
	}
}
