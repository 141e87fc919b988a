package com.zennorix.huijiao.call.random.model;

/** A comfort word shown while waiting for a match. */
public class StringHolder {
    public String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
