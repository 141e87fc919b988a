/*
 * Handler whose dispatchMessage catches any Exception or Error thrown by a message's callback or
 * handleMessage, logs its message and returns, so the Looper goes on with later messages. The
 * constructors only pass through to Handler.
 */
package com.zennorix.huijiao.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennorix.huijiao.utils.AppLogUtil;

/**
 * Handler dispatch within ignore exceptions and errors
 */
public class SafeDispatchHandler extends Handler {

    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    public SafeDispatchHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    /**
     * Binds to the calling thread's Looper, as Handler's no-argument constructor does.
     */
    public SafeDispatchHandler() {
    }

    public SafeDispatchHandler(Callback callback) {
        super(callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            AppLogUtil.error("SafeDispatchHandler", e.getMessage());
        } catch (Error e) {
            AppLogUtil.error("SafeDispatchHandler", e.getMessage());
        }
    }
}
