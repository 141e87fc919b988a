/*
 * Keeps a static list of Runnables and, on each onChanged call, posts every one to the main
 * thread; registration must happen on the main thread.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class ChangeNotifier {

    private static final ArrayList<Runnable> observers = new ArrayList<>();

    public static void onChanged() {
        // A Runnable added twice is posted twice per change.
        for (final Runnable access : observers) {
            TaskExecutor.postToMainThread(access);
        }
    }

    public static void addObserver(Runnable access) {
        if(Looper.myLooper() != BLHJApplication.instance.getMainLooper()){
            throw new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(access);
    }

    public static void removeObserver(Runnable access) {
        observers.remove(access);
    }
}
