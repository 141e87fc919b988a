/*
 * Builds an ID of the form prefix, a dot, suffix and counter value; the static atomic counter is
 * shared by all callers.
 */
package anetwork.channel.seq;

import java.util.concurrent.atomic.AtomicInteger;

public class SeqNoGenerator {
    private static AtomicInteger sequence = new AtomicInteger(0);

    public static String createSeqNo(String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(16);
        if (prefix != null) {
            builder.append(prefix).append('.');
        }
        if (suffix != null) {
            // The counter advances only when a suffix is given, and the mask keeps the number
            // non-negative after wrapping.
            builder.append(suffix).append(sequence.incrementAndGet() & Integer.MAX_VALUE);
        }
        return builder.toString();
    }
}
