/*
 * Holds an image message's URL and its send status, which is one of the three STATUS_ constants.
 * msgStatus starts at 0, so a fresh instance reads as STATUS_SENDING.
 */
package com.zennorix.huijiao.hotline.room.bean;

public class RoomImageMsgInfo {
    //消息发送状态
    public static final int STATUS_SENDING=0;
    public static final int STATUS_SEND_SUCCESS=1;
    public static final int STATUS_SEND_FAIL=2;

    private String imageUrl;
    private int msgStatus;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }
}
