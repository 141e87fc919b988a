package com.zennorix.huijiao.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main thread after a delay, and cancels them. */
public class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final Handler handler = new SafeDispatchHandler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void scheduledDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
