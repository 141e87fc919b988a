package com.zennorix.huijiao.utils;

/** A delayed task that runs its work only if canRun() still holds when its time comes. */
public abstract class GuardedRunnable implements Runnable {

    protected abstract boolean canRun();

    protected abstract void realRun();

    @Override
    public final void run() {
        if (canRun()) {
            realRun();
        }
    }
}
