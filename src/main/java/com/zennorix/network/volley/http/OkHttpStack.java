/*
 * Adapts OkHttp to the HttpStack contract. performRequest turns a library Request plus extra
 * headers into an okhttp3.Request, runs it synchronously on one shared OkHttpClient, and
 * repackages the OkHttp Response as an Apache HttpResponse. buildOkHttpRequest merges the headers
 * and hands the verb and body to applyRequestMethod, which calls createRequestBody for the verbs
 * that carry a body. toHttpEntity exposes the response body as a stream without reading it, so the
 * body stays open until whoever consumes the returned entity reads or closes it.
 */
package com.zennorix.network.volley.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * HttpStack that performs requests with OkHttp.
 */
public class OkHttpStack implements HttpStack {
    /**
     * Built once in the constructor and reused for every call, so all requests from this stack
     * share its connection pool and timeouts.
     */
    @NonNull
    private OkHttpClient client;

    OkHttpStack() {
        // Read, write and connect timeouts are each 10000 ms, that is 10 s.
        client = createClient(10000L);
    }

    @Override
    public HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

        // execute() blocks the calling thread until the response headers arrive, or until a
        // timeout or network error throws IOException.
        Response response = client.newCall(buildOkHttpRequest(request, additionalHeaders)).execute();
        // The status line always reports HTTP/1.1, whatever protocol OkHttp actually used.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        int responseCode = response.code();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicStatusLine responseStatus =
                new BasicStatusLine(protocolVersion, response.code(),
                        response.message());
        BasicHttpResponse httpresponse = new BasicHttpResponse(responseStatus);
        // The entity wraps the live body stream. Setting it before the headers are copied is
        // harmless, because neither step reads the body.
        httpresponse.setEntity(toHttpEntity(response));
        Headers headers = response.headers();
        int len = headers.size();
        for (int i = 0; i < len; i++) {
            // Headers with a null name are skipped. A name that repeats is added once per
            // occurrence, in order.
            if (headers.name(i) != null) {
                httpresponse.addHeader(new BasicHeader(headers.name(i), headers.value(i)));
            }
        }
        return httpresponse;
    }

    /**
     * The BASIC logging interceptor logs each request and response line. The same timeout value is
     * applied to read, write and connect.
     */
    private OkHttpClient createClient(final long timeouts) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(interceptor);
        builder.readTimeout(timeouts, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeouts, TimeUnit.MILLISECONDS);
        builder.connectTimeout(timeouts, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    private okhttp3.Request buildOkHttpRequest(Request<?> request, Map<String, String> headers)
            throws IOException, AuthFailureError {
        final okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Request headers are added first and additionalHeaders second, so on a duplicate key the
        // additional value wins; if both give Accept, the additional one is sent. headers must not
        // be null, since putAll would throw. Because this is a HashMap, the headers reach the
        // builder in no fixed order.
        HashMap<String, String> mergeHeaders = new HashMap<>();
        mergeHeaders.putAll(request.getHeaders());
        mergeHeaders.putAll(headers);

        for (String header : mergeHeaders.keySet()) {
            builder.addHeader(header, mergeHeaders.get(header));
        }
        // The method is applied after the URL and headers. If nothing else is set, the builder's
        // default GET stands.
        applyRequestMethod(builder, request);
        return builder.build();
    }

    private static void applyRequestMethod(final okhttp3.Request.Builder builder, final Request<?> request) throws IOException,
            AuthFailureError {
        switch (request.getMethod()) {
            // For -1 the body decides. A non-null body makes it a POST with that body; a null body
            // sets no method, leaving the builder's default GET.
            case -1:
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    builder.post(new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse(request.getBodyContentType());
                        }

                        @Override
                        public void writeTo(okio.BufferedSink sink) throws IOException {
                            sink.write(postBody);
                        }
                    });
                }
                break;
            case 0:
                builder.get();
                break;
            case 3:
                builder.delete();
                break;
            // Codes 1, 2 and 7 take their body from createRequestBody, which may be null.
            case 1:
                builder.post(createRequestBody(request));
                break;
            case 2:
                builder.put(createRequestBody(request));
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(createRequestBody(request));
                break;
            // Any other method code is rejected before a request is built.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Nullable
    private static RequestBody createRequestBody(final Request<?> r) throws AuthFailureError {
        final byte[] body = r.getBody();
        if (body == null) {
            return null;
        }

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(r.getBodyContentType());
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                sink.write(body);
            }
        };
    }

    /**
     * A null response yields an empty entity. OkHttp reports a contentLength of -1 when it is
     * unknown, and that value is passed through unchanged. A missing Content-Encoding header
     * leaves the encoding null.
     */
    private static HttpEntity toHttpEntity(final Response response) {
        final BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response != null ? response.body() : null;
        if (body != null) {
            entity.setContent(body.byteStream());
            entity.setContentLength(body.contentLength());
            MediaType contentType = body.contentType();
            if (contentType != null) {
                entity.setContentType(contentType.toString());
            }
        }
        if (response != null) {
            entity.setContentEncoding(response.header("Content-Encoding"));
        }
        return entity;
    }
}
