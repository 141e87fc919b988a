/*
 * Adds no behaviour: both constructors hand their arguments straight to RepeatTimer, and
 * TickCallback adds nothing to TimerCallback.
 */
package com.zennorix.huijiao.utils;

/** A RepeatTimer under the name BackgroundTask, with its callback named TickCallback. */
public class BackgroundTask extends RepeatTimer {

    public interface TickCallback extends TimerCallback {
    }

    public BackgroundTask(long delayMillis, TickCallback callback) {
        super(delayMillis, callback);
    }

    public BackgroundTask(long delayMillis, int repeatCount, TickCallback callback) {
        super(delayMillis, repeatCount, callback);
    }

    /**
     * Overridden only to return BackgroundTask, so chained calls keep this type.
     */
    @Override
    public BackgroundTask runInUIThread(boolean inUiThread) {
        super.runInUIThread(inUiThread);
        return this;
    }
}
