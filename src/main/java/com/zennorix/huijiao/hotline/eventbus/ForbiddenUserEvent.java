package com.zennorix.huijiao.hotline.eventbus;

/**
 * Result of a gag operation: operation 1 = gag, 0 = ungag; result 0 = success.
 */
public class ForbiddenUserEvent {
    public ForbiddenUserEvent(int targetUser, int operation, int result) {
        this.targetUser = targetUser;
        this.operation = operation;
        this.result = result;
    }

    public final int targetUser;
    public final int operation;
    public final int result;
}
