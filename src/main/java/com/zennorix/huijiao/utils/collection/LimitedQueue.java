package com.zennorix.huijiao.utils.collection;

import java.util.LinkedList;

/** A queue that keeps at most limit items: adding to a full one drops the oldest. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) {
            super.remove();
        }
        return added;
    }
}
