/*
 * Counts one step per second from a start value to an end value, reporting each value to a
 * listener together with a caller-chosen tag. start resets the state and posts the tick runnable
 * at once. Each tick reports, then either stops at the end value or steps toward it and reposts
 * itself after 1000 ms. The Handler binds to the looper of the thread that builds the object, so
 * ticks and callbacks run on that thread.
 */
package com.zennorix.huijiao.call.api;

import android.os.Handler;

import com.zennorix.huijiao.utils.AppLogUtil;

public class TimerControl {
    private boolean running = false;
    private int tag;
    private int startValue;
    private int endValue;
    private int currentValue;
    private ProgressListener listener;

    public TimerControl() {
    }

    public void start(int tag, int startValue, int endValue) {
        running = true;
        this.tag = tag;
        this.startValue = startValue;
        this.endValue = endValue;
        currentValue = startValue;
        AppLogUtil.i("TimerControl", "--start..");
        // Dropping any pending tick first keeps a restart from leaving two tick chains running.
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    public int getTag() {
        return tag;
    }

    public void stop() {
        running = false;
        startValue = 0;
        endValue = 0;
        currentValue = 0;
        AppLogUtil.i("TimerControl", "--stop..");
        handler.removeCallbacks(tickRunnable);
    }

    public int getCurrentValue() {
        if (running)
            return currentValue;
        else
            return 0;
    }

    Runnable tickRunnable = new Runnable() {

        @Override
        public void run() {
            if (running) {
                if (null != listener) {
                    listener.onProgress(tag, startValue, endValue, currentValue);
                }
                // The end value is reported before stopping: start(t, 3, 0) reports 3, 2, 1, 0
                // over about three seconds, and equal start and end values give a single report.
                if (currentValue == endValue) {
                    stop();
                } else {
                    if (startValue > endValue)
                        currentValue = currentValue - 1;
                    else
                        currentValue = currentValue + 1;
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    private Handler handler = new Handler();

    public void setTimerListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        public void onProgress(int tag, int startValue, int endValue,
                               int currentValue);
    }

}
