package com.yy.android.sharesdk.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.zennorix.huijiao.utils.share.TokenStore;

/** The Weibo token store under the share SDK's name; the methods are TokenStore's. */
public class AccessTokenStore extends TokenStore {

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        keepAccessToken(context, token);
    }
}
