package com.zennorix.huijiao.hotline.eventbus;

/**
 * Holds a hotline id, a host user id and a content string. All three are set in the constructor,
 * and each can be replaced later through its setter. content keeps whatever was passed, including
 * null, and type stays "" from the base class.
 */
public class HotLineContentEvent extends BaseEvent2 {
    private int hotLineId;
    private int hostUid;
    private String content;

    public HotLineContentEvent(int hotLineId, int hostUid, String content) {
        this.hotLineId = hotLineId;
        this.hostUid = hostUid;
        this.content = content;
    }

    public int getHotLineId() {
        return hotLineId;
    }

    public void setHotLineId(int hotLineId) {
        this.hotLineId = hotLineId;
    }

    public int getHostUid() {
        return hostUid;
    }

    public void setHostUid(int hostUid) {
        this.hostUid = hostUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
