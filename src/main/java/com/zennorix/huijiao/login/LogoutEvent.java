/*
 * Immutable carrier of a single int, the last user id, set once at construction.
 */
package com.zennorix.huijiao.login;

import android.support.annotation.Keep;

@Keep
public class LogoutEvent {
    private final int lastUid;

    public LogoutEvent(int lastUid) {
        this.lastUid = lastUid;
    }

    public int getLastUid() {
        return lastUid;
    }
}
