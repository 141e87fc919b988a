package com.zennorix.huijiao.utils;

/** A click rate limit under the name QuickClickGuard; it is a RateLimiter. */
public class QuickClickGuard extends RateLimiter {

    public QuickClickGuard(long intervalMillis) {
        super(intervalMillis);
    }
}
