/*
 * A key/value string pair stored by ORMLite, where key is the primary key, so the table holds at
 * most one value per key.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** Extra key/value settings, stored by ORMLite. */
public class ExtraInfo {
    /**
     * Marked id = true, so ORMLite does not generate the key. It must be set before saving, and a
     * second create with the same key clashes with the first.
     */
    @DatabaseField(id = true)
    private String key;
    @DatabaseField
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
