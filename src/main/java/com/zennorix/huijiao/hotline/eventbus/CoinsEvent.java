/*
 * Mutable event holding a money amount, a coin amount and an expand string. All are set through
 * setters, and each stays 0 or null until its setter is called.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class CoinsEvent extends BaseEvent2 {
    private long rmb;
    private long coinsAmount;
    private String expand;

    public long getRmb() {
        return rmb;
    }

    public void setRmb(long rmb) {
        this.rmb = rmb;
    }

    public long getCoinsAmount() {
        return coinsAmount;
    }

    public void setCoinsAmount(long coinsAmount) {
        this.coinsAmount = coinsAmount;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }
}
