/*
 * Builds thread pools whose overloads chain down to one full getExecutor, which fills in defaults:
 * a bounded ArrayBlockingQueue, a 30-second keep-alive and a shared discard-oldest rejection
 * policy. Each pool lets its core threads time out and names its worker threads after the class
 * and line that asked for it, read from the current stack trace. singleExecutor is a separate
 * shared single-thread executor from Executors and takes none of these settings.
 */
package com.zennorix.huijiao.image;

import android.text.TextUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    public static final Executor singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * One instance is shared by every pool built with the default policy.
     */
    private static final ThreadPoolExecutor.DiscardOldestPolicy discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();

    public static final Executor getSingleExecutor() {
        // Default queue of 5: one task runs, five wait, and a further submission drops the oldest
        // waiting task.
        return getSingleExecutor(5);
    }

    public static final Executor getSingleExecutor(int cacheSize) {
        return getExecutor(1, 1, cacheSize);
    }

    public static final Executor getExecutor(int core, int max, int cacheSize) {
        // ArrayBlockingQueue rejects a capacity below 1 with IllegalArgumentException.
        return getExecutor(core, max, new ArrayBlockingQueue<Runnable>(cacheSize));
    }

    public static final Executor getExecutor(int core, int max, BlockingQueue<Runnable> workQueue) {
        return getExecutor(core, max, 30, TimeUnit.SECONDS, workQueue);
    }

    public static final Executor getExecutor(int core, int max, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        return getExecutor(core, max, keepAliveTime, unit, workQueue, discardOldestPolicy);
    }

    public static final Executor getExecutor(int core, int max, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        NamedThreadPoolExecutor executor = new NamedThreadPoolExecutor(core, max, keepAliveTime, unit, workQueue, handler);
        // Lets core threads end after the keep-alive idle time too, so an idle pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        StackTraceElement[] traceElements;
        int i, length;
        // 以调用者的类名和行号命名线程
        if ((traceElements = Thread.currentThread().getStackTrace()) != null) {
            String thisClassName = ThreadPools.class.getName();
            for (i = 2, length = traceElements.length; i < length; i++) {
                StackTraceElement ste = traceElements[i];
                String className = ste.getClassName();
                if (TextUtils.equals(className, thisClassName)) {
                    continue;
                }
                executor.setThreadName(className + "_" + ste.getLineNumber());
                break;
            }
        }
        return executor;
    }

    private static class NamedThreadPoolExecutor extends ThreadPoolExecutor {
        private String threadName;

        public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }

        public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        }

        public NamedThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        }

        public void setThreadName(String threadName) {
            this.threadName = threadName;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            // Runs on the worker thread before each task, so every thread of one pool takes the
            // same name; when no name was found, the thread factory's names stay.
            if (!TextUtils.isEmpty(threadName)) {
                t.setName(this.threadName);
            }
            super.beforeExecute(t, r);
        }
    }
}
