/*
 * Data object for the signal received when an invitation into a multi-person room is accepted. It
 * records the target room, the room and user that sent the invite, the accepting member, the room
 * host and an action type. All ids are strings that stay null until set, and actionType defaults
 * to 0.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * 多人房邀请被接收时接收到的信令
 */

public class CoupleRoomPushAccept {
    private String roomId;// 邀请的多人房id
    private String inviteRoomId;//邀请方所在房间id
    private String inviteUserId;//邀请者id
    private String memberUserId;//成员id
    /**
     * Nothing here interprets actionType; each code's meaning is decided by whoever reads this
     * object.
     */
    private int actionType;//动作类型
    private String hostUserId;//房主id

    /**
     * 多人房房间ID
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 邀请所在的房间ID
     */
    public String getInviteRoomId() {
        return inviteRoomId;
    }

    public void setInviteRoomId(String inviteRoomId) {
        this.inviteRoomId = inviteRoomId;
    }

    /**
     * 邀请人ID
     */
    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    /**
     * 动作类型
     */
    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * 房主id
     */
    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    /**
     * 房间成员ID，点击接受方ID
     */
    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }
}
