/*
 * Static helpers: argument guards that throw IllegalArgumentException, and small conversions for
 * maps, ids, stack traces, Base64 and joined text.
 */
package com.yy.yycloud.bs2.logging;

import android.util.Base64;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Argument checks and small helpers shared by the transfer tasks.
 */
public class Checks {

    public static void rejectNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Null passes; only "" is rejected, so pair this with rejectNull to require text.
     */
    public static void rejectEmptyValue(String value, String message) {
        if (value != null && value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Null and negative values pass; only zero is rejected.
     */
    public static void rejectEmptyValue(Long value, String message) {
        if (value != null && value == 0L) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Map<String, String> copyMap(Map<String, String> map) {
        // A shallow copy, so later changes to the caller's map do not show; null stays null.
        return map == null ? null : new HashMap<>(map);
    }

    public static String generateRequestId() {
        // Dropping the four hyphens from the 36-character UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String encodeBase64(byte[] data) {
        // NO_WRAP yields one line with no line breaks, fit for a header value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The separator goes only between items, so an empty list gives "". A null list throws
     * NullPointerException.
     */
    public static String joinString(String separator, List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
