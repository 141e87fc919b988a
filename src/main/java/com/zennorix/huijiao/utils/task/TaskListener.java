package com.zennorix.huijiao.utils.task;

/** Hears that a TaskQueue has run all its tasks. */
public interface TaskListener {
    void onComplete(boolean isCancel, String info);
}
