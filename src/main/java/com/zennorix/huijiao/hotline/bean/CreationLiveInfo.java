package com.zennorix.huijiao.hotline.bean;

/**
 * The title and category of the user's last hotline, to prefill the creation screen.
 */
public class CreationLiveInfo {
    private String title;
    private int hotlineDirectTypeId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHotlineDirectTypeId() {
        return hotlineDirectTypeId;
    }

    public void setHotlineDirectTypeId(int hotlineDirectTypeId) {
        this.hotlineDirectTypeId = hotlineDirectTypeId;
    }
}
