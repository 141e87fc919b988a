/*
 * Mutable holder with a getter and setter for each of six fields: a url, an int type, a long
 * duration, a picture url, an h5 string and an int isCanClose. No values are checked or derived.
 * Fields never set read as null or 0.
 */
package com.zennorix.huijiao.hotline.room.event;

public class MediaInfo {
    private String url;
    private int type;
    private long duration;
    private String picUrl;
    private String h5;
    private int isCanClose;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public int getIsCanClose() {
        return isCanClose;
    }

    public void setIsCanClose(int isCanClose) {
        this.isCanClose = isCanClose;
    }
}
