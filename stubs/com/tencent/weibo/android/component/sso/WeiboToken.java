// Stand-in for the Tencent Weibo SDK's WeiboToken: the token a sign-in returns.
package com.tencent.weibo.android.component.sso;

public class WeiboToken {
    public String accessToken;
    public long expiresIn;
    public String openID;
    public String refreshToken;
    public String omasToken;
    public String omasKey;
}
