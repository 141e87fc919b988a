package com.zennorix.huijiao.hotline.eventbus;

/**
 * A room chat message (JSON) that arrived over one message channel
 * (see AudioRoomMsgChannelSwitcher).
 */
public class ChannelMsgEvent {
    public ChannelMsgEvent(int type, String content, int channelType) {
        this.type = type;
        this.content = content;
        this.channelType = channelType;
    }

    public final int type;
    public final String content;
    public final int channelType;
}
