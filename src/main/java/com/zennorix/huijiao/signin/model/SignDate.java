/*
 * Immutable year-and-month value that also carries a millisecond timestamp.
 */
package com.zennorix.huijiao.signin.model;

import android.support.annotation.Keep;

@Keep
public class SignDate {
    public final int year;
    public final int month;
    public final long timeMs;

    public SignDate(int year, int month, long timeMs) {
        this.year = year;
        this.month = month;
        this.timeMs = timeMs;
    }

    public long getTimeInMillis()
    {
        return timeMs;
    }

    /**
     * Equality compares only year and month, so instances that differ only in timeMs are equal:
     * (5, 3, 0) equals (5, 3, 1000).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        SignDate signDate = (SignDate)o;

        if (year != signDate.year) { return false; }
        return month == signDate.month;

    }

    /**
     * Ignores timeMs to stay consistent with equals; year 5 and month 3 give 31 * 5 + 3 = 158.
     */
    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + month;
        return result;
    }
}
