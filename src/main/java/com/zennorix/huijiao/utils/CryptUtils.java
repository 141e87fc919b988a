package com.zennorix.huijiao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Token encryption for requests and responses: AES with a key made from the MD5 of the given key
 * text, Base64 without line breaks. genDecodeString undoes genEncodeString; failures give "".
 */
public class CryptUtils {

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }

    public static String genEncodeString(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            byte[] out = cipher.doFinal(String.valueOf(data).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLogUtil.e("CryptUtils", "encode: " + e.getMessage());
            return "";
        }
    }

    public static String genDecodeString(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLogUtil.e("CryptUtils", "decode: " + e.getMessage());
            return "";
        }
    }

    /** The token form the C++ service takes; the same cipher. */
    public static String encryptForCpp(String key, String data) {
        return genEncodeString(key, data);
    }
}
