package com.zennorix.network.volley.http;

import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.Request;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/** Sends one request with the extra headers (cache validators) and returns the raw reply. */
public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
