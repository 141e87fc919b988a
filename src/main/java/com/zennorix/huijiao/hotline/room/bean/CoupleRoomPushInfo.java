/*
 * Plain holder for the invitation text, the host's user id and the room id, all kept as strings.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * An invitation into a couple (cp) room, pushed by the signal channel.
 */
public class CoupleRoomPushInfo {
    private String content;
    /**
     * The ids are strings here, unlike the int user ids RoomController works with, so compare them
     * as strings.
     */
    private String hostUserId;
    private String roomId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
