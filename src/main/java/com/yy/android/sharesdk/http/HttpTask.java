/*
 * A task runs once on a pool thread: it opens the url, applies the method in text if set and
 * requires status 200. It then hands the body stream to the subclass's parseResponse. The parsed
 * object goes to onResult; any exception goes to onError.
 */
package com.yy.android.sharesdk.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request run by HttpManager: url, the request method in text, and the callback that
 * gets what parseResponse makes of the body, or the exception.
 */
public abstract class HttpTask implements Runnable {
    protected String url;
    protected String text;
    protected ResultCallback callback;

    protected abstract Object parseResponse(InputStream stream) throws Exception;

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 15 s to connect and 30 s for each read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (text != null) {
                conn.setRequestMethod(text);
            }
            int status = conn.getResponseCode();
            // Only 200 counts as success, so 201 or 204 also ends in onError with the message
            // "HTTP 201" or "HTTP 204".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            Object result;
            // The stream is closed before the callback runs, so parseResponse must read all it
            // needs.
            try (InputStream in = conn.getInputStream()) {
                result = parseResponse(in);
            }
            if (callback != null) {
                // An exception thrown here is caught below and also reaches onError.
                callback.onResult(result);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
