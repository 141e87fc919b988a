/*
 * Computes the raw 20-byte HMAC-SHA1 of a string; key and data are encoded with the platform
 * default charset, and any exception, including one from a null argument, is rethrown unchecked.
 */
package com.zennorix.network.loopj.auth;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signature
 */
public class HmacSigner {
    public static byte[] getSignature(String data, String key) {
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            return mac.doFinal(data.getBytes());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
