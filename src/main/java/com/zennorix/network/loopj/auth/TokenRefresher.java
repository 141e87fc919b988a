/*
 * Exchanges the current account's refresh token for a new access token and stores it in the app
 * config. refreshToken checks the account, then posts the user id and refresh token over HTTPS
 * without common parameters or cookies. The outcome is reported only through RefreshCallback once
 * the request finishes.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.huijiao.bean.Account;
import com.zennorix.huijiao.manager.AccountManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.huijiao.utils.CryptUtils;
import com.zennorix.huijiao.utils.JsonUtil;
import com.zennorix.network.httpresponse.BLTokenResponse;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

/**
 * Refresh the access token
 */
public class TokenRefresher {

    public static boolean refreshToken(final RefreshCallback callback) {
        AppLogUtil.i("BLRefreshToken", "refreshToken");
        Account account = AccountManager.getInstance().getCurrentAccount();
        // An invalid account returns at once without sending anything or calling the callback.
        if(!AccountManager.getInstance().isCurrentAccountValid()) {
            return false;
        }
        String url = ContextUtil.makeUrlAfterLoginHttps("getAccessTokenByRefreshToken.html");
        new HttpRequestBuilder(url)
            .addParam("userId", account.getUserId())
            .addParam("refreshToken", account.getRefreshToken())
            .withCommonParam(false)
            .withCookie(false)
            .setCallback(new StringCallback() {
                @Override
                protected boolean onSuccess(String ret) {
                    AppLogUtil.i("BLRefreshToken", "refreshToken success");
                    // Checked again because the account may have become invalid while the request
                    // ran; in that case the callback is not called.
                    if(!AccountManager.getInstance().isCurrentAccountValid()) {
                        AppLogUtil.i("BLRefreshToken", "token 过期,但无效用户状态");
                        return false;
                    }
                    BLTokenResponse blTokenResponse = JsonUtil.toObject(ret, BLTokenResponse.class);
                    // A reply that does not parse calls neither callback method.
                    if (blTokenResponse != null) {
                        if (blTokenResponse.succeed()) {
                            ContextUtil.setStringConfig("CURRENT_USER_USER_ACCUSSTOKEN", blTokenResponse.getAccessToken());
                            // Both the plain token and an encoded form derived from it are saved
                            // before the success callback runs.
                            ContextUtil.setStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN",
                                    CryptUtils.genEncodeString(blTokenResponse.getAccessToken(), blTokenResponse.getAccessToken()));
                            notifyResult(true);
                        } else {
                            notifyResult(false);
                        }
                    }
                    return false;
                }

                @Override
                protected boolean onFail(String errStr) {
                    AppLogUtil.i("BLRefreshToken", "refreshToken failed");
                    if(!AccountManager.getInstance().isCurrentAccountValid()) {
                        AppLogUtil.i("BLRefreshToken", "token 过期,但无效用户状态");
                        return false;
                    }
                    notifyResult(false);
                    return false;
                }

                // Both handlers report through here, so a null callback turns every outcome into a
                // no-op.
                private void notifyResult(boolean success){
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailed();
                        }
                    }
                }
            })
            .build()
            .execute();
        // Returns false on every path, including after a request is sent, so callers must wait for
        // RefreshCallback.
        return false;
    }

    public interface RefreshCallback {
        void onSuccess();
        void onFailed();
    }

}
