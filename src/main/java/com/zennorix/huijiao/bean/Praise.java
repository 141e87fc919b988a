/*
 * Stores one praise row. It links a dynamic, given by a long dynamicId and an int dynamicUserId,
 * to a userId, and keeps a snapshot of that user's nickname, remark name, avatar, sex, age and
 * city. It also records a creation time and an attention relation code. There is no uniqueness
 * constraint, so saving the same praise twice creates two rows.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** A praise of a dynamic, stored by ORMLite. */
public class Praise {
    /**
     * The database generates this on insert, and it is the only row key, so two rows with the same
     * dynamicId and userId are still separate entries.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private long dynamicId;
    @DatabaseField
    private int dynamicUserId;
    @DatabaseField
    private int userId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String remarkName;
    @DatabaseField
    private String fromSmallUrl;
    @DatabaseField
    private int sex;
    @DatabaseField
    private int age;
    @DatabaseField
    private String city;
    /**
     * Stored as a raw long with no unit applied here; rows come back in no set order unless a
     * query sorts on this column.
     */
    @DatabaseField
    private long createOn;
    /**
     * The value is copied into the row when it is saved, so it keeps the value it had at that time
     * unless the row is updated.
     */
    @DatabaseField
    private int attentionRelation;

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getDynamicUserId() {
        return dynamicUserId;
    }

    public void setDynamicUserId(int dynamicUserId) {
        this.dynamicUserId = dynamicUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getFromSmallUrl() {
        return fromSmallUrl;
    }

    public void setFromSmallUrl(String fromSmallUrl) {
        this.fromSmallUrl = fromSmallUrl;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public int getAttentionRelation() {
        return attentionRelation;
    }

    public void setAttentionRelation(int attentionRelation) {
        this.attentionRelation = attentionRelation;
    }
}
