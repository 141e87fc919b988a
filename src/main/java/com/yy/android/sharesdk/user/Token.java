package com.yy.android.sharesdk.user;

/**
 * A platform's sign-in token, kept as text by the token store (zipInfo / unzipInfo).
 */
public interface Token {

    String zipInfo();

    boolean unzipInfo(String info);

    boolean isTokenValid();

    String getAccess();

    String getSnsUid();

    String getCode();
}
