/*
 * Holds the sender's uid, nick, logo and city as a Serializable bean. It has the same uid, nick
 * and logo fields as GrabInfo but is a separate class, so it cannot stand in for a grab.
 */
package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;
import java.io.Serializable;

/**
 * The sender of a red packet.
 */
@Keep
public class TuHaoInfo implements Serializable {
    private int uid;
    private String nick;
    private String logo;
    private String city;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
