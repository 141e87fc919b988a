package com.yy.yycloud.bs2.event;

/**
 * 事件通知事件名称, 包括传输已经开始, 完成, 失败等
 */
public class ProgressEvent {

    private ProgressEventType eventType;
    private long bytesTransferred;

    /**
     * event Type.
     *
     * @param eventType A non-null event type.
     * @param bytesTransferred bytes transferred.
     */
    public ProgressEvent(ProgressEventType eventType, long bytesTransferred) {
        if (eventType == null) {
            throw new IllegalArgumentException("eventType must not be null.");
        }

        this.eventType = eventType;
        this.bytesTransferred = bytesTransferred;
    }

    /**
     * return bytes transferred.
     * @return bytes transferred.
     */
    public long getBytesTransferred() {
        return bytesTransferred;
    }

    /**
     * return event type.
     * @return event type.
     */
    public ProgressEventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return eventType + ", bytesTransfered: " + bytesTransferred;
    }
}
