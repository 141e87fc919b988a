package com.zennorix.huijiao.emojirain.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The easter eggs the server offers: each plays when a chat message holds one of its keywords.
 */
@Keep
public class EasterEgg implements Serializable {
    private List<Eggs> eggs;

    public List<Eggs> getEggs() {
        return eggs;
    }

    public void setEggs(List<Eggs> eggs) {
        this.eggs = eggs;
    }
}
