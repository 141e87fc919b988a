/*
 * A mutable pair of a text and an enabled flag, both public and set at construction.
 */
package com.zennorix.huijiao.profit.flag;

public class TextFlag {
    public String text;
    public boolean enabled;

    public TextFlag(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
