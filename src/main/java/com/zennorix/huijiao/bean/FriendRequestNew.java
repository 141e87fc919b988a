/*
 * Stores one friend request between two int user ids, with a display name, an avatar URL, an int
 * state and a long timestamp. The state is saved exactly as given, so changing it means calling
 * setState and saving the row again.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A friend request, stored by ORMLite. */
public class FriendRequestNew {
    /**
     * The database assigns this on insert, and it is reachable only through ORMLite because the
     * class has no accessor for it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int belongUserId;
    @DatabaseField
    private int targetUserId;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String smallUrl;
    @DatabaseField
    private int state;
    /**
     * Stored as a raw long, and the class defines no compareTo, so any ordering by it happens
     * outside this class.
     */
    @DatabaseField
    private long timestamp;

    public int getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(int belongUserId) {
        this.belongUserId = belongUserId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
