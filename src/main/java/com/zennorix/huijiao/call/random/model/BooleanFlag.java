package com.zennorix.huijiao.call.random.model;

/** The matching result: enabled when this user was chosen. */
public class BooleanFlag {
    public boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
