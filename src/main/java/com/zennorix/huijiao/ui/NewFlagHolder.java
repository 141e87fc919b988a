/*
 * Holds one boolean set in the constructor; no method changes it afterward.
 */
package com.zennorix.huijiao.ui;

public class NewFlagHolder {
    private boolean hasNew;

    public NewFlagHolder(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public boolean isHasNew() {
        return hasNew;
    }
}
