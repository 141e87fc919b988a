package com.zennorix.huijiao.observer;

import java.util.ArrayList;
import java.util.List;

/** Screens that refresh when the friend requests change register a Runnable here. */
public class event {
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
