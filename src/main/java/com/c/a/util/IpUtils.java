/*
 * Checks whether a string is an IP literal: text with a colon is parsed as IPv6, anything else
 * must be four dotted decimal parts.
 */
package com.c.a.util;

import java.net.InetAddress;

public class IpUtils {

    /** Whether ip is an IPv4 (dotted, 0-255 each) or IPv6 literal; host names are never looked up. */
    public static boolean isValidIP(String ip) {
        if (ip == null || ip.length() == 0) {
            return false;
        }
        if (ip.indexOf(':') >= 0) {
            // Only hex digits, colons and dots reach getByName, so it parses a literal and never
            // resolves a host name.
            if (!ip.matches("[0-9a-fA-F:.]+")) {
                return false;
            }
            try {
                InetAddress.getByName(ip);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // The -1 limit keeps empty trailing parts, so "1.2.3." yields four parts and its empty
        // last part fails the digit check.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // Leading zeros pass ("010" is 10), while "256" is over 255 and fails.
            if (!part.matches("[0-9]{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
