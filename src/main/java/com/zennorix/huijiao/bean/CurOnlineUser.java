/*
 * CurOnlineUser holds the profile data for a user shown in online-user lists, filled through its
 * setters. Three getters add rules on top of plain storage. getRelation falls back to converting
 * the server's attentionRelation through FriendManager while no local relation is set. getBirthday
 * substitutes a fixed date when none is set. getSmallUrl returns an empty string for a URL that
 * StringUtils.isEmpty treats as empty. The FIELD_ constants repeat field names as string keys.
 */
package com.zennorix.huijiao.bean;

import com.zennorix.huijiao.manager.FriendManager;
import com.zennorix.huijiao.utils.StringUtils;

import java.util.List;

public class CurOnlineUser {
    // 个性签名
    private String sign;
    // 头像的小图
    private String smallUrl;
    // 性别
    private int sex;
    // 昵称
    private String nickname;
    // 用户标识
    private int userId;
    // 惹眼值
    private int numOfFlower;

    // 上线时间
    private String lastLoginTime;

    // 用户等级
    private String score;
    // 课程等级
    private int classInfo;

    // 魅力值
    private int glamourValue;

    // 班级名称
    private String className;

    // 总的通话时间
    private int totalCallTime;

    // 城市
    private String city;

    // 话题
    private String topic;

    private int address;

    private String career;
    // 用户生日的数据 （给个默认值）
    private String birthday;

    /**
     * Held as a String, unlike the long millisecond timestamps of ChatNote.
     */
    private String timestamp;

    // 扩展-年龄
    private int age;

    // 缘分提示
    private int fateScore;

    // 扩展-超能力
    private List<SuperPowerTag> superPowerTags;
    // 本地关系，小于0时由 attentionRelation 换算
    private int relation = -1;
    // 服务端的关注关系
    private int attentionRelation;
    // 显示类型
    private int showType;

    /**
     * -1 is the "not set locally" sentinel; any negative value defers to the server value.
     * Example: a fresh object with attentionRelation 2 returns the FriendManager conversion of 2,
     * while after setRelation(1) it returns 1.
     */
    public int getRelation() {
        if (relation < 0) {
            return FriendManager.getInstance().serverRelation2localRelation(attentionRelation);
        } else {
            return relation;
        }
    }

    /**
     * Passing a negative value restores the fallback to attentionRelation.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAttentionRelation() {
        return attentionRelation;
    }

    public void setAttentionRelation(int attentionRelation) {
        this.attentionRelation = attentionRelation;
    }

    public List<SuperPowerTag> getSuperPowerTags() {
        return superPowerTags;
    }

    public void setSuperPowerTags(List<SuperPowerTag> superPowerTags) {
        this.superPowerTags = superPowerTags;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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
        return this.career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    /**
     * Callers get a fixed date string whenever no birthday was set, so the result is never null.
     */
    public String getBirthday() {
        return birthday == null ? "1990-2-14 00:00:00" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns "" in place of any URL that StringUtils.isEmpty treats as empty.
     */
    public String getSmallUrl() {
        if (StringUtils.isEmpty(smallUrl)) {
            return "";
        }
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        // Null is stored as "", so a value set through here is never null.
        this.smallUrl = smallUrl == null ? "" : smallUrl;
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

    public int getFateScore() {
        return fateScore;
    }

    public void setFateScore(int fateScore) {
        this.fateScore = fateScore;
    }

    @Override
    public String toString() {
        return "CurOnlineUser [sign=" + sign + ", smallUrl=" + smallUrl + ", sex=" + sex + ", nickname=" + nickname
                + ", userId=" + userId + ", numOfFlower=" + numOfFlower + ", lastLoginTime=" + lastLoginTime
                + ", score=" + score + ", classInfo=" + classInfo + ", glamourValue=" + glamourValue + ", className="
                + className + ", totalCallTime=" + totalCallTime + ", city=" + city + ", topic=" + topic + ", address="
                + address + ", career=" + career + ", birthday=" + birthday + ", timestamp=" + timestamp + ", age="
                + age + ", superPowerTags=" + superPowerTags + ", relation=" + relation + ", attentionRelation="
                + attentionRelation + "]";
    }

    /**
     * Int codes 0, 1 and 2.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RECOMMENDED = 1;
    public static final int TYPE_HOT = 2;

    /**
     * String keys equal to the matching field names, for code that addresses these properties by
     * name.
     */
    public static final String FIELD_nickname = "nickname";
    public static final String FIELD_sex = "sex";
    public static final String FIELD_classInfo = "classInfo";
    public static final String FIELD_className = "className";
    public static final String FIELD_sign = "sign";
    public static final String FIELD_glamourValue = "glamourValue";
    public static final String FIELD_numOfFlower = "numOfFlower";
    public static final String FIELD_totalCallTime = "totalCallTime";
    /**
     * Declared after toString and not included in its output.
     */
    private int liveId;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
