/*
 * Pairs a room id with a level icon URL, both plain strings held behind getters and setters with
 * no checks.
 */
package com.zennorix.huijiao.bean;

public class RoomVipCardInfo {
    private String levelIconUrl;
    private String roomId;

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        this.levelIconUrl = levelIconUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
