package com.zennorix.network.http;

import com.zennorix.network.loopj.HttpRequestBuilder;

/** The older name of HttpRequestBuilder. */
public class RequestBuilder extends HttpRequestBuilder {

    public RequestBuilder(Object url) {
        super(url);
    }
}
