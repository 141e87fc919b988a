/*
 * Holds one easter egg as a data bean: the words it answers to, its begin and end times, its
 * animation type, duration and config string, and the pictures it uses. @Keep stops code shrinking
 * from removing or renaming the class and its fields, so reflection-based parsing still finds
 * them. Serializable lets the bean go through Java serialization.
 */
package com.zennorix.huijiao.emojirain.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * One easter egg: its keywords, when it is on, its animation and the pictures it rains.
 */
@Keep
public class Eggs implements Serializable {
    private int id;
    /**
     * Several words may be listed for one egg.
     */
    private String[] keyword;
    private long beginTime;
    private long endTime;
    private int animType;
    private long duration;
    /**
     * The animation settings as a JSON string; ImageConfig is their parsed form.
     */
    private String animConfig;
    /**
     * The egg's picture files, each a Resource holding one url.
     */
    private List<Resource> resource;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String[] getKeyword() {
        return keyword;
    }

    public void setKeyword(String[] keyword) {
        this.keyword = keyword;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAnimConfig() {
        return animConfig;
    }

    public void setAnimConfig(String animConfig) {
        this.animConfig = animConfig;
    }

    public List<Resource> getResource() {
        return resource;
    }

    public void setResource(List<Resource> resource) {
        this.resource = resource;
    }
}
