package com.zennorix.huijiao.hotline.eventbus;

/**
 * Link-mic apply result from the room model; delivered as {@link ApplyLineResultEvent}.
 */
public class AudienceLinkEvent extends ApplyLineResultEvent {
    public AudienceLinkEvent(int value) {
        super(value);
    }
}
