/*
 * Holds one entry of the online list as a Serializable bean with plain getters and setters, and
 * @Keep stops code shrinking from removing or renaming it. In the code shown, OnlineAdapter reads
 * the display fields and the live state, and OnlineTabFragment reads timestamp from the last row
 * as the cursor for the next page.
 */
package com.zennorix.huijiao.ui.maintabs.bilin.online;

import android.support.annotation.Keep;

import com.zennorix.huijiao.bean.SuperPowerTag;

import java.io.Serializable;
import java.util.List;

@Keep
public class OnlineUser implements Serializable{
    /**
     * An empty or null value shows the placeholder signature in the list.
     */
    private String sign;
    /**
     * An empty or null value shows the default head image.
     */
    private String smallProfileImgUrl;
    /**
     * Passed with age to the age and gender badge unless the user is official.
     */
    private int sex;
    private String nickname;
    /**
     * Compared with the signed-in user's id to choose the shown time and to skip the homepage
     * statistics event; passed on tap when the row is not live.
     */
    private int userId;
    private int numOfFlower;
    private String lastLoginTime;
    private String score;
    private int classInfo;
    private int glamourValue;
    private String className;
    private int totalCallTime;
    /**
     * Shown as is in the row's city text.
     */
    private String city;
    private String topic;
    private int address;
    private String career;
    private String birthday;
    private int age;
    /**
     * A decimal long kept as a string, used both as the shown time when positive and as the paging
     * cursor for the next request.
     */
    private String timestamp;
    private List<SuperPowerTag> Tags;
    private int attentionRelation;
    /**
     * The value 2 sets isHotDynamic when the row is tapped.
     */
    private int showType; // 显示类型：2.动态
    private int fateScore;//缘分值

    /**
     * Positive means live: the row shows the sound wave and viewer count, and a tap passes this id
     * instead of userId.
     */
    private int liveId; // 直播
    private String liveTitle;
    private long liveStartTime;
    private String liveBackGroundUrl;
    /**
     * Shown only for live rows and only when above zero.
     */
    private int viewUserCount; // 参观用户数

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
    public String getSmallProfileImgUrl() {
        return smallProfileImgUrl;
    }

    public void setSmallProfileImgUrl(String smallProfileImgUrl) {
        this.smallProfileImgUrl = smallProfileImgUrl;
    }
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getNumOfFlower() {
        return numOfFlower;
    }

    public void setNumOfFlower(int numOfFlower) {
        this.numOfFlower = numOfFlower;
    }
    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
    public int getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(int classInfo) {
        this.classInfo = classInfo;
    }
    public int getGlamourValue() {
        return glamourValue;
    }

    public void setGlamourValue(int glamourValue) {
        this.glamourValue = glamourValue;
    }
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
    public int getTotalCallTime() {
        return totalCallTime;
    }

    public void setTotalCallTime(int totalCallTime) {
        this.totalCallTime = totalCallTime;
    }
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<SuperPowerTag> getTags() {
        return Tags;
    }

    public void setTags(List<SuperPowerTag> Tags) {
        this.Tags = Tags;
    }

    public int getAttentionRelation() {
        return attentionRelation;
    }

    public void setAttentionRelation(int attentionRelation) {
        this.attentionRelation = attentionRelation;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
    public int getFateScore() {
        return fateScore;
    }

    public void setFateScore(int fateScore) {
        this.fateScore = fateScore;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getLiveBackGroundUrl() {
        return liveBackGroundUrl;
    }

    public void setLiveBackGroundUrl(String liveBackGroundUrl) {
        this.liveBackGroundUrl = liveBackGroundUrl;
    }

    public int getViewUserCount() {
        return viewUserCount;
    }

    public void setViewUserCount(int viewUserCount) {
        this.viewUserCount = viewUserCount;
    }
}
