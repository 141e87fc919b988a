package com.zennorix.huijiao.hotline.room.redpackets.model;

import android.support.annotation.Keep;

/**
 * A grab as the room push and the detail response carry it: the grab plus the grabber's city.
 */
@Keep
public class UserGrabInfo extends GrabInfo {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
