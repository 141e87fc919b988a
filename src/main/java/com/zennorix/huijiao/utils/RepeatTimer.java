/*
 * Schedules a repeating tick on one of two lazily created static handlers: the main looper, or a
 * single shared HandlerThread. runInUIThread chooses which one for each instance. start bumps a
 * generation counter, resets the run count and posts tick. tick calls the callback, then reposts
 * itself only while running, the callback returned true and the count allows. stop clears running
 * and removes the pending tick.
 */
package com.zennorix.huijiao.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zennorix.huijiao.utils.taskexecutor.SafeDispatchHandler;

/**
 * Runs a callback every delayMillis, first after one delay, on the main thread or on a shared
 * worker thread. It stops when the callback returns false, after repeatCount runs (a negative
 * count repeats until stop), or on stop().
 */
public class RepeatTimer {
    public static final int REPEAT_FOREVER = -1;
    public static final int REPEAT_INFINITE = -1;

    public interface TimerCallback {
        /** @return true to keep going */
        boolean run();
    }

    private static Handler sUiHandler;
    private static Handler sWorkerHandler;

    private long mDelayMillis;
    private final int repeatCount;
    private final TimerCallback callback;
    private boolean inUiThread = true;
    private volatile boolean running;
    private volatile int generation;
    private int runs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // If the callback calls stop and then start, generation changes and start has already
            // posted a fresh tick. Returning here stops this old tick from posting a second copy
            // or counting a run.
            int gen = generation;
            boolean goOn = callback.run();
            if (gen != generation) {
                return;
            }
            runs++;
            // With repeatCount 3, the tick reposts after runs 1 and 2. After run 3, runs < 3 fails
            // and running becomes false, so the callback runs three times. A negative count skips
            // the limit.
            if (running && goOn && (repeatCount < 0 || runs < repeatCount)) {
                handler().postDelayed(this, mDelayMillis);
            } else {
                running = false;
            }
        }
    };

    public RepeatTimer(long delayMillis, TimerCallback callback) {
        // With a count of 1, the callback runs once, after one delay.
        this(delayMillis, 1, callback);
    }

    public RepeatTimer(long delayMillis, int repeatCount, TimerCallback callback) {
        this.mDelayMillis = delayMillis;
        this.repeatCount = repeatCount;
        this.callback = callback;
    }

    private static synchronized Handler uiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new SafeDispatchHandler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    private static synchronized Handler workerHandler() {
        if (sWorkerHandler == null) {
            // The worker thread is started once and never quit. Every worker-side timer and every
            // runOnWorkerThread call share it, so a slow task delays the others.
            HandlerThread thread = new HandlerThread("RepeatTimer");
            thread.start();
            sWorkerHandler = new SafeDispatchHandler(thread.getLooper());
        }
        return sWorkerHandler;
    }

    private Handler handler() {
        return inUiThread ? uiHandler() : workerHandler();
    }

    /**
     * Set this before start. stop removes tick from whichever handler handler() picks at that
     * moment, so switching while running leaves the posted tick on the other handler.
     */
    public RepeatTimer runInUIThread(boolean inUiThread) {
        this.inUiThread = inUiThread;
        return this;
    }

    /**
     * A new delay applies from the next repost; a tick that is already posted keeps its old delay.
     */
    public void setmDelayMillis(long delayMillis) {
        this.mDelayMillis = delayMillis;
    }

    public void start() {
        if (running) {
            return;
        }
        // The new generation lets a tick already inside its callback see the restart and drop its
        // repost.
        generation++;
        running = true;
        runs = 0;
        handler().postDelayed(tick, mDelayMillis);
    }

    public void stop() {
        running = false;
        handler().removeCallbacks(tick);
    }

    public boolean running() {
        return running;
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(runnable, 0);
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        uiHandler().postDelayed(runnable, delayMillis);
    }

    public static void runOnWorkerThread(Runnable runnable) {
        runOnWorkerThread(runnable, 0);
    }

    public static void runOnWorkerThread(Runnable runnable, long delayMillis) {
        workerHandler().postDelayed(runnable, delayMillis);
    }
}
