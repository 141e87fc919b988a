/*
 * Wraps one mutable boolean, back, set by the constructor and read or changed through its
 * accessors.
 */
package com.zennorix.huijiao.dynamic.state;

public class BackState {

    private boolean back;

    public BackState(boolean back) {
        this.back = back;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

}
