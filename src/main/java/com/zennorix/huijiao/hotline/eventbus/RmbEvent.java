/*
 * Holds one float amount, set through the constructor or setRmb.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class RmbEvent extends BaseEvent2 {
    private float rmb;

    public RmbEvent(float rmb) {
        this.setRmb(rmb);
    }


    public float getRmb() {
        return rmb;
    }

    public void setRmb(float rmb) {
        this.rmb = rmb;
    }
}
