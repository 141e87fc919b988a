package com.zennorix.huijiao.service.Push;

import java.io.Serializable;

/**
 * What a notification tap reports to statistics (event 1017-0016): type id, message id and
 * channel, carried in the Intent extra "notify_hiido".
 */
public class HiidoPushBean implements Serializable {
    private String typeId;
    private String msgId;
    private String channel;

    public HiidoPushBean(String typeId, String msgId, String channel) {
        this.typeId = typeId;
        this.msgId = msgId;
        this.channel = channel;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getChannel() {
        return channel;
    }
}
