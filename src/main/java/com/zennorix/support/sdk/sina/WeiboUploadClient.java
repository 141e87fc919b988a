/*
 * Sends one form-encoded POST per call on a new thread, carrying the token, the status and any
 * non-null url, pic_id, lat and long fields, then reads the whole reply body. The listener is
 * called on that background thread, not the caller's. Codes below 400 go to onComplete, codes of
 * 400 and up go to onError with the code and body, and network or stream failures go to
 * onIOException.
 */
package com.zennorix.support.sdk.sina;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a status with a picture URL to the Weibo open API (statuses/upload_url_text) with the
 * signed-in user's token, on a background thread; the listener gets the JSON text.
 */
public class WeiboUploadClient {
    /**
     * Read when each request starts, so changing it within the package affects only later calls.
     */
    static String apiUrl = "https://api.weibo.com/2/statuses/upload_url_text.json";

    private final Oauth2AccessToken accessToken;

    public WeiboUploadClient(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void uploadUrlText(final String status, final String url, final String picId, final String lat,
                              final String lon, final WeiboUploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // A null token object sends an empty access_token. The status must not be
                    // null: URLEncoder.encode then throws NullPointerException, which the
                    // IOException handler does not catch, so no listener method is called.
                    StringBuilder body = new StringBuilder("access_token=")
                            .append(URLEncoder.encode(accessToken == null ? "" : accessToken.getToken(), "UTF-8"))
                            .append("&status=").append(URLEncoder.encode(status, "UTF-8"));
                    String[][] optional = {{"url", url}, {"pic_id", picId}, {"lat", lat}, {"long", lon}};
                    for (String[] pair : optional) {
                        // Null optional fields are left out of the body entirely.
                        if (pair[1] != null) {
                            body.append('&').append(pair[0]).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
                        }
                    }
                    connection = (HttpURLConnection) new URL(apiUrl).openConnection();
                    // Ten seconds each for connecting and for every read.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    // Error replies come from the error stream, which may be null; the loop then
                    // reads nothing and the body is empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    if (code >= 400) {
                        listener.onError(new WeiboException("HTTP " + code + ": " + out.toString("UTF-8")));
                    } else {
                        listener.onComplete(out.toString("UTF-8"));
                    }
                } catch (IOException e) {
                    listener.onIOException(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
