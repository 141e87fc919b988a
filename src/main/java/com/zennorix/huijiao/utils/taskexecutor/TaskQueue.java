package com.zennorix.huijiao.utils.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;

/** A serial task queue: tasks run in order, one at a time, on the queue's own thread. */
public class TaskQueue {
    private final Handler handler;

    public TaskQueue() {
        HandlerThread thread = new HandlerThread("TaskQueue");
        thread.start();
        handler = new SafeDispatchHandler(thread.getLooper());
    }

    public void execute(Runnable task, long delayMillis) {
        if (task != null) {
            handler.postDelayed(task, delayMillis);
        }
    }

    public void removeTask(Runnable task) {
        handler.removeCallbacks(task);
    }
}
