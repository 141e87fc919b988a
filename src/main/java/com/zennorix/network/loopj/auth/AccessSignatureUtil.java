/*
 * Signs the access parameters: the four values are joined with hyphens, signed by HmacSigner with
 * the secret key, and the raw bytes are returned as lowercase hex.
 */
package com.zennorix.network.loopj.auth;

/**
 * Builds the hex encoded HMAC signature of the access parameters.
 */
public class AccessSignatureUtil {

    public static String genAccessSignature(
            String userId,
            String randNum,
            String reqTimestamp,
            String keyTimestamp,
            String secretKey) {
        // Example: userId 42, randNum r, reqTimestamp 100 and keyTimestamp 90 give "42-r-100-90";
        // a null argument is joined as the text null.
        String signatureSource = userId + "-"
                                 + randNum + "-"
                                 + reqTimestamp + "-"
                                 + keyTimestamp;
        byte[] signatureArray = HmacSigner.getSignature(signatureSource, secretKey);
        String signatureStr = toHex(signatureArray);
        return signatureStr;
    }

    private static String toHex(byte[] bytes) {
        char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};

        char[] chars = new char[2 * bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            // Masking before the unsigned shift keeps negative bytes from sign-extending: byte
            // 0xA3 gives index 10 and then 3, so "a3"; the output is always twice the input
            // length.
            chars[2 * i] = HEX_CHARS[(bytes[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_CHARS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

}
