/*
 * One picture per ORMLite row, linked to its dynamic by dynamicId and to a user by userId. It
 * keeps both a small and a big image URL plus a size string.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** One picture of a dynamic, stored by ORMLite. */
public class DynamicPictureUrl {
    /**
     * Generated by ORMLite on insert. It is the only generated id among these picture, voice and
     * reaction rows to have a getter and setter.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Many rows can share one dynamicId, one per picture of that dynamic.
     */
    @DatabaseField
    private long dynamicId;
    @DatabaseField
    private int userId;
    @DatabaseField
    private String smallUrl;
    @DatabaseField
    private String bigUrl;
    /**
     * Kept as a string; its format is not parsed here.
     */
    @DatabaseField
    private String size;

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
