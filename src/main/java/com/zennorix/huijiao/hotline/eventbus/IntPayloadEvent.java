/*
 * Holds one public final int, with type left at "".
 */
package com.zennorix.huijiao.hotline.eventbus;

public class IntPayloadEvent extends BaseEvent2 {
    public IntPayloadEvent(int value) {
        this.value = value;
    }

    public final int value;
}
