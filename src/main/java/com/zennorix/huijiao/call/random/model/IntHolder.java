package com.zennorix.huijiao.call.random.model;

/** The available flowers count. */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
