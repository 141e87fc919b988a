package com.zennorix.huijiao.hotline.room.view;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a tap coming within the given interval (ms) of the last one it passed
 * on; the taps it passes on go to onNoDoubleClick.
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {
    private final long interval;
    private long lastClickTime = -1;

    public OnDoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || now - lastClickTime >= interval) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
