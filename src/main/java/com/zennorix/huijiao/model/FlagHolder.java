/*
 * Mutable holder for a single boolean flag.
 */
package com.zennorix.huijiao.model;

public class FlagHolder {

    public boolean enabled;

    public FlagHolder(boolean f) {
        enabled = f;
    }
}
