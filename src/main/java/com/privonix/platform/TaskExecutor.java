package com.privonix.platform;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the platform's background tasks (Common.httpGet) one after another on its own thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
