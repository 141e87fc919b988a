package com.zennorix.huijiao.service.event;

/**
 * Posted when a dynamic that failed to publish has been sent again; oldDynamicId names the
 * failed copy.
 */
public class OnDynamicResendSucEvent {
    public long oldDynamicId;

    public OnDynamicResendSucEvent(long oldDynamicId) {
        this.oldDynamicId = oldDynamicId;
    }
}
