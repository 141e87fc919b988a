/*
 * A plain holder of a period's beginDate, endDate and today as longs, plus an int isClosed flag.
 * Nothing here compares the dates.
 */
package com.zennorix.huijiao.bean;

public class DurationInfo {
    private long beginDate;
    private long endDate;
    /**
     * An int rather than a boolean; its values are not defined here.
     */
    private int isClosed;
    private long today;

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public long getToday() {
        return today;
    }

    public void setToday(long today) {
        this.today = today;
    }
}
