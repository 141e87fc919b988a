/*
 * Two string checks: an emptiness test that treats null as empty, and a strict dotted IPv4 test
 * built on it.
 */
package com.melvirex.duowan.mobile.utils;

public class TextUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Whether s is a dotted IPv4 literal: four decimal parts of 0 to 255. */
    public static boolean isIpv4Addr(String s) {
        if (isNullOrEmpty(s)) {
            return false;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3." splits into four parts, and the
        // empty last one fails below.
        String[] parts = s.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
