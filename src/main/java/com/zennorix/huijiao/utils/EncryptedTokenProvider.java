/*
 * Returns the current user's token in encrypted form, caching the result in string config keyed by
 * the plain token, so encryption runs again only when the plain token changes.
 */
package com.zennorix.huijiao.utils;

import android.support.annotation.NonNull;

public class EncryptedTokenProvider {
    @NonNull
    public static String getToken(String key) {
        String token = UserConfig2.getToken();
        // A null or empty token is returned unchanged, with no cache lookup and no encryption.
        if (token != null && !token.equals("")) {
            String mark = ContextUtil.getStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN_MARK");
            if (token.equals(mark)) {
                //如果是一个人，从缓存中取
                token = UserConfig2.getEncryptToken();
            } else {
                //不是同一个人，去重新生成
                String encrypt = CryptUtils.genEncodeString(token, token);
                ContextUtil.setStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN", encrypt);
                // The plain token is stored as the mark, so the next call with the same token
                // takes the cached branch instead of encrypting again.
                ContextUtil.setStringConfig("CURRENT_USER_ENCRYPT_ACCUSSTOKEN_MARK", token);
                token = encrypt;
            }
        }
        return token;
    }
}
