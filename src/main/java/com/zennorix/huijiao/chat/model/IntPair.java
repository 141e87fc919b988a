package com.zennorix.huijiao.chat.model;

/**
 * Immutable pair of two ints.
 */
public class IntPair {
    /**
     * Final and set only in the constructor, so a pair never changes.
     */
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
