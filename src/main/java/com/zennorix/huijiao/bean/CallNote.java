/*
 * One call per row in an ORMLite table, with one column per annotated field. It pairs belongUserId
 * with targetUserId and keeps the other party's nickname and avatar URL beside the call's time and
 * type.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A call record, stored by ORMLite. */
public class CallNote {
    /**
     * ORMLite fills this on insert. The class has no getter or setter for it, so callers never see
     * the row id.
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
     * Stored separately from timestamp; nothing here keeps the display string and the numeric time
     * in step.
     */
    @DatabaseField
    private String callTime;
    @DatabaseField
    private long timestamp;
    /**
     * The int code is stored as given; its values are not defined in this class.
     */
    @DatabaseField
    private int type;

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

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
