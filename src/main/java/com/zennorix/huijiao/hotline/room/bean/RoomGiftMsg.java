/*
 * Extends RoomMsg with the sent gift's id, name, image URL and loaded Drawable, the same name, URL
 * and Drawable for a gift-box result, and a props id and count; getters and setters only.
 */
package com.zennorix.huijiao.hotline.room.bean;

import android.graphics.drawable.Drawable;

/**
 * A gift message in the room chat; for a gift box also the gift that came out of it.
 */
public class RoomGiftMsg extends RoomMsg {
    /**
     * 0 when unset.
     */
    private int giftId;
    private String giftName;
    private String giftUrl;
    /**
     * The Drawable is held in memory beside the URL, so a chat row can reuse an icon that was
     * already loaded.
     */
    private Drawable giftDrawableIcon;
    /**
     * The box fields stay null for an ordinary gift.
     */
    private String box_giftName;
    private String box_gift_url;
    private Drawable boxGiftDrawableIcon;
    /**
     * The props id is a String while giftId is an int, so the two are not interchangeable.
     */
    private String real_props_id;
    private int real_props_count;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public Drawable getGiftDrawableIcon() {
        return giftDrawableIcon;
    }

    public void setGiftDrawableIcon(Drawable giftDrawableIcon) {
        this.giftDrawableIcon = giftDrawableIcon;
    }

    public String getBox_giftName() {
        return box_giftName;
    }

    public void setBox_giftName(String box_giftName) {
        this.box_giftName = box_giftName;
    }

    public String getBox_gift_url() {
        return box_gift_url;
    }

    public void setBox_gift_url(String box_gift_url) {
        this.box_gift_url = box_gift_url;
    }

    public Drawable getBoxGiftDrawableIcon() {
        return boxGiftDrawableIcon;
    }

    public void setBoxGiftDrawableIcon(Drawable boxGiftDrawableIcon) {
        this.boxGiftDrawableIcon = boxGiftDrawableIcon;
    }

    public String getReal_props_id() {
        return real_props_id;
    }

    public void setReal_props_id(String real_props_id) {
        this.real_props_id = real_props_id;
    }

    public int getReal_props_count() {
        return real_props_count;
    }

    public void setReal_props_count(int real_props_count) {
        this.real_props_count = real_props_count;
    }
}
