/*
 * Builds random strings from a fixed 62-character set of ASCII letters and digits, using one
 * shared SecureRandom.
 */
package com.zennorix.huijiao.utils;

import java.security.SecureRandom;

public class RandomUtil {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** count random letters and digits. */
    public static String randomAlphanumeric(int count) {
        // A count of zero gives "". A negative count makes the StringBuilder constructor throw.
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(ALPHANUMERIC.charAt(random.nextInt(ALPHANUMERIC.length())));
        }
        return sb.toString();
    }
}
