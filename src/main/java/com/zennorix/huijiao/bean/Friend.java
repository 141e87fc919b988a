/*
 * A plain holder of a friend's profile and relation data: user id, friend id, names, avatar, sex,
 * age, city, signature, birthday, follow time, type and weights. Through CN it supplies chinese(),
 * which returns the remark name when one is set and the nickname otherwise.
 */
package com.zennorix.huijiao.bean;

import com.zennorix.huijiao.search.CN;

/** A followed or following user, as the friend lists get it; indexed by pinyin of its shown name. */
public class Friend implements CN {
    private int userId;
    /**
     * A long kept apart from the int userId; the two are not linked in this class.
     */
    private long friendId;
    private String nickname;
    private String remarkName;
    private String smallUrl;
    private int sex;
    private int age;
    private String city;
    private String sign;
    private String birthday;
    /**
     * A long whose unit is not fixed here.
     */
    private long attentionTimeStamp;
    private int type;
    /**
     * weights and type are ints stored as given; nothing in this class sorts or filters by them.
     */
    private int weights;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getFriendId() {
        return friendId;
    }

    public void setFriendId(long friendId) {
        this.friendId = friendId;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getAttentionTimeStamp() {
        return attentionTimeStamp;
    }

    public void setAttentionTimeStamp(long attentionTimeStamp) {
        this.attentionTimeStamp = attentionTimeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWeights() {
        return weights;
    }

    public void setWeights(int weights) {
        this.weights = weights;
    }

    /** The name shown for the friend: the remark name when set, else the nickname. */
    @Override
    public String chinese() {
        // A null or empty remark name falls back to nickname, which may itself be null. With
        // remark "Ann" and nickname "a1", this returns "Ann"; with remark "" it returns "a1".
        return remarkName != null && remarkName.length() > 0 ? remarkName : nickname;
    }
}
