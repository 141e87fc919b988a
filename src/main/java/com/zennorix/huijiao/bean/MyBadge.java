/*
 * Pairs an int badge id with an int count; both start at 0 and change only through their setters.
 */
package com.zennorix.huijiao.bean;

public class MyBadge {
    private int badgeId;
    private int count;

    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
