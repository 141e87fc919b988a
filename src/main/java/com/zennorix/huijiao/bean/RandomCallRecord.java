/*
 * Stores one record between two int user ids, with a display name, an avatar URL, an rcUrl string,
 * text content and a long timestamp. The class defines no ordering or equality of its own, so any
 * sorting by time happens in the query or in the caller.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A random-call record, stored by ORMLite. */
public class RandomCallRecord {
    /**
     * The database assigns this when the row is inserted; it is 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int belongUserId;
    @DatabaseField
    private int targetUserId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String smallUrl;
    /**
     * Stored as plain text next to smallUrl; nothing here checks that either string is a
     * well-formed URL.
     */
    @DatabaseField
    private String rcUrl;
    @DatabaseField
    private String content;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getRcUrl() {
        return rcUrl;
    }

    public void setRcUrl(String rcUrl) {
        this.rcUrl = rcUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
