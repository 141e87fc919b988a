/*
 * Carries a count, a limit count and a refresh time as plain values; nothing here keeps count
 * within limitCount, so any comparison of the two is done by the caller.
 */
package com.zennorix.huijiao.bean;

public class Gift {
    private int count;
    private int limitCount;
    private long refreshTime;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }
}
