/*
 * Tells the TaggedRunnable observers, kept in one static list, that messages changed, and then
 * sends an ACTION_UPDATE_TAB_CHAT_NUM broadcast through the application. Adding requires the main
 * thread; removal has no thread check.
 */
package com.zennorix.huijiao.notify;

import android.content.Intent;
import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class MessageObservers {
    /**
     * Runnable that also carries a string tag. MessageObservers only stores these objects and does
     * not read the tag; removal goes by equals.
     */
    public static abstract class TaggedRunnable implements Runnable {
        private String tag;

        public String getTag() {
            return tag;
        }

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }

    private static final ArrayList<TaggedRunnable> observers=new ArrayList<>();

    public static void onMessageChanged(){
        LogUtils.i("onMessageChanged", "onMessageChanged");

        for (final TaggedRunnable runnable : MessageObservers.observers) {
            TaskExecutor.postToMainThread(runnable);
        }

        // Sent on every call, even when no observer is registered.
        BLHJApplication.instance.sendBroadcast(new Intent("ACTION_UPDATE_TAB_CHAT_NUM"));
    }

    public static void removeObserver(TaggedRunnable r){
        observers.remove(r);
    }

    /**
     * Throws RuntimeException when called off the main thread. Duplicates are kept and posted once
     * per entry.
     */
    public static void addOberver(TaggedRunnable r){
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(r);
    }

}
