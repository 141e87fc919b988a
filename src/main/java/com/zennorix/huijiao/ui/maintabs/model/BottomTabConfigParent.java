/*
 * Server data holding a start time, an end time and the list of bottom icons for that span. @Keep
 * stops code shrinking from removing the fields and accessors that a JSON parser fills.
 */
package com.zennorix.huijiao.ui.maintabs.model;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The bottom tab icons the server sets for a period (getBottomIconList.do).
 */
@Keep
public class BottomTabConfigParent {
    private long startTime;
    private long endTime;
    private List<BottomTabConfig> bottomIconList;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Null until set.
     */
    public List<BottomTabConfig> getBottomIconList() {
        return bottomIconList;
    }

    public void setBottomIconList(List<BottomTabConfig> bottomIconList) {
        this.bottomIconList = bottomIconList;
    }
}
