/*
 * Join message with channel and sub-channel ids; channel id 0 is ignored.
 */
package com.zennorix.huijiao.utils.taskexecutor;

public class JoinChannelEvent {
    public long channelId;
    public long subChannelId;

    public JoinChannelEvent(long channelId, long subChannelId) {
        this.channelId = channelId;
        this.subChannelId = subChannelId;
    }
}
