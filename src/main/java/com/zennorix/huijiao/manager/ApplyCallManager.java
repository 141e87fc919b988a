/*
 * Process-wide singleton that reads RequestCallManager's received list on each call, so the count
 * is never cached; a null list counts as zero.
 */
package com.zennorix.huijiao.manager;

import java.util.List;

/** Counts the call requests the signed-in user received. */
public class ApplyCallManager {
    private static final ApplyCallManager instance = new ApplyCallManager();

    public static ApplyCallManager getInstance() {
        return instance;
    }

    public int getApplyCallNum() {
        List<?> requests = RequestCallManager.getInstance().getReceiveRequestCall();
        return requests == null ? 0 : requests.size();
    }
}
