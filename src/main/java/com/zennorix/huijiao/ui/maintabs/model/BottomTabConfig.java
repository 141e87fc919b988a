package com.zennorix.huijiao.ui.maintabs.model;

import android.support.annotation.Keep;

/**
 * One bottom tab's icon: which tab (iconId, from 1) and its normal and selected pictures.
 */
@Keep
public class BottomTabConfig {
    private int iconId;
    private String iconUrl;
    private String iconClickUrl;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconClickUrl() {
        return iconClickUrl;
    }

    public void setIconClickUrl(String iconClickUrl) {
        this.iconClickUrl = iconClickUrl;
    }
}
