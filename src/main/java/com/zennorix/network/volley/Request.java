/*
 * Each subclass supplies parsing and success delivery. This base class provides the form-encoded
 * body, priority ordering by sequence, and cancellation. RequestQueue sets the queue and sequence
 * in add. It reads shouldCache and the cache key, and calls parse on a dispatcher thread.
 * ExecutorDelivery then calls finish and one of the deliver methods.
 */
package com.zennorix.network.volley;

import com.zennorix.network.volley.http.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base of every request the RequestQueue runs: method, url, headers and body go to the HttpStack,
 * parseNetworkResponse turns the reply into a Response2 on a network thread, and deliverResponse /
 * deliverError hand the result over on the delivery thread.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    /** Method codes, as OkHttpStack switches on them. */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    /** The queue runs higher priorities first, and requests of one priority in the order added. */
    public enum Priority {
        /**
         * The order of these constants is the rank compareTo uses. Reordering them changes which
         * requests run first.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final int method;
    private final String url;
    private Response2.ErrorListener errorListener;
    /**
     * Set by RequestQueue.add from a counter starting at 1; it breaks ties between requests of
     * equal priority.
     */
    private Integer sequence;
    private RequestQueue requestQueue;
    private boolean shouldCache = true;
    /**
     * Volatile because cancelAll sets it on the caller's thread, while dispatchers and the
     * delivery runnable read it.
     */
    private volatile boolean canceled;
    private Object tag;
    private Cache.Entry cacheEntry;
    /**
     * Ten seconds, read only through getTimeoutMs.
     */
    private int timeoutMs = 10000;

    public Request(int method, String url, Response2.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The key is the url alone, so the method and body never enter it.
     */
    public String getCacheKey() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Final, so subclasses cannot override it. FileRequest calls it in its constructor to opt out.
     */
    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return shouldCache;
    }

    public Request<?> setCacheEntry(Cache.Entry entry) {
        cacheEntry = entry;
        return this;
    }

    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    final void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /** Once canceled, neither the response nor the error is delivered. */
    protected void cancel() {
        canceled = true;
        // Dropping the listener means a deliverError already under way finds nothing to call.
        errorListener = null;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Called from the delivery runnable, or by the dispatcher for a request canceled before it
     * ran. It removes the request from the queue's live set, after which cancelAll no longer
     * reaches it.
     */
    void finish() {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The params, form-encoded, or null when there are none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Both an absent map and an empty one mean no body.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // For example, {a="1 2", b="x&y"} gives "a=1+2&b=x%26y", with pairs in the map's
                // iteration order.
                encoded.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return encoded.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    protected abstract Response2<T> parseNetworkResponse(NetworkResponse response);

    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // The listener is read once, so a cancel from another thread between the null check and
        // the call cannot null it mid-use.
        Response2.ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    /** Parses a body as text in the charset its headers name, ISO-8859-1 by default. */
    protected static String parseString(NetworkResponse response) {
        try {
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform's default charset.
            return new String(response.data);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        // A null priority counts as NORMAL.
        Priority left = getPriority() == null ? Priority.NORMAL : getPriority();
        Priority right = other.getPriority() == null ? Priority.NORMAL : other.getPriority();
        // A higher priority sorts first: HIGH (2) against LOW (0) gives 0 - 2 = -2. Equal
        // priorities keep add order by sequence, so 3 against 5 gives -2.
        return left == right ? sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        return (canceled ? "[X] " : "[ ] ") + getUrl() + " " + getPriority() + " " + sequence;
    }
}
