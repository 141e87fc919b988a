/*
 * Carries one hi-fi flag fixed at construction, read with isHifi.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class HifiEvent {
    private boolean hifi;
    public HifiEvent(boolean hifi) {
        this.hifi = hifi;
    }

    public boolean isHifi() {
        return hifi;
    }
}
