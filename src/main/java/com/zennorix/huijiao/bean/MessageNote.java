/*
 * Stores one conversation entry per row. Each entry combines a snapshot of the other party's
 * profile (nickname, avatar, sex, age, city) with the latest message details (content, message
 * type, message id, time values), the counter infoNum, group fields and several flags. Every field
 * except the generated id is an ORMLite column with accessors. The only behaviour is compareTo,
 * which orders entries by timestamp alone. Collections.sort on a List<MessageNote> therefore puts
 * the largest timestamp first, and lastChatTime, infoNum and the other fields play no part in the
 * order.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A conversation row of the message list, stored by ORMLite; sorted newest first. */
public class MessageNote implements Comparable<MessageNote> {
    /**
     * The database assigns this on insert, and it is 0 on an unsaved note; with no accessor in
     * this class, only ORMLite reads or writes it.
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
    @DatabaseField
    private int sex;
    @DatabaseField
    private int age;
    @DatabaseField
    private String cityName;
    @DatabaseField
    private String content;
    @DatabaseField
    private int chatMsgType;
    /**
     * compareTo reads only this field; lastChatTime below is stored separately and does not affect
     * ordering.
     */
    @DatabaseField
    private long timestamp;
    @DatabaseField
    private long lastChatTime;
    @DatabaseField
    private int infoNum;
    @DatabaseField
    private int relation;
    /**
     * maxid, groupId and msgId are longs while the user ids are ints, so copying these into int
     * variables would truncate values above 2,147,483,647.
     */
    @DatabaseField
    private long maxid;
    @DatabaseField
    private long groupId;
    /**
     * group is an int and groupId is a long, stored as separate columns, and nothing in this class
     * keeps the two consistent.
     */
    @DatabaseField
    private int group;
    /**
     * The boolean getter is named getIsMeUser rather than isMeUser. ORMLite reads the field
     * itself, so the accessor name does not change the column name.
     */
    @DatabaseField
    private boolean isMeUser;
    @DatabaseField
    private long msgId;
    @DatabaseField
    private String rcUrl;
    @DatabaseField
    private int tagId;
    @DatabaseField
    private String tagName;
    @DatabaseField
    private int type;
    @DatabaseField
    private int source;
    @DatabaseField
    private String extension;
    @DatabaseField
    private boolean noChatEachOther;
    @DatabaseField
    private boolean vipUser;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getLastChatTime() {
        return lastChatTime;
    }

    public void setLastChatTime(long lastChatTime) {
        this.lastChatTime = lastChatTime;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(int infoNum) {
        this.infoNum = infoNum;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public long getMaxid() {
        return maxid;
    }

    public void setMaxid(long maxid) {
        this.maxid = maxid;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public boolean getIsMeUser() {
        return isMeUser;
    }

    public void setIsMeUser(boolean isMeUser) {
        this.isMeUser = isMeUser;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getRcUrl() {
        return rcUrl;
    }

    public void setRcUrl(String rcUrl) {
        this.rcUrl = rcUrl;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean isNoChatEachOther() {
        return noChatEachOther;
    }

    public void setNoChatEachOther(boolean noChatEachOther) {
        this.noChatEachOther = noChatEachOther;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    /**
     * Orders notes newest first by comparing the argument's timestamp with this one's. For
     * example, with a.timestamp = 100 and b.timestamp = 200, a.compareTo(b) is Long.compare(200,
     * 100) = 1, so a sorts after b and the list reads b, a.
     */
    @Override
    public int compareTo(MessageNote other) {
        // Long.compare avoids the overflow that subtracting two longs and casting the result to
        // int could cause. Notes with equal timestamps compare as 0, so a TreeSet or TreeMap built
        // on this order keeps only one of them, and a stable sort leaves them in their current
        // order.
        return Long.compare(other.timestamp, timestamp);
    }
}
