package com.zennorix.huijiao.call.random.model;

/** A talking action push: operation 0 starts a talk in channelId, 1 ends it; name is the token. */
public class TalkingActionEvent {
    public int operation;
    public String name;
    public int channelId;

    public TalkingActionEvent(int operation, String name, int channelId) {
        this.operation = operation;
        this.name = name;
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "TalkingActionEvent{operation=" + operation + ", channelId=" + channelId + '}';
    }
}
