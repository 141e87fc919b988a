package com.zennorix.network.volley.http;

import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.ResultCallback;

/** Posts a request on behalf of a user: the user id goes along as the userId param. */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void post(int userId, ResultCallback callback, String url, Object... params) {
        new HttpRequestBuilder(url)
                .addParams(params)
                .addParam("userId", userId)
                .setTag("RequestManager")
                .setCallback(callback)
                .build()
                .execute();
    }
}
