/*
 * Carries one hotline id as a public final int.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class HotLineIdEvent {
    public HotLineIdEvent(int hotLineId) {
        this.hotLineId = hotLineId;
    }

    public final int hotLineId;
}
