package com.zennorix.huijiao.hotline.eventbus;

/**
 * Carries two final ints. The inherited toString prints both as JSON.
 */
public class TwoIntEvent extends BaseEvent2 {
    public TwoIntEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int first;
    public final int second;
}
