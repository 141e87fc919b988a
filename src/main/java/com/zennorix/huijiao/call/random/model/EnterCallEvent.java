package com.zennorix.huijiao.call.random.model;

/** Posted when a call page is entered (true) or left (false). */
public class EnterCallEvent {
    private final boolean enterCall;

    public EnterCallEvent(boolean enterCall) {
        this.enterCall = enterCall;
    }

    public boolean isEnterCall() {
        return enterCall;
    }
}
