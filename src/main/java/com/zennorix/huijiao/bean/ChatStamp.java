/*
 * ChatStamp is an ORMLite row for one conversation, keyed by the owner's user ID and the other
 * user's ID. It records the highest message ID and the latest message timestamp seen for that
 * conversation.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

public class ChatStamp {
    /**
     * Column names matching the two key fields, used to look up the stamp for an owner and partner
     * pair.
     */
    public static final String BELONG_USER_ID = "belongUserId";
    public static final String TARGET_USER_ID = "targetUserId";

    /**
     * Assigned by the database on insert.
     */
    @DatabaseField(generatedId = true)
    private int id;
    // 拥有者的标识
    @DatabaseField
    private int belongUserId;
    // 聊天对象的用户ID
    @DatabaseField
    private int targetUserId;
    // 最大的消息ID
    @DatabaseField
    private long maxId;
    // 最后一条消息的时间戳
    @DatabaseField
    private long lastTimestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public long getMaxId() {
        return maxId;
    }

    public void setMaxId(long maxId) {
        this.maxId = maxId;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

}
