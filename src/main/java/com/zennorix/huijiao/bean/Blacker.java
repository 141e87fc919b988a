/*
 * A plain data holder with no logic. It keeps its own blackerId, the targetUserId of another user,
 * and that user's nickname, avatar URL, sex code, signature, city and birthday.
 */
package com.zennorix.huijiao.bean;

public class Blacker {
    /**
     * Both ids are plain ints with no checks, so an unset id reads as 0.
     */
    private int blackerId;
    private int targetUserId;
    private String nickname;
    private String smallUrl;
    /**
     * The sex code is an int whose values are not defined in this class.
     */
    private int sex;
    private String sign;
    private String city;
    /**
     * Kept as the raw string it was given; nothing here parses it into a date.
     */
    private String birthday;

    public int getBlackerId() {
        return blackerId;
    }

    public void setBlackerId(int blackerId) {
        this.blackerId = blackerId;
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
}
