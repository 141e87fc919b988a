/*
 * Holds eight string fields, each with a getter and setter. A mapper that works on bean properties
 * reads and writes them under the field names. Even birthday and sex are kept as plain text, and
 * nothing here checks or converts them.
 */
package com.renviren.ndk.dto;

/**
 * One side of a call game, sent to the game as JSON (its bean properties).
 */
public class GameUserInfo {
    private String ifSelf;
    private String bilinId;
    private String userId;
    private String birthday;
    private String city;
    private String headUrl;
    private String nickName;
    private String sex;

    /**
     * Each accessor pair defines one property named after its field, e.g. getHeadUrl and
     * setHeadUrl give headUrl, so renaming a method renames that property.
     */
    public String getIfSelf() { return ifSelf; }
    public void setIfSelf(String ifSelf) { this.ifSelf = ifSelf; }
    public String getBilinId() { return bilinId; }
    public void setBilinId(String bilinId) { this.bilinId = bilinId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
}
