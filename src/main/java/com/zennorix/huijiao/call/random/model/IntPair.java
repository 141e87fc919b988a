package com.zennorix.huijiao.call.random.model;

/** A flowers broadcast: first is the count, second the sender's user id. */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
