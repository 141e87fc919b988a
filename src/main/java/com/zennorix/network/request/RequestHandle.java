package com.zennorix.network.request;

import com.zennorix.network.volley.http.HttpPoster;

/** A screen's handle on its requests: they are queued under its tag, and cancleRequest drops them. */
public class RequestHandle {
    private final String tag = "RequestHandle@" + Integer.toHexString(System.identityHashCode(this));

    public void cancleRequest() {
        HttpPoster.cancelPendingRequest(tag);
    }
}
