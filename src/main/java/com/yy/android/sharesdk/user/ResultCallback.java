package com.yy.android.sharesdk.user;

/**
 * Result of a net.HttpRequest: the response text, or an empty string when the request failed.
 */
public interface ResultCallback {

    void onResult(Object result);
}
