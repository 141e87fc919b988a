package com.zennorix.huijiao.utils.task;

import java.util.LinkedList;

/**
 * Runs its tasks one after another, each once the one before has answered. A task added while
 * the queue runs waits its turn; when none is left the listener hears it.
 */
public class TaskQueue implements HttpTask.DoneListener {
    private final LinkedList<HttpTask> tasks = new LinkedList<>();
    private TaskListener listener;
    private boolean running;

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void clear() {
        tasks.clear();
    }

    public synchronized void addTask(HttpTask task) {
        tasks.add(task);
    }

    public void execute() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
        }
        next();
    }

    private void next() {
        HttpTask task;
        synchronized (this) {
            task = tasks.poll();
            if (task == null) {
                running = false;
            }
        }
        if (task == null) {
            if (listener != null) {
                listener.onComplete(false, null);
            }
            return;
        }
        task.run(this);
    }

    @Override
    public void onDone(HttpTask task, boolean success, String msg) {
        next();
    }
}
