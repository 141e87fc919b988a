package com.zennorix.huijiao.utils.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's task runner: background work on a thread pool (optionally delayed, optionally with a
 * callback posted to the main thread afterwards), and posting to the main thread.
 */
public class TaskExecutor {

    /** A task meant for the background pool. */
    public static abstract class BackgroundTask implements Runnable {
    }

    /** A task meant for the main thread. */
    public static abstract class MainThreadRunnable implements Runnable {
    }

    private static final ThreadPoolExecutor sPool = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private static final Map<Runnable, Runnable> sPending = new ConcurrentHashMap<>();
    private static Handler sMainHandler;
    private static Handler sDelayHandler;

    static {
        sPool.allowCoreThreadTimeOut(true);
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new SafeDispatchHandler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private static synchronized Handler delayHandler() {
        if (sDelayHandler == null) {
            HandlerThread thread = new HandlerThread("TaskExecutor-delay");
            thread.start();
            sDelayHandler = new SafeDispatchHandler(thread.getLooper());
        }
        return sDelayHandler;
    }

    public static void execute(Runnable task) {
        execute(task, null, 0);
    }

    public static void execute(Runnable task, long delayMillis) {
        execute(task, null, delayMillis);
    }

    /** Runs task after delayMillis at the given thread priority (android.os.Process values). */
    public static void execute(final Runnable task, long delayMillis, final int threadPriority) {
        execute(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(threadPriority);
                try {
                    task.run();
                } finally {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                }
            }
        }, delayMillis);
    }

    public static void execute(Runnable task, Runnable mainThreadCallback) {
        execute(task, mainThreadCallback, 0);
    }

    /**
     * Runs task on the pool after delayMillis, then posts mainThreadCallback (if any) to the main
     * thread. A task still waiting can be dropped with removeTask.
     */
    public static void execute(final Runnable task, final Runnable mainThreadCallback, long delayMillis) {
        if (task == null) {
            return;
        }
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                if (sPending.get(task) != this) {
                    return;
                }
                sPending.remove(task);
                try {
                    task.run();
                } finally {
                    if (mainThreadCallback != null) {
                        postToMainThread(mainThreadCallback);
                    }
                }
            }
        };
        sPending.put(task, wrapper);
        if (delayMillis > 0) {
            delayHandler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    sPool.execute(wrapper);
                }
            }, wrapper, android.os.SystemClock.uptimeMillis() + delayMillis);
        } else {
            sPool.execute(wrapper);
        }
    }

    /** Drops a background task that has not started yet. */
    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }
        Runnable wrapper = sPending.remove(task);
        if (wrapper != null) {
            sPool.remove(wrapper);
            if (sDelayHandler != null) {
                sDelayHandler.removeCallbacksAndMessages(wrapper);
            }
        }
    }

    public static void postToMainThread(Runnable task) {
        postToMainThread(task, 0);
    }

    public static void postToMainThread(Runnable task, long delayMillis) {
        if (task != null) {
            mainHandler().postDelayed(task, delayMillis);
        }
    }

    public static void removeRunnableFromMainThread(Runnable task) {
        if (task != null) {
            mainHandler().removeCallbacks(task);
        }
    }

    /** Runs task once the main thread's queue is idle. */
    public static void postIdleRunnableToMainThread(final Runnable task) {
        if (task == null) {
            return;
        }
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        return false;
                    }
                });
            }
        });
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** A new serial queue: its tasks run one after another on their own thread. */
    public static TaskQueue createAQueueExcuter() {
        return new TaskQueue();
    }
}
