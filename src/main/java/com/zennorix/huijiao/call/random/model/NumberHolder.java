package com.zennorix.huijiao.call.random.model;

/**
 * The random-call online count. An int is a result code (1: not loaded); a long is the count.
 */
public class NumberHolder {
    public int intValue;
    public long longValue;

    public NumberHolder(int intValue) {
        this.intValue = intValue;
    }

    public NumberHolder(long longValue) {
        this.longValue = longValue;
    }
}
