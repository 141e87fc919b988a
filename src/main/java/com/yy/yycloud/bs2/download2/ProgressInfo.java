/*
 * Holds a transferred byte count and a total, and derives their ratio.
 */
package com.yy.yycloud.bs2.download2;

public class ProgressInfo {
    private long progress;
    private long total;

    protected ProgressInfo(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    protected long getProgress() {
        return progress;
    }

    protected long getTotal() {
        return total;
    }

    protected void setProgress(long progress) {
        this.progress = progress;
    }

    protected void setTotal(long total) {
        this.total = total;
    }

    /**
     * Returns a fraction, not a percent: 50 of 200 gives 0.25. A zero total returns 0 instead of
     * the NaN or Infinity that float division would give.
     */
    protected float getPercent() {
        if (total == 0)
            return 0.0f;

        return (float)progress / (float)total;
    }

    @Override
    public String toString() {
        return "ProgressInfo{" +
                "progress=" + progress +
                ", total=" + total +
                '}';
    }
}
