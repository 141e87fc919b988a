/*
 * Derives cache lifetimes from a reply's headers and finds its text charset. parseCacheHeaders
 * reads Date, Cache-Control and Expires first and only then computes the times, with Cache-Control
 * taking precedence over Expires. Both times are absolute epoch milliseconds.
 */
package com.zennorix.network.volley.http;

import com.zennorix.network.volley.Cache;
import com.zennorix.network.volley.NetworkResponse;

import java.util.Map;

/** Reads the charset and the caching rules (Cache-Control, Expires, ETag) of a reply. */
public class HttpHeaderParser {

    /** The entry to cache for a reply, or null when its Cache-Control forbids caching. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long serverExpires = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String value = headers.get("Date");
        if (value != null) {
            serverDate = HttpDateUtils.parseDateAsEpoch(value);
        }
        value = headers.get("Cache-Control");
        if (value != null) {
            hasCacheControl = true;
            // Any no-cache or no-store token ends parsing with no entry, even after other tokens
            // were read.
            for (String token : value.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    // A bad number reads as 0 through parseLong, which makes the entry stale at
                    // once.
                    maxAge = parseLong(token.substring(8));
                } else if (token.startsWith("stale-while-revalidate=")) {
                    staleWhileRevalidate = parseLong(token.substring(23));
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }
        value = headers.get("Expires");
        if (value != null) {
            serverExpires = HttpDateUtils.parseDateAsEpoch(value);
        }

        Cache.Entry entry = new Cache.Entry();
        if (hasCacheControl) {
            // With max-age=60 and stale-while-revalidate=30, softTtl is now+60000 and ttl is
            // now+90000. must-revalidate keeps both at now+60000. A Cache-Control without max-age
            // gives a softTtl of now.
            entry.softTtl = now + maxAge * 1000;
            entry.ttl = mustRevalidate ? entry.softTtl : entry.softTtl + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            entry.softTtl = now + (serverExpires - serverDate);
            entry.ttl = entry.softTtl;
        }
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /** The charset named by Content-Type, ISO-8859-1 when none is named. */
    public static String parseCharset(Map<String, String> headers) {
        // A null map reads as having no Content-Type.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // "text/html; charset=utf-8" yields utf-8. A parameter containing a second equals
                // sign splits into three parts and is skipped.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
