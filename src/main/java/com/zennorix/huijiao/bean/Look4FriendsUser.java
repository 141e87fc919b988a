/*
 * Carries the profile shown with a Look4FriendsInfo entry: an int user id, a nickname, sex and age
 * codes, and two image URLs, one for the head image and one for headgear. Sex and age are plain
 * ints with no range check. Either URL is null until set, so any fallback image is chosen outside
 * this class.
 */
package com.zennorix.huijiao.bean;

public class Look4FriendsUser {
    private int userId;
    private String nickname;
    private int sex;
    private int age;
    private String smallHeadUrl;
    private String headgearUrl;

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

    public String getSmallHeadUrl() {
        return smallHeadUrl;
    }

    public void setSmallHeadUrl(String smallHeadUrl) {
        this.smallHeadUrl = smallHeadUrl;
    }

    public String getHeadgearUrl() {
        return headgearUrl;
    }

    public void setHeadgearUrl(String headgearUrl) {
        this.headgearUrl = headgearUrl;
    }
}
