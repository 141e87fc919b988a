package com.zennorix.huijiao.hotline.eventbus;

/**
 * Waiting link-mic count from the room info; delivered as {@link UpdateApplyLineNumEvent}.
 */
public class IntEventV extends UpdateApplyLineNumEvent {
    public IntEventV(int value) {
        super(value);
    }
}
