/*
 * Adds seat data to RoomUser: seat index, mic and room state, role, seat status and a gag flag.
 */
package com.zennorix.huijiao.hotline.room.bean;

import com.zennorix.huijiao.hotline.videoroom.user.json.RoomUser;

/**
 * A user on a stage (mic) seat; mikestatus 1 = mic on, role 3 = compere, status 1 = seat shows the add button.
 */
public class StageUser extends RoomUser {
    /**
     * RoomController.connectWaitingForConnectUsers passes this index to chooseLinkMicUser when it
     * picks a seat.
     */
    private int mikeIndex;
    private int mikestatus;
    /**
     * RoomController.sendProps finds the gift receiver by looking for role 3 in the stage list.
     */
    private int role;
    private int roomStatus;
    private int status;
    /**
     * Its setter is named setIsGag, not setGag.
     */
    private boolean isGag;

    public int getMikeIndex() {
        return mikeIndex;
    }

    public void setMikeIndex(int mikeIndex) {
        this.mikeIndex = mikeIndex;
    }

    public int getMikestatus() {
        return mikestatus;
    }

    public void setMikestatus(int mikestatus) {
        this.mikestatus = mikestatus;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isGag() {
        return isGag;
    }

    public void setIsGag(boolean isGag) {
        this.isGag = isGag;
    }
}
