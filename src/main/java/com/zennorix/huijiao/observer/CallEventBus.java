/*
 * Keeps a static list of group-call observers with no duplicates. Adding and removing are
 * synchronized on the class, and each event goes to a copy of the list taken under that lock. An
 * observer can therefore register or unregister from inside a callback without disturbing the
 * loop, and the callbacks run outside the lock.
 */
package com.zennorix.huijiao.observer;

import com.renviren.ndk.dto.GroupCallMemberMsg;
import com.zennorix.huijiao.listener.GroupCallCallback;

import java.util.ArrayList;
import java.util.List;

/** Hands group-call events to the registered screens, on the caller's thread. */
public class CallEventBus {
    private static final List<GroupCallCallback> observers = new ArrayList<>();

    public static synchronized void addObserver(GroupCallCallback observer) {
        // Null and already-registered observers are ignored, so adding the same one twice still
        // gives one call per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void removeObserver(GroupCallCallback observer) {
        observers.remove(observer);
    }

    private static synchronized List<GroupCallCallback> snapshot() {
        return new ArrayList<>(observers);
    }

    public static void onUpdateGroupCallMemberList(GroupCallMemberMsg msg) {
        // A call that ended without a member list has nothing to show.
        if (msg == null) {
            return;
        }
        for (GroupCallCallback observer : snapshot()) {
            observer.onUpdateGroupCallMemberList(msg);
        }
    }

    public static void onQuitGroupRequestTimeout() {
        for (GroupCallCallback observer : snapshot()) {
            observer.onQuitGroupRequestTimeout();
        }
    }
}
