/*
 * Builds a cache entry from a network response while disregarding its caching headers. Only Date
 * and ETag are read, and fixed lifetimes counted from the local clock are applied.
 */
package com.zennorix.network.loopj;

import com.zennorix.network.volley.Cache;
import com.zennorix.network.volley.NetworkResponse;
import com.zennorix.network.volley.http.HttpDateUtils;

import java.util.Map;

public class CacheHeaderParser {
    private static final long VALID_TIME = 10*1000;
    private static final long SOFT_EXPIRE = 24*60*60*1000;
    /**
     * For a response handled at time T, ttl is T + 10 s and softTtl is T + 24 h. serverDate stays
     * 0 when the Date header is absent, and the response's own header map is stored as is.
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpDateUtils.parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        //默认的缓存时间
        entry.ttl =  now + VALID_TIME;
        entry.softTtl =  now + SOFT_EXPIRE;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }
}
