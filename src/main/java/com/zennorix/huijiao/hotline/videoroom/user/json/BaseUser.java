/*
 * Plain data holder with a no-argument constructor and a getter and setter for each field, the
 * form a JSON reader can fill by property name. It does no checks or conversion, so fields missing
 * from the data stay null (strings) or 0 (numbers).
 */
package com.zennorix.huijiao.hotline.videoroom.user.json;

/**
 * A room user as the room's JSON carries it; headerUrl is the avatar frame, levelIconUrl the VIP level icon.
 */
public class BaseUser {
    /**
     * Held as an int, so 0 is both the unset value and what a missing id reads as.
     */
    private int userId;
    private String nickname;
    private String smallHeadUrl;
    private int sex;
    private int age;
    private String city;
    /**
     * Stored separately from city; nothing here keeps the two in step.
     */
    private String cityname;
    /**
     * Counts are stored exactly as received, with no bounds check.
     */
    private int praiseCount;
    private int fansCount;
    /**
     * Kept apart from smallHeadUrl: the setter for one never touches the other.
     */
    private String headerUrl;
    private String levelIconUrl;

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

    public String getSmallHeadUrl() {
        return smallHeadUrl;
    }

    public void setSmallHeadUrl(String smallHeadUrl) {
        this.smallHeadUrl = smallHeadUrl;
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

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        this.levelIconUrl = levelIconUrl;
    }
}
