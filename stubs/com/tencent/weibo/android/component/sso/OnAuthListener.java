// Stand-in for the Tencent Weibo SDK's OnAuthListener.
package com.tencent.weibo.android.component.sso;

public interface OnAuthListener {
    void onWeiBoNotInstalled();

    void onWeiboVersionMisMatch();

    void onAuthFail(int result, String err);

    void onAuthPassed(String name, WeiboToken token);
}
