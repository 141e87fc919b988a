/*
 * Bean for a live label: a numeric id and an icon url, set through setters and defaulting to 0 and
 * null.
 */
package com.zennorix.huijiao.hotline.live.interactor.liveresponse;

/**
 * A label shown on a live room item.
 */
public class AudioLiveLabel {
    private int id;
    private String iconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
