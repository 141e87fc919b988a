package com.zennorix.huijiao.utils.scheduler;

import com.zennorix.huijiao.utils.taskexecutor.TaskScheduler;

/** The main-thread delay scheduler under the name DelayScheduler; it is TaskScheduler's instance. */
public class DelayScheduler {
    private static final DelayScheduler instance = new DelayScheduler();

    public static DelayScheduler getInstance() {
        return instance;
    }

    public void scheduledDelayed(Runnable task, long delayMillis) {
        TaskScheduler.getInstance().scheduledDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        TaskScheduler.getInstance().removeCallbacks(task);
    }
}
