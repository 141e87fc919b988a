/*
 * Event that wraps a mutable info record naming the silent stream by id, with a numeric reason.
 */
package com.zennorix.huijiao.hotline.event;

/**
 * A video stream stopped sending frames.
 */
public class NoVideoEvent {
    public final NoVideoInfo noVideoInfo;

    public NoVideoEvent(NoVideoInfo noVideoInfo) {
        this.noVideoInfo = noVideoInfo;
    }

    public static class NoVideoInfo {
        public long streamId;
        public int reason;
    }
}
