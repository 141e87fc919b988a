/*
 * Turns a Request into the matching Apache request object, copies the headers onto it and runs it
 * on the given client, returning the reply unread. createHttpRequest picks the class from the
 * method code and, for methods that carry a body, attaches the body bytes with the request's
 * content type.
 */
package com.zennorix.network.volley.http;

import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.Request;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

import java.io.IOException;
import java.util.Map;

/** HttpStack over an Apache HttpClient. */
public class HttpClientStack implements HttpStack {
    /**
     * Protected so that subclasses can use the same client.
     */
    protected final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        HttpUriRequest httpRequest = createHttpRequest(request);
        // Request headers go on first and the additional ones second. setHeader replaces a header
        // of the same name, so the additional values win.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        // Any IOException from the client goes straight to the caller.
        return client.execute(httpRequest);
    }

    private static HttpUriRequest createHttpRequest(Request<?> request) throws AuthFailureError {
        HttpEntityEnclosingRequestBase withBody;
        switch (request.getMethod()) {
            // The body decides: no body gives a GET, and any body gives a POST that falls through
            // to the body step below.
            case Request.Method.DEPRECATED_GET_OR_POST:
                if (request.getBody() == null) {
                    return new HttpGet(request.getUrl());
                }
                withBody = new HttpPost(request.getUrl());
                break;
            case Request.Method.GET:
                return new HttpGet(request.getUrl());
            case Request.Method.DELETE:
                return new HttpDelete(request.getUrl());
            case Request.Method.HEAD:
                return new HttpHead(request.getUrl());
            case Request.Method.OPTIONS:
                return new HttpOptions(request.getUrl());
            case Request.Method.TRACE:
                return new HttpTrace(request.getUrl());
            case Request.Method.POST:
                withBody = new HttpPost(request.getUrl());
                break;
            case Request.Method.PUT:
                withBody = new HttpPut(request.getUrl());
                break;
            case Request.Method.PATCH:
                withBody = new HttpPatch(request.getUrl());
                break;
            default:
                // Reached for any method code not listed above.
                throw new IllegalStateException("Unknown request method.");
        }
        // getBody is called again here. With a null body, a POST, PUT or PATCH is sent with no
        // entity and no Content-Type.
        byte[] body = request.getBody();
        if (body != null) {
            withBody.addHeader("Content-Type", request.getBodyContentType());
            withBody.setEntity(new ByteArrayEntity(body));
        }
        return withBody;
    }
}
