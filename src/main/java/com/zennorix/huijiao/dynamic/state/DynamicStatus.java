/*
 * Wraps a single int status, given to the constructor and exposed through a plain getter and
 * setter.
 */
package com.zennorix.huijiao.dynamic.state;

public class DynamicStatus {
    public DynamicStatus(int status) {
        this.status = status;
    }

    int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
