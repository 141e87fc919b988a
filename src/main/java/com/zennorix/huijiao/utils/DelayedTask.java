package com.zennorix.huijiao.utils;

/** Delayed tasks; GuardedRunnable here is utils.GuardedRunnable under its nested name. */
public class DelayedTask {

    public static abstract class GuardedRunnable extends com.zennorix.huijiao.utils.GuardedRunnable {
    }
}
