/*
 * Wraps a tab type number in an unchangeable value object.
 */
package com.zennorix.huijiao.ui.maintabs;

public class TabType {
    private int type;

    public TabType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
