/*
 * Keeps one stored relation between two int user ids, together with a snapshot of the other user's
 * profile (nickname, remark name, avatar, sex, sign, city, birthday) and several counters, flags
 * and time values. Every field is an ORMLite column with default settings, so there is no index,
 * unique or non-null constraint. Finding rows and removing duplicates is left to the code that
 * queries the table. Each field except the generated id has a plain getter and setter that store
 * and return the value unchanged, with no validation. ORMLite builds instances through the
 * implicit public no-arg constructor when it reads rows.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A relation of the signed-in user to another user, stored by ORMLite. */
public class FriendRelation {
    /**
     * The database assigns this id on insert, and it stays 0 on a new object until then. The class
     * has no getter or setter for it, so only ORMLite reaches it, by reflection.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * By default each column takes its field's name, so renaming any annotated field here changes
     * the column it maps to in existing databases.
     */
    @DatabaseField
    private int belongUserId;
    @DatabaseField
    private int targetUserId;
    /**
     * Unlike the int user ids above, this is a long, so it can hold values beyond the int range.
     */
    @DatabaseField
    private long friendId;
    /**
     * The code is stored as a raw int with no range check, so any value given to the setter is
     * saved.
     */
    @DatabaseField
    private int relation;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String remarkName;
    @DatabaseField
    private String smallUrl;
    @DatabaseField
    private int sex;
    @DatabaseField
    private String sign;
    @DatabaseField
    private String city;
    /**
     * Birthday is kept as free text rather than a date type, so its format is whatever string the
     * setter was given.
     */
    @DatabaseField
    private String birthday;
    /**
     * stamp and the two attention time values are separate longs, and nothing here keeps them in
     * order or consistent with each other.
     */
    @DatabaseField
    private long stamp;
    @DatabaseField
    private int weights;
    @DatabaseField
    private int type;
    @DatabaseField
    private int closeStarCount;
    @DatabaseField
    private long attentionTimeStamp;
    @DatabaseField
    private long attentionMeTimeStamp;
    /**
     * Defaults to false on a new object until setNotifyMsg(true) is called, and is saved as a
     * boolean column.
     */
    @DatabaseField
    private boolean notifyMsg;
    @DatabaseField
    private int blackerId;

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

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCloseStarCount() {
        return closeStarCount;
    }

    public void setCloseStarCount(int closeStarCount) {
        this.closeStarCount = closeStarCount;
    }

    public long getAttentionTimeStamp() {
        return attentionTimeStamp;
    }

    public void setAttentionTimeStamp(long attentionTimeStamp) {
        this.attentionTimeStamp = attentionTimeStamp;
    }

    public long getAttentionMeTimeStamp() {
        return attentionMeTimeStamp;
    }

    public void setAttentionMeTimeStamp(long attentionMeTimeStamp) {
        this.attentionMeTimeStamp = attentionMeTimeStamp;
    }

    public boolean isNotifyMsg() {
        return notifyMsg;
    }

    public void setNotifyMsg(boolean notifyMsg) {
        this.notifyMsg = notifyMsg;
    }

    public int getBlackerId() {
        return blackerId;
    }

    public void setBlackerId(int blackerId) {
        this.blackerId = blackerId;
    }
}
