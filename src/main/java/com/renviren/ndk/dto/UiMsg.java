package com.renviren.ndk.dto;

/**
 * The common base of the messages that the native protocol layer posts to the UI: the server's
 * code, the reason and the time it came with.
 */
public class UiMsg {
    private int svrCode;
    private int reason;
    private int time;

    public UiMsg() {
    }

    public UiMsg(int svrCode, int reason, int time) {
        this.svrCode = svrCode;
        this.reason = reason;
        this.time = time;
    }

    @Override
    public String toString() {
        return "svrCode:" + svrCode + ",reason:" + reason + ",time:" + time;
    }
}
