package com.zennorix.huijiao.call.random.model;

/** A send-flowers reply: start is the result code, end the count. */
public class IntRange {
    public int start;
    public int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
