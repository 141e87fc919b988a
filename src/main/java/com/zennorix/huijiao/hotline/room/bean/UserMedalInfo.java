/*
 * Plain holder for a medal's id, name, image, click target and end time, all strings with getters
 * and setters only.
 */
package com.zennorix.huijiao.hotline.room.bean;

/**
 * An honour medal shown beside a user; a click opens targetUrl.
 */
public class UserMedalInfo {
    private String medalId;
    private String medalName;
    private String imageUrl;
    private String targetUrl;
    /**
     * Kept as the raw string; nothing here parses it or checks whether the medal has expired.
     */
    private String endTime;

    public String getMedalId() {
        return medalId;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
