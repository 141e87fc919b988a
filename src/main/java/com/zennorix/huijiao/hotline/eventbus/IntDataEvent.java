/*
 * Holds one public final int, with type left at "".
 */
package com.zennorix.huijiao.hotline.eventbus;

public class IntDataEvent extends BaseEvent2 {
    public IntDataEvent(int value) {
        this.value = value;
    }

    public final int value;
}
