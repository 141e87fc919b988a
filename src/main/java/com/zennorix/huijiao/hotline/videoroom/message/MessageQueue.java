package com.zennorix.huijiao.hotline.videoroom.message;

import com.zennorix.huijiao.hotline.room.bean.RoomMsg;

/**
 * Where the message list takes its next message from, one per tick; null when none is waiting.
 */
public interface MessageQueue {
    RoomMsg getMessageFromQueue();
}
