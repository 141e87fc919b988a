/*
 * Holds one public final int, with type left at "".
 */
package com.zennorix.huijiao.hotline.eventbus;

public class IntValueEvent extends BaseEvent2 {
    public IntValueEvent(int value) {
        this.value = value;
    }

    public final int value;
}
