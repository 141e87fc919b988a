/*
 * Counts the unfinished tasks of a batch in pending, and it keeps every task's success in
 * allSuccess and the last failure's message. When pending is empty, the listener is called outside
 * the lock. tasks is kept after a batch, so another execute runs them all again.
 */
package com.zennorix.huijiao.utils.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its tasks side by side. A task added while the group runs joins the running batch; when
 * every task of the batch is done the listener hears whether all succeeded.
 */
public class TaskGroup implements HttpTask.DoneListener {
    private final List<HttpTask> tasks = new ArrayList<>();
    /**
     * The unfinished tasks of the running batch; the batch ends when this list empties.
     */
    private final List<HttpTask> pending = new ArrayList<>();
    private CompleteListener listener;
    private boolean running;
    private boolean allSuccess;
    private String lastMsg;

    public void setTaskListener(CompleteListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void clear() {
        tasks.clear();
    }

    public void addTask(HttpTask task) {
        boolean start;
        synchronized (this) {
            tasks.add(task);
            start = running;
            if (start) {
                pending.add(task);
            }
        }
        if (start) {
            // A task added during a run starts at once and is outside the lock, like the other
            // task starts.
            task.run(this);
        }
    }

    public void execute() {
        List<HttpTask> batch;
        synchronized (this) {
            // Does nothing while a batch runs or when there are no tasks, so the listener is not
            // called.
            if (running || tasks.isEmpty()) {
                return;
            }
            running = true;
            allSuccess = true;
            lastMsg = null;
            batch = new ArrayList<>(tasks);
            pending.addAll(batch);
        }
        for (HttpTask task : batch) {
            task.run(this);
        }
    }

    @Override
    public void onDone(HttpTask task, boolean success, String msg) {
        boolean finished;
        synchronized (this) {
            pending.remove(task);
            // Example: three tasks, the second fails with "timeout", so the listener gets false
            // and "timeout".
            allSuccess &= success;
            if (!success) {
                lastMsg = msg;
            }
            finished = pending.isEmpty();
            if (finished) {
                // running is cleared before the listener is called, so the listener may start
                // execute again.
                running = false;
            }
        }
        if (finished && listener != null) {
            listener.onComplete(allSuccess, lastMsg);
        }
    }
}
