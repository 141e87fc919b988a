package com.zennorix.huijiao.utils.task;

import com.zennorix.network.request.RequestBuilder;

/** A RequestBuilder's request run as a task (RequestBuilder is an HttpRequestBuilder). */
public class RequestTask extends HttpTask {

    public RequestTask(RequestBuilder builder) {
        super(builder);
    }
}
