package com.zennorix.huijiao.call.random.model;

/** The cancel-matching result; 0 is success. */
public class StatusHolder {
    public int status;

    public StatusHolder(int status) {
        this.status = status;
    }
}
