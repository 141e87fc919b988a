/*
 * Holds one public final int, with type left at "".
 */
package com.zennorix.huijiao.hotline.eventbus;

public class IntParamEvent extends BaseEvent2 {
    public IntParamEvent(int value) {
        this.value = value;
    }

    public final int value;
}
