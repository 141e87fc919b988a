package com.zennorix.huijiao.utils.task;

/** Hears that a TaskGroup's batch has finished. */
public interface CompleteListener {
    void onComplete(boolean isSuccess, String msg);
}
