package com.zennorix.huijiao.networkold;

import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.BackgroundTask;

/** Runs a Runnable once as a BackgroundTask tick; what it throws is logged and dropped. */
public class SafeRunnable implements BackgroundTask.TickCallback {
    private final Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean run() {
        try {
            runnable.run();
        } catch (Exception e) {
            AppLogUtil.e("SafeRunnable", "run", e);
        }
        return false;
    }
}
