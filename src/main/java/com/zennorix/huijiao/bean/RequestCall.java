/*
 * Maps one call request onto an ORMLite table row: each annotated field becomes a column, and the
 * row key is generated on insert. The direction is kept in action, meant to hold ACTION_SEND or
 * ACTION_RECEIVE. The two user ids, message type, text, tag, timestamp, source and extension sit
 * beside it as plain values, and no method checks any of them.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A call request sent or received, stored by ORMLite. */
public class RequestCall {
    /** A request the signed-in user sent. */
    public static final int ACTION_SEND = 1;
    /** A request the signed-in user received. */
    public static final int ACTION_RECEIVE = 2;

    /**
     * generatedId makes ORMLite fill this key when the row is created, so a new object keeps 0
     * until then. No accessor exists, so only ORMLite reads or writes it, by reflection.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int belongUserId;
    @DatabaseField
    private int targetUserId;
    /**
     * Not checked against ACTION_SEND or ACTION_RECEIVE: any int is stored, and 0 when it is never
     * set, which matches neither constant.
     */
    @DatabaseField
    private int action;
    @DatabaseField
    private int chatMsgType;
    @DatabaseField
    private String content;
    @DatabaseField
    private int infoNum;
    @DatabaseField
    private int tagId;
    @DatabaseField
    private String tagName;
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private int source;
    /**
     * Kept as a free-form string column. Nothing here parses it, so its format is set only by the
     * code that fills it.
     */
    @DatabaseField
    private String extension;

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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(int infoNum) {
        this.infoNum = infoNum;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
