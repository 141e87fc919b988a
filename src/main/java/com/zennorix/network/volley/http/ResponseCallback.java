package com.zennorix.network.volley.http;

import com.zennorix.network.loopj.callback.StringCallback;

/**
 * Callback of HttpPoster: the raw reply text on success, the failure text (the server's JSON, or
 * a message such as "网络未连接") on failure.
 */
public abstract class ResponseCallback extends StringCallback {

    @Override
    public abstract boolean onSuccess(String response);

    @Override
    public abstract boolean onFail(String response);
}
