/*
 * Runs download workers on a pool of five threads and keeps a set of the workers that are queued
 * or running. addTask records a worker before handing it to the pool, and the pool's afterExecute
 * drops it when its run ends. stopTask and cancelAll drop it themselves and also take it out of
 * the queue. Pause, resume, stop and cancelAll share the instance lock; addTask does not.
 */
package com.yy.yycloud.bs2.download2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private ExecutorService executor;

    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    /**
     * A concurrent set, because pool threads remove from it in afterExecute while callers add and
     * remove on their own threads.
     */
    private final Set<DownloadWorker> workers = Collections.newSetFromMap(new ConcurrentHashMap<DownloadWorker, Boolean>());

    public boolean run() {

        if (executor != null) {
            return true;
        }

        // Core and maximum size are both 5 and the queue is unbounded, so execute never rejects
        // for capacity; a sixth worker waits in taskQueue until a thread frees up.
        executor = new ThreadPoolExecutor(5, 5, 1, keepAliveUnit, taskQueue) {
            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                workers.remove(r);
            }
        };
        return true;
    }

    public boolean addTask(DownloadWorker worker) {

        if (executor == null)
            return false;

        workers.add(worker);
        executor.execute(worker);
        return true;
    }

    public boolean pauseTask(DownloadWorker worker) {

        synchronized (this) {
            Thread thread = worker.getThread();
            if (thread != null) {
                // The paused task ends the worker's run at its next read and keeps the temp file.
                worker.getTask().pause();
            }
            return true;
        }
    }

    public boolean resumeTask(DownloadWorker worker) {

        synchronized (this) {
            Thread thread = worker.getThread();
            if (thread != null) {
                // Starts the worker again, which goes on from the temp file.
                worker.getTask().resume();
            }
            return true;
        }
    }

    public boolean stopTask(DownloadWorker worker) {

        synchronized (this) {

            Thread thread = worker.getThread();
            if (thread != null)
                thread.interrupt();
            // execute queues the worker object itself, so this removes one not yet started. Such a
            // worker never runs and afterExecute never fires for it, hence the explicit removal
            // from workers.
            taskQueue.remove(worker);
            workers.remove(worker);
            return true;
        }
    }

    public boolean cancelAll() {

        synchronized (this) {
            // Queued workers are removed from the queue; running workers get an interrupt.
            DownloadWorker[] array = workers.toArray(new DownloadWorker[0]);
            for (DownloadWorker worker : array) {
                Thread thread = worker.getThread();
                if (thread != null)
                    thread.interrupt();
                taskQueue.remove(worker);
                workers.remove(worker);
            }

            return true;
        }
    }
}
