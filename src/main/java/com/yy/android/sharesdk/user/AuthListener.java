package com.yy.android.sharesdk.user;

/**
 * Result of a sign-in, user-info, bind-state or share call on one platform.
 */
public interface AuthListener {

    void onCompleteSuc(Token token, UserInfo2 userInfo, String extra);

    /** code: see ShareErrors. */
    void onFail(int code);

    void onCancel();

    /** true when the caller wants the authorization code rather than an access token. */
    boolean isGetCode();
}
