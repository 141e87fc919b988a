/*
 * Plain holder for one VIP's entry style in one room: room and user ids, colours and avatar, all
 * strings.
 */
package com.zennorix.huijiao.hotline.room.bean.vip;

/**
 * A VIP's entry message style in a room.
 */
public class VipMsgInfo {
    private String roomId;
    private String userId;
    /**
     * Colours stay strings; whoever draws the message must parse them and handle null or malformed
     * values.
     */
    private String bgColor;
    private String fontColor;
    private String avatar;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
