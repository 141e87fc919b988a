/*
 * Room message whose constructor sets the inherited message type to 7.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

public class RedPacketNoticeMsg extends RedPacketRoomMsg {

    public RedPacketNoticeMsg(){
        setType(7);
    }

}
