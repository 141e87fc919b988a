package com.renviren.ndk.dto;

/**
 * How many listeners follow a room's host.
 */
public class HostAttention {
    private long attentionedCount;

    public long getAttentionedCount() {
        return attentionedCount;
    }

    public void setAttentionedCount(long attentionedCount) {
        this.attentionedCount = attentionedCount;
    }
}
