/*
 * A plain user holder for dynamics. It implements Serializable, so it can travel in intents or
 * bundles. Every field is a primitive or a String, so default serialization covers it all. With no
 * serialVersionUID declared, Java derives one from the class's shape, and changing the fields
 * changes it.
 */
package com.zennorix.huijiao.bean;

public class DynamicUser implements java.io.Serializable {
    private int userId;
    private String nickname;
    /**
     * Kept apart from nickname; nothing here chooses which one to show.
     */
    private String remarkName;
    private String smallUrl;
    private String bigUrl;
    private int sex;
    /**
     * Stored independently of birthday; nothing derives one from the other.
     */
    private int age;
    private String city;
    private String birthday;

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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
