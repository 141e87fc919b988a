package com.zennorix.huijiao.hotline.videoroom.message;

import com.zennorix.huijiao.hotline.room.bean.RoomMsg;

/**
 * Posted when a room message is to be shown at once in the message list.
 */
public class MessageArrivedEvent {
    public final RoomMsg message;

    public MessageArrivedEvent(RoomMsg message) {
        this.message = message;
    }
}
