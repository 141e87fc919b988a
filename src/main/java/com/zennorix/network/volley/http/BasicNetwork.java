/*
 * performRequest is what RequestQueue.dispatch calls through the Network interface. It builds
 * validator headers from the request's cache entry and has the HttpStack run the request. It
 * collects the headers case-insensitively, then either rebuilds a 304 from the entry or reads the
 * body through a pooled buffer. Status is checked only after the body is read, so every thrown
 * error carries the full reply. entityToBytes shares the ByteArrayPool across calls for its chunk
 * buffer.
 */
package com.zennorix.network.volley.http;

import com.zennorix.network.volley.AuthFailureError;
import com.zennorix.network.volley.Cache;
import com.zennorix.network.volley.Network;
import com.zennorix.network.volley.NetworkError;
import com.zennorix.network.volley.NetworkResponse;
import com.zennorix.network.volley.Request;
import com.zennorix.network.volley.ServerError;
import com.zennorix.network.volley.TimeoutError;
import com.zennorix.network.volley.VolleyError;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs a request on an HttpStack: adds the cache validators, reads the body, answers a 304 from
 * the cache entry and turns failures into VolleyErrors (401/403 AuthFailureError, other non-2xx
 * ServerError, timeouts TimeoutError, other I/O NetworkError).
 */
public class BasicNetwork implements Network {
    private static final int DEFAULT_POOL_SIZE = 4096;

    private final HttpStack httpStack;
    private final ByteArrayPool pool;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
        this.pool = new ByteArrayPool(DEFAULT_POOL_SIZE);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        Map<String, String> additionalHeaders = new HashMap<String, String>();
        Cache.Entry entry = request.getCacheEntry();
        if (entry != null) {
            // An entry without an etag sends no If-None-Match, and a serverDate of zero or less
            // sends no If-Modified-Since. An entry with neither still leaves a plain request.
            if (entry.etag != null) {
                additionalHeaders.put("If-None-Match", entry.etag);
            }
            if (entry.serverDate > 0) {
                additionalHeaders.put("If-Modified-Since", HttpDateUtils.formatEpochAsDate(entry.serverDate));
            }
        }
        HttpResponse httpResponse;
        try {
            httpResponse = httpStack.performRequest(request, additionalHeaders);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (MalformedURLException e) {
            // A bad URL is thrown unchecked; RequestQueue wraps it in a plain VolleyError.
            throw new RuntimeException("Bad URL " + request.getUrl(), e);
        } catch (IOException e) {
            throw new NetworkError(e);
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        // A case-insensitive map makes lookups such as "content-type" match any casing. A repeated
        // header name keeps only its last value.
        Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : httpResponse.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        if (statusCode == 304) {
            if (entry == null) {
                // With no entry to answer from, the 304 comes back with null data but marked
                // notModified.
                return new NetworkResponse(304, null, headers, true);
            }
            Map<String, String> merged = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            // Cached headers go in first and fresh ones overwrite them, so a header resent with
            // the 304 wins.
            merged.putAll(entry.responseHeaders);
            merged.putAll(headers);
            return new NetworkResponse(304, entry.data, merged, true);
        }
        byte[] data;
        try {
            // A reply with no entity gets an empty body rather than null.
            data = httpResponse.getEntity() != null ? entityToBytes(httpResponse.getEntity()) : new byte[0];
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        }
        NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers, false);
        // 401 and 403 are tested before the general range so they get AuthFailureError rather than
        // ServerError. Any other non-2xx status, including redirects other than 304, gives
        // ServerError.
        if (statusCode == 401 || statusCode == 403) {
            throw new AuthFailureError(networkResponse);
        }
        if (statusCode < 200 || statusCode > 299) {
            throw new ServerError(networkResponse);
        }
        return networkResponse;
    }

    private byte[] entityToBytes(HttpEntity entity) throws IOException {
        // The output is presized from the declared length. An unknown length, reported as -1,
        // becomes 0.
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, (int) Math.max(entity.getContentLength(), 0));
        byte[] buffer = null;
        InputStream in = entity.getContent();
        try {
            if (in == null) {
                return new byte[0];
            }
            buffer = pool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // The copy is made before the finally hands the buffer and stream back to the pool.
            return bytes.toByteArray();
        } finally {
            // The content stream is closed and the chunk buffer returned even when reading fails
            // partway.
            if (in != null) {
                in.close();
            }
            pool.returnBuf(buffer);
            bytes.close();
        }
    }
}
