/*
 * One comment or praise per ORMLite row, tied to its dynamic by dynamicId and carrying its own
 * msgId. It copies the sender's and the addressee's names and avatar into the row itself, so a
 * list can show them without a join. Voice details are stored as flat columns, while audio is a
 * plain field that ORMLite ignores.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A comment or praise on a dynamic, stored by ORMLite. */
public class DynamicReaction {
    /**
     * Filled by ORMLite on insert; there is no accessor, so it differs from msgId, the id callers
     * use.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private long msgId;
    @DatabaseField
    private long dynamicId;
    @DatabaseField
    private int userId;
    /**
     * The from and to names are copies taken when the row is written; renaming a user does not
     * update them.
     */
    @DatabaseField
    private int fromUserId;
    @DatabaseField
    private String fromNickname;
    @DatabaseField
    private String fromSmallUrl;
    @DatabaseField
    private String fromRemarkName;
    @DatabaseField
    private int toUserId;
    @DatabaseField
    private String toNickname;
    @DatabaseField
    private String toRemarkName;
    @DatabaseField
    private String content;
    /**
     * createOn belongs to the reaction and dynamicCreateOn to its dynamic; both are longs with no
     * unit fixed here.
     */
    @DatabaseField
    private long createOn;
    @DatabaseField
    private long dynamicCreateOn;
    /**
     * isReply and isPraise are ints rather than booleans, stored as given.
     */
    @DatabaseField
    private int isReply;
    @DatabaseField
    private int isPraise;
    /**
     * A count stored with the row; nothing here recounts it from other rows.
     */
    @DatabaseField
    private int praiseNum;
    @DatabaseField
    private int hot;
    /**
     * Kept as a string, so ordering by it is textual: "10" sorts before "9".
     */
    @DatabaseField
    private String sequence;
    @DatabaseField
    private int status;
    /**
     * playStatus, fileName, duration and type hold the voice in columns of this row, separately
     * from audio.
     */
    @DatabaseField
    private int playStatus;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private int duration;
    @DatabaseField
    private int type;
    private DynamicVoice audio;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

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

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromSmallUrl() {
        return fromSmallUrl;
    }

    public void setFromSmallUrl(String fromSmallUrl) {
        this.fromSmallUrl = fromSmallUrl;
    }

    public String getFromRemarkName() {
        return fromRemarkName;
    }

    public void setFromRemarkName(String fromRemarkName) {
        this.fromRemarkName = fromRemarkName;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public String getToRemarkName() {
        return toRemarkName;
    }

    public void setToRemarkName(String toRemarkName) {
        this.toRemarkName = toRemarkName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public long getDynamicCreateOn() {
        return dynamicCreateOn;
    }

    public void setDynamicCreateOn(long dynamicCreateOn) {
        this.dynamicCreateOn = dynamicCreateOn;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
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

    /**
     * Returns only what setAudio last put in memory, never data loaded from the table.
     */
    public DynamicVoice getAudio() {
        return audio;
    }

    public void setAudio(DynamicVoice audio) {
        this.audio = audio;
    }
}
