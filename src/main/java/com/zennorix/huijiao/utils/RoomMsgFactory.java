package com.zennorix.huijiao.utils;

/** Room messages under the name RoomMsgFactory: RoomMessageSender's instance. */
public class RoomMsgFactory {

    public static RoomMessageSender getInstance() {
        return RoomMessageSender.getInstance();
    }
}
