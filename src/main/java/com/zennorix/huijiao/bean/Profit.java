/*
 * Stores a single long profit value keyed by user id.
 */
package com.zennorix.huijiao.bean;

import com.j256.ormlite.field.DatabaseField;

/** The user's profit, stored by ORMLite. */
public class Profit {
    /**
     * Marked id = true, so the caller supplies the key rather than the database; createOrUpdate
     * with an existing userId overwrites that row instead of adding one.
     */
    @DatabaseField(id = true)
    private int userId;
    @DatabaseField
    private long profit;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getProfit() {
        return profit;
    }

    public void setProfit(long profit) {
        this.profit = profit;
    }
}
