/*
 * Saves a Weibo access token as three entries (uid, access_token, expires_in) in one private
 * preferences file, and rebuilds a token from them on a later launch.
 */
package com.zennorix.huijiao.utils.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo access token (token, uid, expiry) in the app's preferences. */
public class TokenStore {
    private static final String PREFS = "weibo_token";

    public static void keepAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // apply writes to disk in the background, but the in-memory values change at once, so an
        // immediate read sees them.
        editor.apply();
    }

    /** The kept token; an empty one when none was kept. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing entries fall back to an empty uid and token and an expiry of 0.
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        token.setExpiresTime(prefs.getLong("expires_in", 0));
        return token;
    }
}
