/*
 * Keeps per-user lists of Runnables, keyed by int uid in a static SparseArray. When a user's chat
 * changes, it passes each of that user's Runnables to TaskExecutor.postToMainThread. Observers
 * must be added on the main thread; removal and notification have no thread check.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;
import android.util.SparseArray;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class ChatChangeObservers {
    private static final SparseArray<ArrayList<Runnable>> observers = new SparseArray<>();

    /**
     * A uid with no list only logs and returns. Each registration is posted once, so a Runnable
     * added twice is posted twice.
     */
    public static void onChatChanged(int uid) {
        ArrayList<Runnable> listeners = observers.get(uid);
        if (listeners == null) {
            LogUtils.e("ChatChangeObservers","为空");
            return;
        }
        LogUtils.e("ChatChangeObservers","size"+listeners.size());

        for (Runnable listener : listeners) {
            TaskExecutor.postToMainThread(listener);
        }
    }

    public static void addObserver(int uid, Runnable r) {
        // Looper.myLooper() returns null on a thread without a looper, so such threads also fail
        // this check and throw.
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }

        // The list for a uid is created on the first add and stays in the map even after all its
        // Runnables are removed.
        if (observers.get(uid) != null) {
            observers.get(uid).add(r);
        } else {
            ArrayList<Runnable> listeners = new ArrayList<>();
            listeners.add(r);
            observers.put(uid, listeners);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public static void removeObserver(int uid, Runnable r) {
        if (observers.get(uid) != null) {
            observers.get(uid).remove(r);
        }
    }
}
