package com.zennorix.huijiao.hotline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** What the hotline tests wait for before they tap. */
public final class HotlineTestSupport {
    private HotlineTestSupport() {
    }

    /** Taps within a second of start-up (or of the last tap) are dropped by RateLimiter. */
    public static void awaitAppStartup() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
