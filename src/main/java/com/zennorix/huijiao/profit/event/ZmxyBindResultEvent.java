package com.zennorix.huijiao.profit.event;

/**
 * Posted when the credit certification and Alipay binding ends; success tells how.
 */
public class ZmxyBindResultEvent {
    public boolean success;

    public ZmxyBindResultEvent(boolean success) {
        this.success = success;
    }
}
