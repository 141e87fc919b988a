// Stand-in for the QQ open SDK's Tencent class: no QQ client here. It keeps a restored session
// (token, open id, expiry), but login and sharing report an error to the listener, and no
// activity result ever comes back from QQ.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        UiError.notAvailable(listener, "login");
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        UiError.notAvailable(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        UiError.notAvailable(listener, "shareToQzone");
    }

    /** Nothing was started in QQ, so no result belongs to it. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
    }
}
