// Stand-in for the Tencent Weibo SDK's AuthHelper (SSO sign-in): there is no Tencent Weibo client
// or server here, so auth reports a failed sign-in to the registered listener.
package com.tencent.weibo.android.component.sso;

import android.content.Context;

public class AuthHelper {
    private static final int AUTH_NOT_AVAILABLE = -1;
    private static OnAuthListener listener;

    public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
        listener = authListener;
    }

    public static void unregister(Context context) {
        listener = null;
    }

    public static boolean auth(Context context, String extra) {
        OnAuthListener l = listener;
        if (l != null) {
            l.onAuthFail(AUTH_NOT_AVAILABLE, "Tencent Weibo is not available");
        }
        return false;
    }
}
