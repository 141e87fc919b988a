/*
 * Encrypts a string with CryptUtils, keyed by the current UserConfig2 token.
 */
package com.zennorix.huijiao.utils;

public class CryptoHelper {
    public static String cryptWithAccessToken(String orig) {
        return CryptUtils.genEncodeString(UserConfig2.getToken(), orig);
    }
}
