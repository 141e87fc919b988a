/*
 * Tells registered UserInfoListeners that the user's base info, tags or both changed, posting one
 * main-thread task per listener. Every method locks the class, so registration and broadcast never
 * interleave. Adding is allowed only on the main thread.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class UserInfoNotifier {

    private static final ArrayList<UserInfoListener> observers = new ArrayList<>();

    public static synchronized void onUserBaseInfoAndTagChanged() {
        for (final UserInfoListener access : observers) {
            // The task captures the listener, so a listener removed after this post still receives
            // the pending call.
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    access.onUserBaseInfoAndTagsChanged();
                }
            });
        }
    }

    public static synchronized void onUserBaseInfoChanged() {
        for (final UserInfoListener access : observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    access.onUserBaseInfoChanged();
                }
            });
        }
    }

    public static synchronized void onUserTagsChanged() {
        for (final UserInfoListener access : observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    access.onUserTagsChanged();
                }
            });
        }
    }


    /**
     * Every callback has an empty default, so a subclass overrides only the changes it cares
     * about. A combined change arrives only through onUserBaseInfoAndTagsChanged, not as the two
     * separate calls.
     */
    public abstract static class UserInfoListener {
        public void onUserBaseInfoAndTagsChanged() {
        };
        public void onUserBaseInfoChanged() {
        };

        public void onUserTagsChanged() {
        };
    }

    public static synchronized void addObserver(UserInfoListener access) {
        if(Looper.myLooper() != BLHJApplication.instance.getMainLooper()){
            throw new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(access);
    }

    public static synchronized void removeObserver(UserInfoListener access) {
        observers.remove(access);
    }
}
