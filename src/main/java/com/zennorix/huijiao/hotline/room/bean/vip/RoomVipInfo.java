/*
 * Plain holder tying a user id to a VIP level, a level icon URL and a chat bubble URL.
 */
package com.zennorix.huijiao.hotline.room.bean.vip;

/**
 * A user's VIP level in a room, its icon and chat bubble.
 */
public class RoomVipInfo {
    private String userId;
    /**
     * 0 when never set; the user id beside it is a string, unlike the int ids RoomController uses.
     */
    private int level;
    private String levelIconUrl;
    private String myBubbleUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        this.levelIconUrl = levelIconUrl;
    }

    public String getMyBubbleUrl() {
        return myBubbleUrl;
    }

    public void setMyBubbleUrl(String myBubbleUrl) {
        this.myBubbleUrl = myBubbleUrl;
    }
}
