/*
 * Tells the DynamicDeleteListener objects, held in one static list, that a dynamic entry was
 * deleted, by posting one Runnable per listener through TaskExecutor.postToMainThread. Adding is
 * allowed only on the main thread; removing has no thread check.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class DynamicDeleteObservers {
    private static final ArrayList<DynamicDeleteListener> observers = new ArrayList<>();

    /**
     * The uid, id and time are captured in each Runnable and passed unchanged to onDynamicDelete.
     */
    public static void onDynamicSendChanged(final int uid, final long dynamicId, final long time) {
        for (final DynamicDeleteListener listener : DynamicDeleteObservers.observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                public void run() {
                    listener.onDynamicDelete(uid, dynamicId, time);
                }
            });
        }
    }

    /**
     * Duplicate registrations are kept, and each copy gets its own notification.
     */
    public static void addObserver(DynamicDeleteListener r) {
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(r);
    }

    public static void removeObserver(DynamicDeleteListener r) {
        observers.remove(r);
    }

    public interface DynamicDeleteListener {
        void onDynamicDelete(int uid,long dyId,long updateTime);
    }
}
