package com.zennorix.huijiao.hotline.eventbus;

/**
 * An exception while in a room (100 network, 200 operation, 300 entering failed); the enter
 * manager reports it and drops the current hotline.
 */
public class HLExceptionEvent {
    public HLExceptionEvent(int code) {
        this.code = code;
    }

    public final int code;
}
