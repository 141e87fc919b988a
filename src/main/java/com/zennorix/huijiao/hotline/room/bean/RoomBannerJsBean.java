/*
 * Holds the data for one room banner: room id, owner uid, an int in-room flag, category, content
 * type, title, mic type and a set of mic user ids. It is a mutable bean with a get/set pair for
 * each private field, and it does no checks or conversions. The int fields default to 0 and the
 * title and set default to null until they are set.
 */
package com.zennorix.huijiao.hotline.room.bean;

import java.util.Set;

public class RoomBannerJsBean {
    private int roomId;
    private int ownerUid;
    private int isInRoom;
    private int categoryID;
    private int contentType;
    private String title;
    private int micType;
    /**
     * The setter stores the caller's Set reference and the getter returns that same object, so
     * changes made through either are shared. As a Set, it holds each uid at most once.
     */
    private Set<Integer> micuids;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getIsInRoom() {
        return isInRoom;
    }

    public void setIsInRoom(int isInRoom) {
        this.isInRoom = isInRoom;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMicType() {
        return micType;
    }

    public void setMicType(int micType) {
        this.micType = micType;
    }

    public Set<Integer> getMicuids() {
        return micuids;
    }

    public void setMicuids(Set<Integer> micuids) {
        this.micuids = micuids;
    }
}
