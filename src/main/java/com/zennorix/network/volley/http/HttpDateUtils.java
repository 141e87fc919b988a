package com.zennorix.network.volley.http;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** RFC 1123 dates of HTTP headers. */
public class HttpDateUtils {
    private static final String PATTERN_RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /** Milliseconds since the epoch, or 0 when the value is not an RFC 1123 date. */
    public static long parseDateAsEpoch(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_RFC1123, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatEpochAsDate(long epoch) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_RFC1123, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(epoch);
    }
}
