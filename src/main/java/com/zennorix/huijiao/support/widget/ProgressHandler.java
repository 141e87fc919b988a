package com.zennorix.huijiao.support.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Redraws a progress view on the UI thread whatever thread set its progress.
 */
class ProgressHandler extends Handler {

    private final WeakReference<View> viewRef;

    ProgressHandler(View view) {
        super(Looper.getMainLooper());
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        View view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
