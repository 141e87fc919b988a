/*
 * Plain bean for a hotline host, which changeToRoomUser copies into a new RoomUser.
 */
package com.zennorix.huijiao.hotline.bean;

import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

/**
 * The host shown on a hotline.
 */
public class HostUser {
    private int userId;
    private String nickName;
    private String smallUrl;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    /**
     * Builds a fresh RoomUser from the three fields: nickName goes to nickname and smallUrl to the
     * small head url. Nothing else on the RoomUser is set.
     */
    public RoomUser changeToRoomUser() {
        RoomUser roomUser = new RoomUser();
        roomUser.setUserId(userId);
        roomUser.setNickname(nickName);
        roomUser.setSmallHeadUrl(smallUrl);
        return roomUser;
    }
}
