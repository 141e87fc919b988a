/*
 * Sends one GET per call on a new thread, with the uid and the URL-encoded token in the query,
 * reads the whole reply, and reports to the callback on that background thread. Codes below 400 go
 * to onComplete, codes of 400 and up go to onError with the code and body, and network or stream
 * failures go to onIOException; onComplete4binary is not called here.
 */
package com.zennorix.support.sdk.sina;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the Weibo open API (users/show) for a user's profile with the signed-in user's token, on a
 * background thread; the callback gets the JSON text.
 */
public class WeiboUserInfoRequest {
    static String apiUrl = "https://api.weibo.com/2/users/show.json";

    private final Oauth2AccessToken accessToken;

    public WeiboUserInfoRequest(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(final long uid, final WeiboUserInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // A null token object sends an empty access_token rather than failing.
                    String token = accessToken == null ? "" : accessToken.getToken();
                    connection = (HttpURLConnection) new URL(apiUrl + "?uid=" + uid + "&access_token="
                            + java.net.URLEncoder.encode(token, "UTF-8")).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    int code = connection.getResponseCode();
                    // Error replies are read from the error stream so the API's error JSON reaches
                    // onError; a null stream leaves the body empty.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    if (code >= 400) {
                        // The message takes the form "HTTP <code>: <body>", so callers get both
                        // the status and the server's explanation.
                        callback.onError(new WeiboException("HTTP " + code + ": " + out.toString("UTF-8")));
                    } else {
                        callback.onComplete(out.toString("UTF-8"));
                    }
                } catch (IOException e) {
                    callback.onIOException(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
