/*
 * Fetches an SDK token for a user by posting the user id to yylivesdk.do, and reports the result
 * through TokenCallback.
 */
package com.zennorix.huijiao.hotline.roomenter.yylivesdk;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.callback.ResultCallback;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.http.HttpPoster;

public class TokenApi {

    public static void getAuthToken(final int userId, @NonNull final TokenCallback callback) {
        String url = ContextUtil.makeUrlAfterLogin("yylivesdk.do");

        HttpPoster.post(new ResultCallback<JSONObject>(JSONObject.class) {
            @Override
            protected boolean onSuccess(JSONObject jsonObject) {
                return handleToken(jsonObject);
            }

            // Reads the token string and the expire field from the reply. The string becomes bytes
            // in the platform default charset, and the uid passed on is the requested one, not one
            // taken from the reply.
            protected boolean handleToken(JSONObject tokenJson) {
                AppLogUtil.d("TokenApi", "getAuthToken onSuccess");
                byte[] token = tokenJson.getString("token").getBytes();
                callback.onTokenSuccess(tokenJson.getLong("expire"), userId, token);
                return false;
            }

            @Override
            protected boolean onFail(String error) {
                // The error text from the network layer reaches onTokenFail unchanged.
                AppLogUtil.d("TokenApi", "getAuthToken: " + error);
                callback.onTokenFail(error);
                return false;
            }
        }, url, null, false, "TokenApi", Request.Priority.NORMAL, "userId", userId);



    }


    public interface TokenCallback {
        void onTokenSuccess(long expireTime, int uid, byte[] token);

        void onTokenFail(String msg);
    }
}
