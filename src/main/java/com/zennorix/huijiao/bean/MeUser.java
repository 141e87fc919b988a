/*
 * Holds a user profile summary (age, sex, nickname, avatar URL, signature and two counters), and
 * stores and returns each value unchanged without validation.
 */
package com.zennorix.huijiao.bean;

public class MeUser {
    private int age;
    private int sex;
    private String nick;
    private String headerUrl;
    private String signature;
    /**
     * Both counters are longs, so they can hold totals above the int limit of 2,147,483,647. They
     * change only through their setters and are never incremented here.
     */
    private long attentionCount;
    private long fansCount;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(long attentionCount) {
        this.attentionCount = attentionCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }
}
