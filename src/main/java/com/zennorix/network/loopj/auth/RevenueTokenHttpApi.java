/*
 * Requests getRevenueToken.html with the id sent as hotlineLiveId; the wrapper parses the reply,
 * so the caller's callback receives only the token string, or fails with the raw body.
 */
package com.zennorix.network.loopj.auth;

import com.zennorix.huijiao.utils.ContextUtil;
import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.StringCallback;

public class RevenueTokenHttpApi extends RevenueTokenApi{

    @Override
    public void getToken(int hotlineId, StringCallback callback) {
        new HttpRequestBuilder(ContextUtil.makeUrlAfterLogin("getRevenueToken.html"))
                .setCallback(new TokenCallbackWrapper(callback))
                .addParam("hotlineLiveId", hotlineId)
                .build()
                .execute();
    }
}
