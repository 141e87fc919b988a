package com.zennorix.huijiao.hotline.event;

import com.zalsaza.live.YCMessage;

/**
 * A video stream arrived, started or stopped.
 */
public class VideoStreamInfoEvent {
    public final YCMessage.VideoStreamInfo streamInfo;

    public VideoStreamInfoEvent(YCMessage.VideoStreamInfo streamInfo) {
        this.streamInfo = streamInfo;
    }
}
