/*
 * Mutable box around a single int pop-up type value, set at construction.
 */
package com.zennorix.huijiao.popUp.push;

public class PopUpType {
    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PopUpType(int type) {
        this.type = type;
    }


}
