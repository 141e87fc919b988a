/*
 * Sends comment status changes to the CommentStatusListener objects held in one static list.
 * onCommentSendChanged wraps the call for each listener in its own Runnable and passes it to
 * TaskExecutor.postToMainThread, so the listener code runs from that executor rather than inside
 * the loop. Listeners must be added on the main thread.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;

public class CommentSendObservers {
    private static final ArrayList<CommentStatusListener> observers = new ArrayList<>();

    public static void onCommentSendChanged(final int type, final long id,
                                            final long time, final boolean bucketChanged, final long bucketValue,
                                            final int code, final long parentUid) {
        // The arguments are final so that the anonymous Runnable can capture them. Each listener
        // gets its own Runnable.
        for (final CommentStatusListener listener : CommentSendObservers.observers) {
            TaskExecutor.postToMainThread(new Runnable() {
                public void run() {
                    listener.commentStatusChanged(type, id, time, bucketChanged, bucketValue, code, parentUid);
                }
            });
        }
    }

    /**
     * Throws RuntimeException when called off the main thread. Duplicates are not checked, so a
     * listener added twice is notified twice.
     */
    public static void addObserver(CommentStatusListener r) {
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw new RuntimeException("观察者应该在主线程添加");
        }
        observers.add(r);
    }

    public static void removeObserver(CommentStatusListener r) {
        observers.remove(r);
    }

    public interface CommentStatusListener {
        void commentStatusChanged(int code, long id, long uid, boolean bucketChanged, long bucketValue, int type, long time);
    }
}
