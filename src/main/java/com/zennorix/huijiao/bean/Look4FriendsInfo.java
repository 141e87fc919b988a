/*
 * Describes one broadcast entry: a long id, a broadcast type, text content, a display time in
 * seconds, a hotline id, a hongbao id, a publish time and a nested Look4FriendsUser. Values are
 * kept exactly as set with no checks, so a zero or negative displaySeconds is stored as is.
 */
package com.zennorix.huijiao.bean;

public class Look4FriendsInfo {
    private long id;
    private int broadcastType;
    private String content;
    private int displaySeconds;
    private int hotlineId;
    private long hongbaoId;
    private long publishTime;
    /**
     * Held by reference and null until setUser is called, so code that reads the user's fields
     * needs a null check first.
     */
    private Look4FriendsUser user;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDisplaySeconds() {
        return displaySeconds;
    }

    public void setDisplaySeconds(int displaySeconds) {
        this.displaySeconds = displaySeconds;
    }

    public int getHotlineId() {
        return hotlineId;
    }

    public void setHotlineId(int hotlineId) {
        this.hotlineId = hotlineId;
    }

    public long getHongbaoId() {
        return hongbaoId;
    }

    public void setHongbaoId(long hongbaoId) {
        this.hongbaoId = hongbaoId;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public Look4FriendsUser getUser() {
        return user;
    }

    public void setUser(Look4FriendsUser user) {
        this.user = user;
    }
}
