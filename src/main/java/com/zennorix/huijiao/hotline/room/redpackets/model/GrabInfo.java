/*
 * Holds one grab: who took it (uid, nick, logo), how much (money, an int) and when. Every field is
 * a primitive or a String, so the whole object serializes with Java serialization.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;
import java.io.Serializable;

/**
 * One user's grab of a red packet; timestamp in seconds.
 */
@Keep
public class GrabInfo implements Serializable {
    private int uid;
    private String nick;
    private String logo;
    private int money;
    /**
     * In seconds: multiply by 1000 before comparing with millisecond clocks such as
     * System.currentTimeMillis().
     */
    private long timestamp;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
