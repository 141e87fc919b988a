package com.zennorix.huijiao.call.random.model;

/** Posted by the float window: skip back to the call. */
public class SkipFlag {
    private final boolean skip;

    public SkipFlag(boolean skip) {
        this.skip = skip;
    }

    public boolean isSkip() {
        return skip;
    }
}
