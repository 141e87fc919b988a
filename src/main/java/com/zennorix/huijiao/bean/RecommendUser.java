/*
 * Carries one recommended user's profile: id, nickname, avatar URL, sex, age, city, sign and an
 * attention relation code. Unlike Praise and FriendRelation, which keep similar profile fields, it
 * has no ORMLite annotations, so it is not mapped to a table.
 */
package com.zennorix.huijiao.bean;

public class RecommendUser {
    private int userId;
    private String nickname;
    private String smallUrl;
    private int sex;
    private int age;
    private String city;
    private String sign;
    /**
     * A raw int code with no range check and no constants defined for it in this class, so its
     * meaning comes from whoever sets it.
     */
    private int attentionRelation;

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

    public int getAttentionRelation() {
        return attentionRelation;
    }

    public void setAttentionRelation(int attentionRelation) {
        this.attentionRelation = attentionRelation;
    }
}
