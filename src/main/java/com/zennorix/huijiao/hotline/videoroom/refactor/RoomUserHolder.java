/*
 * Wraps a RoomUser, either given directly or built from an id, a nickname and a small head image
 * URL.
 */
package com.zennorix.huijiao.hotline.videoroom.refactor;

import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

public class RoomUserHolder {
    public RoomUser roomUser;

    public RoomUserHolder(int userId, String nickName, String headUrl) {
        this.roomUser = new RoomUser();
        roomUser.setUserId(userId);
        roomUser.setNickname(nickName);
        roomUser.setSmallHeadUrl(headUrl);
    }

    public RoomUserHolder(RoomUser roomUser) {
        this.roomUser = roomUser;
    }
}
