package com.zennorix.huijiao.settings;

import android.support.annotation.Keep;

/**
 * The user's "hifi" (very high voice quality) setting as the config request returns it.
 */
@Keep
public class UserToneQualityConfig {

    private boolean hifi;

    public boolean isHifi() {
        return hifi;
    }

    public void setHifi(boolean hifi) {
        this.hifi = hifi;
    }
}
