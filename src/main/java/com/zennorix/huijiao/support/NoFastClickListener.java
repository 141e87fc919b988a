package com.zennorix.huijiao.support;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming less than MIN_INTERVAL ms after the last one it
 * passed on, so a double tap does not run an action twice.
 */
public abstract class NoFastClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    private long lastClickTime = -MIN_INTERVAL;

    public abstract void onNotFastClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onNotFastClick(v);
        }
    }
}
