/*
 * Tells whether an action repeats within a time window measured on SystemClock.uptimeMillis. With
 * caller keys, each key from ClassHelper.getCallerMethodPosition keeps its own last time, and
 * isQuick records a new time on each call that passes. In manual mode a single key is used and
 * isQuick never records, so only reset moves its time.
 */
package com.zennorix.huijiao.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class RateLimiter {
    private long intervalMillis;
    private HashMap<String, Long> lastTimeMap;
    private boolean useCallerKey;

    private static class InstanceHolder {
        /**
         * A shared limiter with a 1000 ms window and caller keys, created on the first getDefault
         * call through the holder class.
         */
        private static final RateLimiter instance = new RateLimiter(1000);
    }

    public static RateLimiter getDefault() {
        return InstanceHolder.instance;
    }

    public RateLimiter(long intervalMillis) {
        this(intervalMillis, true);
    }

    public RateLimiter(long intervalMillis, boolean useCallerKey) {
        this.intervalMillis = intervalMillis;
        this.useCallerKey = useCallerKey;
        this.lastTimeMap = new HashMap();
        if (!useCallerKey) {
            // Seeded so that reset has an entry to update in manual mode.
            this.lastTimeMap.put("manual", Long.valueOf(0));
        }
    }

    /**
     * Sets every known key to now, so each one reports quick for the next interval.
     */
    public void reset() {
        long curTime = SystemClock.uptimeMillis();
        for (Map.Entry<String, Long> entry : this.lastTimeMap.entrySet()) {
            entry.setValue(Long.valueOf(curTime));
        }
    }

    public boolean isQuick() {
        String key = "manual";
        if (this.useCallerKey) {
            key = ClassHelper.getCallerMethodPosition();
        }
        // A new key starts at 0, so its first check is not quick once uptime is past the interval.
        if (!this.lastTimeMap.containsKey(key)) {
            this.lastTimeMap.put(key, Long.valueOf(0));
        }
        boolean result = remainingMillis(key) > 0;
        // Same as !result && useCallerKey, so a blocked call does not restart the window. For
        // example, with a 1000 ms window and a time recorded at 5000, a call at 5400 leaves 600
        // and is quick. A call at 6100 leaves -100, so it passes and records 6100.
        if (!(result || !this.useCallerKey)) {
            recordTime(key);
        }
        return result;
    }

    private void recordTime(String key) {
        long curTime = SystemClock.uptimeMillis();
        this.lastTimeMap.put(key, Long.valueOf(curTime));
    }

    private long remainingMillis(String key) {
        return this.intervalMillis - (SystemClock.uptimeMillis() - this.lastTimeMap.get(key).longValue());
    }
}
