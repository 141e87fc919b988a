/*
 * Plain bean for an egg's parsed animation settings: a view count and a start delay. @Keep
 * preserves the field names for the parser.
 */
package com.zennorix.huijiao.emojirain.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * An emoji-rain egg's animation settings (its animConfig JSON).
 */
@Keep
public class ImageConfig implements Serializable {
    private int viewCount;
    private long startDelay;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }
}
