/*
 * Keeps a whole profile in one object that ORMLite maps field by field, each @DatabaseField field
 * becoming a column of its own. The class implements Serializable, so Java serialization writes
 * every non-static, non-transient field, hotLineInfo included, and that needs the HotLineInfo
 * object to be serializable too or writing fails at run time. No serialVersionUID is declared, so
 * the runtime derives one from the class's members, and adding or removing a field changes it and
 * stops older serialized forms from reading back.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * The user profile, stored by ORMLite in the "user" table, one row per userId. hotLineInfo is
 * carried from the server only and not stored.
 */
public class User implements java.io.Serializable {

    /**
     * id = true makes userId the primary key, so saving a profile whose userId already has a row
     * must go through an update, because a second create with the same key fails the unique
     * constraint. Being an int, an unset profile has userId 0, which is still a usable key.
     */
    @DatabaseField(id = true, uniqueIndex = true)
    private int userId;
    @DatabaseField
    private long bilinId;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private int sex;
    @DatabaseField
    private int age;
    /**
     * Kept as a string beside the int age. Nothing here derives one from the other, so the two can
     * disagree if only one of them is set.
     */
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String city;
    @DatabaseField
    private String smallUrl;
    @DatabaseField
    private String bigUrl;
    @DatabaseField
    private String headgearUrl;
    @DatabaseField
    private int headVersion;
    @DatabaseField
    private String sign;
    @DatabaseField
    private String introMe;
    @DatabaseField
    private String career;
    @DatabaseField
    private String industry;
    @DatabaseField
    private String like;
    @DatabaseField
    private String notLike;
    @DatabaseField
    private int sexOrientation;
    @DatabaseField
    private String movies;
    @DatabaseField
    private String musics;
    @DatabaseField
    private String books;
    /**
     * A single string column. Any list of ids held in it is packed and unpacked by callers, not by
     * this class.
     */
    @DatabaseField
    private String tagIds;
    @DatabaseField
    private long fans;
    @DatabaseField
    private long attentions;
    @DatabaseField
    private int dynamicNum;
    @DatabaseField
    private int numOfFlower;
    @DatabaseField
    private int numOfWings;
    @DatabaseField
    private int glamourValue;
    @DatabaseField
    private int totalCallTime;
    @DatabaseField
    private String className;
    @DatabaseField
    private String classInfo;
    /**
     * The accessors are getIsVipUser and setIsVipUser rather than isVipUser(), so tools that find
     * properties by bean naming see a property named isVipUser. ORMLite maps the field by its own
     * name, so the column is also isVipUser.
     */
    @DatabaseField
    private boolean isVipUser;
    /**
     * Stored as text, not as a number, so sorting or comparing by this column compares strings,
     * not times.
     */
    @DatabaseField
    private String lastLoginTime;
    @DatabaseField
    private String rcurl;
    @DatabaseField
    private String rctopic;
    /**
     * A plain string column. ORMLite's version-field feature is not enabled on it, so updates
     * neither check nor change this value.
     */
    @DatabaseField
    private String version;
    private HotLineInfo hotLineInfo;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getBilinId() {
        return bilinId;
    }

    public void setBilinId(long bilinId) {
        this.bilinId = bilinId;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getHeadgearUrl() {
        return headgearUrl;
    }

    public void setHeadgearUrl(String headgearUrl) {
        this.headgearUrl = headgearUrl;
    }

    public int getHeadVersion() {
        return headVersion;
    }

    public void setHeadVersion(int headVersion) {
        this.headVersion = headVersion;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIntroMe() {
        return introMe;
    }

    public void setIntroMe(String introMe) {
        this.introMe = introMe;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getNotLike() {
        return notLike;
    }

    public void setNotLike(String notLike) {
        this.notLike = notLike;
    }

    public int getSexOrientation() {
        return sexOrientation;
    }

    public void setSexOrientation(int sexOrientation) {
        this.sexOrientation = sexOrientation;
    }

    public String getMovies() {
        return movies;
    }

    public void setMovies(String movies) {
        this.movies = movies;
    }

    public String getMusics() {
        return musics;
    }

    public void setMusics(String musics) {
        this.musics = musics;
    }

    public String getBooks() {
        return books;
    }

    public void setBooks(String books) {
        this.books = books;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getAttentions() {
        return attentions;
    }

    public void setAttentions(long attentions) {
        this.attentions = attentions;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getNumOfFlower() {
        return numOfFlower;
    }

    public void setNumOfFlower(int numOfFlower) {
        this.numOfFlower = numOfFlower;
    }

    public int getNumOfWings() {
        return numOfWings;
    }

    public void setNumOfWings(int numOfWings) {
        this.numOfWings = numOfWings;
    }

    public int getGlamourValue() {
        return glamourValue;
    }

    public void setGlamourValue(int glamourValue) {
        this.glamourValue = glamourValue;
    }

    public int getTotalCallTime() {
        return totalCallTime;
    }

    public void setTotalCallTime(int totalCallTime) {
        this.totalCallTime = totalCallTime;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(String classInfo) {
        this.classInfo = classInfo;
    }

    public boolean getIsVipUser() {
        return isVipUser;
    }

    public void setIsVipUser(boolean isVipUser) {
        this.isVipUser = isVipUser;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getRcurl() {
        return rcurl;
    }

    public void setRcurl(String rcurl) {
        this.rcurl = rcurl;
    }

    public String getRctopic() {
        return rctopic;
    }

    public void setRctopic(String rctopic) {
        this.rctopic = rctopic;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public HotLineInfo getHotLineInfo() {
        return hotLineInfo;
    }

    public void setHotLineInfo(HotLineInfo hotLineInfo) {
        this.hotLineInfo = hotLineInfo;
    }
}
