/*
 * Pairs a name with a long timestamp. Both are fixed at construction.
 */
package com.zennorix.huijiao.hotline.eventbus;

public class UserStampEvent {
    public final long timestamp;
    public final String name;

    public UserStampEvent(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
