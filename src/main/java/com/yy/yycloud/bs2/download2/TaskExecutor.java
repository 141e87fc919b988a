package com.yy.yycloud.bs2.download2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs download workers on a fixed pool fed by an unbounded queue. Every other method needs run()
 * to have been called first.
 */
public class TaskExecutor {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private ExecutorService executor;

    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    public boolean run() {

        // Calling run() again keeps the existing pool, so repeat calls still report true.
        if (executor != null) {
            return true;
        }

        // Core and maximum size are both 5, so extra workers wait in taskQueue and core threads
        // never time out.
        executor = new ThreadPoolExecutor(5, 5, 1, keepAliveUnit, taskQueue);
        return true;
    }

    public boolean addTask(DownloadWorker worker) {

        // Before run() there is no pool, so the worker is refused with false rather than queued.
        if (executor == null)
            return false;

        executor.execute(worker);
        return true;
    }

    public boolean pauseTask(DownloadWorker worker) {

        synchronized (this) {
            Thread thread = worker.getThread();
            if (thread != null) {
                thread.suspend();
            }
            return true;
        }
    }

    public boolean resumeTask(DownloadWorker worker) {

        synchronized (this) {
            Thread thread = worker.getThread();
            if (thread != null) {
                thread.resume();
            }
            return true;
        }
    }

    public boolean stopTask(DownloadWorker worker) {

        synchronized (this) {

            Thread thread = worker.getThread();
            if (thread != null)
                thread.interrupt();
            // Removal only affects a worker still waiting in the queue. A worker with a thread
            // gets the interrupt instead.
            taskQueue.remove(worker);
            return true;
        }
    }

    public boolean cancelAll() {

        synchronized (this) {
            // Only queued workers are reached. Every queued task must be a DownloadWorker, or
            // toArray throws ArrayStoreException.
            DownloadWorker[] array = new DownloadWorker[taskQueue.size()];
            taskQueue.toArray(array);
            for (DownloadWorker worker : array) {
                Thread thread = worker.getThread();
                if (thread != null)
                    thread.interrupt();
            }

            return true;
        }
    }
}
