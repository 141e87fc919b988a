package com.zennorix.huijiao.event;

import java.util.ArrayList;
import java.util.List;

/** Screens that refresh when the discussion-group list changes register a Runnable here. */
public class GroupListObservable {
    private static final List<Runnable> observers = new ArrayList<>();

    public static synchronized void addObserver(Runnable observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static synchronized void removeObserver(Runnable observer) {
        observers.remove(observer);
    }
}
