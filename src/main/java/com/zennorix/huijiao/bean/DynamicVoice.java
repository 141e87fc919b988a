/*
 * A dynamic's voice in one ORMLite row: its file name, duration, type and play status, linked to
 * the dynamic by dynamicId and to a user by userId.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** The voice of a dynamic, stored by ORMLite. */
public class DynamicVoice {
    /**
     * Generated by ORMLite on insert. There is no accessor, so rows are found by dynamicId rather
     * than by this id.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private long dynamicId;
    @DatabaseField
    private int userId;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private int duration;
    @DatabaseField
    private int type;
    /**
     * A column, so the play status persists with the row and is not reset on reload.
     */
    @DatabaseField
    private int playStatus;

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
}
