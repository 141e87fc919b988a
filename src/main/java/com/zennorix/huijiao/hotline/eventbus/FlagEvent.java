/*
 * Holds one public boolean flag that can be changed after construction.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
