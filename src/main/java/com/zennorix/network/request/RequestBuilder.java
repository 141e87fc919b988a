package com.zennorix.network.request;

import com.zennorix.network.loopj.HttpRequestBuilder;
import com.zennorix.network.loopj.callback.ResultCallback;

/**
 * The older name of HttpRequestBuilder (RequestTask runs it as an HttpTask); the setters that
 * callers chain into a RequestBuilder keep that type.
 */
public class RequestBuilder extends HttpRequestBuilder {

    public RequestBuilder(Object url) {
        super(url);
    }

    @Override
    public RequestBuilder withCookie(boolean withCookie) {
        super.withCookie(withCookie);
        return this;
    }

    @Override
    public RequestBuilder withCommonParam(boolean withCommonParam) {
        super.withCommonParam(withCommonParam);
        return this;
    }

    @Override
    public RequestBuilder addParam(Object key, Object value) {
        super.addParam(key, value);
        return this;
    }

    @Override
    public RequestBuilder setCallback(ResultCallback callback) {
        super.setCallback(callback);
        return this;
    }
}
