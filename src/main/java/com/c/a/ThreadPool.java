/*
 * Runs submitted tasks on a bounded executor and reports its size, active count and queue length
 * for logging.
 */
package com.c.a;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The workers that run the DNS queries; a full queue rejects a task (RejectedExecutionException). */
public class ThreadPool {
    /**
     * Four core threads; threads five to eight start only once the 64-slot queue is full, so a
     * task is refused with 8 running and 64 waiting.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(64));

    public ThreadPool() {
        // Core threads also end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }

    public int getPoolSize() {
        return executor.getPoolSize();
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }

    public String dump() {
        return "poolSize=" + executor.getPoolSize() + " activeCount=" + executor.getActiveCount()
                + " queued=" + executor.getQueue().size();
    }
}
