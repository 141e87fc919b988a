package com.zennorix.huijiao.utils;

/** A click rate limit under the name ClickThrottle; it is a RateLimiter. */
public class ClickThrottle extends RateLimiter {

    public ClickThrottle(long intervalMillis) {
        super(intervalMillis);
    }
}
