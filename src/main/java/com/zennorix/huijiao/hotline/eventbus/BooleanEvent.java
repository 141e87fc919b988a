/*
 * Holds a single boolean, fixed at construction, with type left at "".
 */
package com.zennorix.huijiao.hotline.eventbus;

public class BooleanEvent extends BaseEvent2 {
    public final boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }
}
