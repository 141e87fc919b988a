/*
 * Singleton subject that tells GreetListener objects about greets being added, a single greet
 * being deleted, and all greets being deleted. The listener list is static but is created inside
 * getInstance. The constructor is private, so any instance comes from getInstance, and the list
 * exists before addObserver or a notify method can be called. Each notify method posts one
 * Runnable per listener through TaskExecutor.postToMainThread. Add and remove filter with
 * contains, so a listener is held at most once. Unlike the other notifier classes here, adding has
 * no main-thread check.
 */
package com.zennorix.huijiao.notify;

import com.zennorix.huijiao.message.greet.bean.Greet;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class GreetChangeSubject {

    private static ArrayList<GreetListener> observers;

    private static volatile GreetChangeSubject instance;

    public interface GreetListener {
        void onGreetAdd(List<Greet> greetList);

        void onGreetDelete(int targetUserId);

        void onGreetDeleteAll();
    }

    private GreetChangeSubject() {
    }

    /**
     * Double-checked locking; instance is volatile and written after observers, so a thread seeing
     * it non-null sees a fully built object and its observers list.
     */
    public static GreetChangeSubject getInstance() {
        if (instance == null) {
            synchronized (GreetChangeSubject.class) {
                if (instance == null) {
                    observers = new ArrayList<>();
                    instance = new GreetChangeSubject();
                }
            }
        }
        return instance;
    }

    public void onGreetDeleteNotify(int targetUserId) {
        LogUtils.e("GreetChangeSubject","onGreetDeleteNotify0");
        // The loop reads the list size on each pass, and each Runnable captures its own listener,
        // so the event goes to the listeners present when the loop ran.
        for (int i = 0; i < GreetChangeSubject.observers.size(); i++) {
            GreetListener listener = GreetChangeSubject.observers.get(i);
            final int uid = targetUserId;
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("GreetChangeSubject","onGreetDeleteNotify");
                    listener.onGreetDelete(uid);
                }
            });
        }
    }

    public void onGreetDeleteAllNotify() {
        LogUtils.e("GreetChangeSubject","onGreetDeleteAllNotify0");
        for (int i = 0; i < GreetChangeSubject.observers.size(); i++) {
            GreetListener listener = GreetChangeSubject.observers.get(i);
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("GreetChangeSubject","onGreetDeleteAllNotify");
                    listener.onGreetDeleteAll();
                }
            });
        }
    }

    /**
     * All listeners receive the same greets list object.
     */
    public void onGreetAddNotify(final List<Greet> greets) {
        LogUtils.e("GreetChangeSubject","onGreetAddNotify0");
        for (int i = 0; i < GreetChangeSubject.observers.size(); i++) {
            GreetListener listener = GreetChangeSubject.observers.get(i);
            TaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("GreetChangeSubject","onGreetAddNotify");
                    listener.onGreetAdd(greets);
                }
            });
        }
    }

    /**
     * contains uses equals, so a listener equal to one already held is ignored rather than added
     * again.
     */
    public void addObserver(GreetListener listener) {
        LogUtils.e("GreetChangeSubject","addObserver");
        if (!observers.contains(listener)) {
            observers.add(listener);
        }
    }

    public void removeObserver(GreetListener listener) {
        LogUtils.e("GreetChangeSubject","removeObserver");
        if (observers.contains(listener)) {
            observers.remove(listener);
        }
    }
}
