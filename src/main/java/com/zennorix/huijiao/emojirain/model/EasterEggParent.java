/*
 * Serializable holder for one EasterEgg, with a plain getter and setter; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.zennorix.huijiao.emojirain.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class EasterEggParent implements Serializable {
    private EasterEgg easterEgg;

    public EasterEgg getEasterEgg() {
        return easterEgg;
    }

    public void setEasterEgg(EasterEgg easterEgg) {
        this.easterEgg = easterEgg;
    }
}
