/*
 * Sends friend-list events to the FriendListener objects held in one static list. Each of the four
 * notify methods posts one Runnable per listener through TaskExecutor.postToMainThread, and that
 * Runnable calls the matching listener method with the captured arguments. Adding requires the
 * main thread; removal has no thread check. FriendListener gives every callback an empty body, so
 * a subclass overrides only the events it needs.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class FriendObservers {
    private static final ArrayList<FriendListener> observers = new ArrayList<>();

    /**
     * Carries no data; listeners learn only that something changed.
     */
    public static void onFriendChanged() {
        for (final FriendListener listener : FriendObservers.observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                public void run() {
                    listener.onFriendChanged();
                }
            });
        }
    }
    public static void onFriendDelete(final int targetUserId) {
        for (final FriendListener listener : FriendObservers.observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                public void run() {
                    listener.onFriendDelete(targetUserId);
                }
            });
        }
    }

    /**
     * remarkName is passed on as given, including null.
     */
    public static void onFriendRemarkNameChanged(final int targetUserId,
                                                 final String remarkName) {
        for (final FriendListener listener : FriendObservers.observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                public void run() {
                    listener.onFriendRemarkNameChanged(targetUserId, remarkName);
                }
            });
        }
    }
    public static void onFriendWeightChanged(final int targetUserId,
                                                 final int weight) {
        for (final FriendListener listener : FriendObservers.observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                public void run() {
                    listener.onFriendWeightChanged(targetUserId, weight);
                }
            });
        }
    }

    /**
     * Duplicate registrations are not filtered, so a listener added twice gets each event twice.
     */
    public static void addObserver(FriendListener r) {
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(r);
    }

    public static void removeObserver(FriendListener r) {
        observers.remove(r);
    }

    /**
     * Abstract only so that it must be subclassed; it declares no abstract methods.
     */
    public abstract static class FriendListener {
        public void onFriendRemarkNameChanged(int targetUserId,
                                              String remarkName) {
        }

        public void onFriendDelete(int targetUserId) {
        }

        public void onFriendChanged() {
        }
        /**
         * 好友权重改变通知
         * @param weight
         */
        public void onFriendWeightChanged(int targetUserId, int weight) {
        }
    }
}
