/*
 * Builds a string request whose headers come only from the map filled by putHeader and setCookie,
 * and whose cache key and Content-Type can be overridden. getHeaders and getBodyContentType read
 * that map when the request is sent.
 */
package com.zennorix.network.volley.http;

import com.zennorix.network.loopj.CacheHeaderParser;
import com.zennorix.network.volley.NetworkResponse;
import com.zennorix.network.volley.Response2;

import java.util.HashMap;
import java.util.Map;

/**
 * A StringRequest with its own headers and cookie that, when shouldCache is set, is cached under
 * cacheKey (the url when null) on CacheHeaderParser's fixed schedule, whatever the server says.
 */
public class CacheableRequest extends StringRequest {
    private final String cacheKey;
    private final Map<String, String> headers = new HashMap<String, String>();

    public CacheableRequest(int method, String url, boolean shouldCache, String cacheKey,
                            Response2.Listener<String> listener, Response2.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cacheKey = cacheKey;
        setShouldCache(shouldCache);
    }

    @Override
    public String getCacheKey() {
        // A null key falls back to the inherited key.
        return cacheKey != null ? cacheKey : super.getCacheKey();
    }

    public void putHeader(Map<String, String> headers) {
        if (headers != null) {
            // Entries with the same name replace earlier ones, and a null map is ignored.
            this.headers.putAll(headers);
        }
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setCookie(String cookie) {
        if (cookie != null) {
            // A null cookie leaves any earlier Cookie header in place.
            headers.put("Cookie", cookie);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the map itself, so headers added after this call still show in it.
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Matched by exact key, so a header stored as content-type is not picked up here.
        String contentType = headers.get("Content-Type");
        return contentType != null ? contentType : super.getBodyContentType();
    }

    @Override
    protected Response2<String> parseNetworkResponse(NetworkResponse response) {
        return Response2.success(parseString(response), CacheHeaderParser.parseIgnoreCacheHeaders(response));
    }
}
