/*
 * Keeps a static list of plain Runnables and posts each one to TaskExecutor.postToMainThread when
 * onDynamicSendChanged is called; no data is passed. Adding requires the main thread.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class DynamicSendRunnableObservers {
    private static final ArrayList<Runnable> runnables = new ArrayList<>();

    public static void onDynamicSendChanged() {
        for (final Runnable runnable : DynamicSendRunnableObservers.runnables) {
            TaskExecutor.postToMainThread(runnable);
        }
    }

    /**
     * Off the main thread, including on threads with no looper, this throws before the Runnable is
     * added.
     */
    public static void addObserver(Runnable r) {
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }
        runnables.add(r);
    }

    public static void removeObserver(Runnable r) {
        runnables.remove(r);
    }

}
