/*
 * Runs posted Runnables one after another on a single HandlerThread named Executor. The first post
 * or postDelay starts that thread and creates its Handler. quit stops and clears both, so a later
 * post starts a new thread.
 */
package com.zennorix.huijiao.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ExcutorImpl {

    private HandlerThread executorThread = null;
    private Handler executorHandler = null;
    
    @Override
    protected void finalize() throws Throwable {
        quit();
        super.finalize();
    }

    private Looper createLooper() {
        if (null == this.executorThread) {
            this.executorThread = new HandlerThread("Executor");
            this.executorThread.start();
        }

        return this.executorThread.getLooper();
    }

    public void quit() {
        if (null != executorHandler) {
            executorHandler.getLooper().quit();
            executorHandler = null;
        }

        if (null != executorThread) {
            executorThread.quit();
            executorThread = null;
        }
    }

    public void post(Runnable runnable) {
        if (null == executorHandler) {
            executorHandler = new Handler(createLooper());
        }

        executorHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delay) {
        if (null == executorHandler) {
            executorHandler = new Handler(createLooper());
        }

        // The handler, and with it the thread, is created even when runnable is null.
        if (null == runnable) {
            return;
        }

        executorHandler.postDelayed(runnable, delay);
    }
}
