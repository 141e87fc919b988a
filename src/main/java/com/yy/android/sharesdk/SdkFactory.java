package com.yy.android.sharesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.android.sharesdk.qqweibo.QWeiboToken;
import com.yy.android.sharesdk.qzone.QqTokenInfo;
import com.yy.android.sharesdk.sina.SinaTokenInfo;
import com.yy.android.sharesdk.user.Token;
import com.yy.android.sharesdk.weixin.WeixinToken;

/**
 * The token type of each platform (sdkType as ShareSdkController registers them) and the network
 * check made before each call.
 */
public class SdkFactory {

    /** An empty token of the platform's type; null for an unknown type. */
    public static Token createTokenInfo(int sdkType) {
        switch (sdkType) {
            case 3:
                return new QWeiboToken();
            case 5:
                return new WeixinToken();
            case 6:
            case 8:
                return new QqTokenInfo();
            case 7:
                return new SinaTokenInfo();
            default:
                return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
