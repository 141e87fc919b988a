/*
 * A subclass gives onTrigger and toStop. start and stop share the running flag and one Runnable,
 * and that Runnable reposts itself after each trigger.
 */
package com.zennorix.huijiao.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls onTrigger every intervalMillis on the main thread, first after one interval, until
 * toStop() says so or stop() is called.
 */
public abstract class LoopTimer {
    protected long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // toStop is checked before onTrigger, so the tick that ends the loop does not trigger.
            if (toStop()) {
                stop();
                return;
            }
            onTrigger();
            handler.postDelayed(this, intervalMillis);
        }
    };

    protected LoopTimer() {
    }

    protected LoopTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    protected abstract void onTrigger();

    protected abstract boolean toStop();

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // intervalMillis is a protected field read at each post, so a subclass that changes it
        // alters the next delay.
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
