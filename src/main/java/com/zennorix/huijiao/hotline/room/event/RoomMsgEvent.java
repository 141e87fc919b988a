/*
 * Event wrapping one RoomMsg, fixed at construction and read through getRoomMsg.
 */
package com.zennorix.huijiao.hotline.room.event;

import com.zennorix.huijiao.hotline.room.bean.RoomMsg;

/**
 * @desc 聊天消息事件
 */
public class RoomMsgEvent {
    private RoomMsg roomMsg;

    public RoomMsgEvent(RoomMsg roomMsg) {
        this.roomMsg = roomMsg;
    }

    public RoomMsg getRoomMsg() {
        return roomMsg;
    }

}
