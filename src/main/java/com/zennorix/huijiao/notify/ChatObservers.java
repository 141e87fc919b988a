/*
 * Holds three static registries, each keyed by int uid in a SparseArray: chat-data observers,
 * just-online observers and clear observers. Each on* method looks up the list for a uid and
 * passes every entry to TaskExecutor.postToMainThread. onChatChanged first stores the new ChatNote
 * list in each ChatDataObserver, so its run method can read it through getChat_data. Adding
 * requires the main thread; removing and notifying do not check the thread. A uid's list is
 * created on its first add.
 */
package com.zennorix.huijiao.notify;

import android.os.Looper;
import android.util.SparseArray;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.bean.ChatNote;
import com.zennorix.huijiao.utils.LogUtils;
import com.zennorix.huijiao.utils.taskexecutor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class ChatObservers {
    private static final SparseArray<ArrayList<ChatDataObserver>> chatObservers = new SparseArray<>();
    private static final SparseArray<ArrayList<ChatDataObserver>> justOnlineObservers = new SparseArray<>();
    private static final SparseArray<ArrayList<Runnable>> clearObservers = new SparseArray<>();

    /**
     * Every observer is handed the same list by reference, not a copy. The data is stored on the
     * observer and read when run executes, so if two calls come before a run, that run sees the
     * later list.
     */
    public static void onChatChanged(int uid, List<ChatNote> data) {
        LogUtils.i("ChatObservers", "onChatChanged target uid = " + uid);
        ArrayList<ChatDataObserver> listeners = chatObservers.get(uid);
        if (listeners == null) {
            LogUtils.e("ChatObservers","observer == null uid="+uid);
            return;
        }
        LogUtils.e("ChatObservers","observer.size="+listeners.size());
        for (ChatDataObserver listener : listeners) {
            listener.setChat_data(data);
            TaskExecutor.postToMainThread(listener);
        }
    }

    public static void onChatCleared(int uid) {
        ArrayList<Runnable> listeners = clearObservers.get(uid);
        if (listeners == null) {
            LogUtils.e("clearObservers","为空");
            return;
        }
        LogUtils.e("clearObservers","size"+listeners.size());

        for (Runnable r : listeners) {
            TaskExecutor.postToMainThread(r);
        }
    }

    /**
     * Unlike onChatChanged, this sets no data, so each observer's getChat_data returns the list it
     * last received, or null if it never received one.
     */
    public static void onJustOnlineChatChanged(int uid) {
        ArrayList<ChatDataObserver> listeners = justOnlineObservers.get(uid);
        if (listeners == null) {
            LogUtils.e("onJustOnlineChatChanged","为空");
            return;
        }
        LogUtils.e("onJustOnlineChatChanged","size"+listeners.size());

        for (ChatDataObserver r : listeners) {
            TaskExecutor.postToMainThread(r);
        }
    }

    public static void addClearObserver(int uid, Runnable r) {
        // The same rule holds for every add method here: a thread without a looper gets null from
        // myLooper and also throws.
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }

        // Duplicates are kept, so a Runnable added twice is posted twice on each notification.
        if (clearObservers.get(uid) != null) {
            clearObservers.get(uid).add(r);
        } else {
            ArrayList<Runnable> listeners = new ArrayList<>();
            listeners.add(r);
            clearObservers.put(uid, listeners);
        }
    }

    public static void removeClearObserver(int uid, Runnable r) {
        // Only the first match is removed, and the uid's list stays in the map even when it is
        // empty.
        if (clearObservers.get(uid) != null) {
            clearObservers.get(uid).remove(r);
        }
    }

    public static void addJustOnlineObserver(int uid, ChatDataObserver r) {
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }

        if (justOnlineObservers.get(uid) != null) {
            justOnlineObservers.get(uid).add(r);
        } else {
            ArrayList<ChatDataObserver> listeners = new ArrayList<>();
            listeners.add(r);
            justOnlineObservers.put(uid, listeners);
        }
    }

    public static void removeJustOnlineObserver(int uid, ChatDataObserver r) {
        if (justOnlineObservers.get(uid) != null) {
            justOnlineObservers.get(uid).remove(r);
        }
    }

    public static void addObserver(int uid, ChatDataObserver r) {
        LogUtils.i("ChatObservers", "addObserver: target uid = " + uid);
        if (Looper.myLooper() != BLHJApplication.instance.getMainLooper()) {
            throw  new RuntimeException("观察者应该在主线程添加");
        }

        if (chatObservers.get(uid) != null) {
            chatObservers.get(uid).add(r);
        } else {
            ArrayList<ChatDataObserver> listeners = new ArrayList<>();
            listeners.add(r);
            chatObservers.put(uid, listeners);
        }
    }

    public static void removeObserver(int uid, ChatDataObserver r) {
        LogUtils.i("ChatObservers", "removeObserver: target uid = " + uid);
        if (chatObservers.get(uid) != null) {
            chatObservers.get(uid).remove(r);
        }
    }

    /**
     * Clears only the chat-data registry; just-online and clear observers stay registered.
     */
    public static void removeAllObserver() {
        chatObservers.clear();
    }


    /**
     * Runnable that carries the ChatNote list set by the notifier. Its run does nothing unless a
     * subclass overrides it. One instance can be registered in both chatObservers and
     * justOnlineObservers.
     */
    public static class ChatDataObserver implements Runnable {
        private List<ChatNote> chatData;

        public List<ChatNote> getChat_data() {
            return chatData;
        }

        public void setChat_data(List<ChatNote> chatData) {
            this.chatData = chatData;
        }

        @Override
        public void run() {
        }
    }
}
