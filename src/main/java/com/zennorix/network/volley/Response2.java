/*
 * Response2 is the value handed from parseNetworkResponse to RequestQueue and ExecutorDelivery,
 * which branch on isSuccess. It also hosts the listener interfaces that Request and its subclasses
 * deliver to.
 */
package com.zennorix.network.volley;

/**
 * What parseNetworkResponse gives back: a result with the cache entry to store, or an error.
 */
public class Response2<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    /**
     * A null cacheEntry is allowed and means the result is not stored.
     */
    public static <T> Response2<T> success(T result, Cache.Entry cacheEntry) {
        return new Response2<T>(result, cacheEntry, null);
    }

    public static <T> Response2<T> error(VolleyError error) {
        return new Response2<T>(null, null, error);
    }

    /**
     * Instances come only from the two factories, so at most one of result and error is set.
     */
    private Response2(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public boolean isSuccess() {
        // Success depends on the error alone, so success(null, entry) still counts as a success
        // with a null result.
        return error == null;
    }
}
