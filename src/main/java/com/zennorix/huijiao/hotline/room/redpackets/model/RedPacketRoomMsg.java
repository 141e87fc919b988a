/*
 * RoomMsg subclass that adds a packet id string and an integer packet type. Two subclasses each
 * set a fixed message type code: 7 for the notice message and 8 for the grab message.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import com.zennorix.huijiao.hotline.room.bean.RoomMsg;

public class RedPacketRoomMsg extends RoomMsg {

    private String packetId;
    /**
     * Plain int with no IntDef annotation, so lint does not check it against PacketBaseInfo's
     * PacketType codes.
     */
    private int packetType;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }
}
