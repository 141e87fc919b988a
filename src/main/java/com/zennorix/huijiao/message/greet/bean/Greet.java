/*
 * Plain ORMLite row for one stranger's greeting, with each annotated field stored in a column
 * named after the field. GreetActivity reads these rows and shows nickname, content, timestamp,
 * smallUrl and the unread count. On a tap it resets infoNum to 0, writes the row back, and passes
 * targetUserId, smallUrl, nickname and the isMeUser flag on to the chat screen.
 */
package com.zennorix.huijiao.message.greet.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A greeting from a stranger (table Greet): read from queryGreetMessageList.html, stored one row
 * per sender with infoNum counting the unread greets from them.
 */
@DatabaseTable(tableName = "Greet")
public class Greet {
    /**
     * The database generates this key on insert. A new Greet leaves it at 0, as makeData in
     * GreetActivity does, and ORMLite then assigns the real value.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField()
    private int belongUserId;
    @DatabaseField()
    private int targetUserId;
    @DatabaseField()
    private long chatMsgId;
    @DatabaseField()
    private int chatMsgType;
    @DatabaseField()
    private int type;
    @DatabaseField()
    private String content;
    /**
     * Milliseconds, as makeData fills it from System.currentTimeMillis. The list row turns it into
     * text through TimeUtil.time4DyanmicMessage.
     */
    @DatabaseField()
    private long timestamp;
    /**
     * GreetActivity shows this as a badge only when it is above 0. A tap on the row sets it to 0
     * and stores the row before the chat opens.
     */
    @DatabaseField()
    private int infoNum;
    @DatabaseField()
    private String nickname;
    @DatabaseField()
    private int sex;
    @DatabaseField()
    private int age;
    @DatabaseField()
    private String cityName;
    @DatabaseField()
    private String smallUrl;
    /**
     * Stored as an int, not a boolean. GreetActivity passes true to the chat only when the value
     * is exactly 1; any other value counts as false.
     */
    @DatabaseField()
    private int isMeUser;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(int belongUserId) {
        this.belongUserId = belongUserId;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public long getChatMsgId() {
        return chatMsgId;
    }

    public void setChatMsgId(long chatMsgId) {
        this.chatMsgId = chatMsgId;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(int infoNum) {
        this.infoNum = infoNum;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public int getIsMeUser() {
        return isMeUser;
    }

    public void setIsMeUser(int isMeUser) {
        this.isMeUser = isMeUser;
    }
}
