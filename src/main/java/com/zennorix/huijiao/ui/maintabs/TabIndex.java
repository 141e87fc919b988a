/*
 * Wraps a tab position in an unchangeable value object.
 */
package com.zennorix.huijiao.ui.maintabs;

public class TabIndex {
    private int index;

    public TabIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
