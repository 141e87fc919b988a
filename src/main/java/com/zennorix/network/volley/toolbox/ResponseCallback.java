package com.zennorix.network.volley.toolbox;

/** The older screens' name for the HttpPoster callback (raw reply text, or the failure text). */
public abstract class ResponseCallback extends com.zennorix.network.volley.http.ResponseCallback {
}
