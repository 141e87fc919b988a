/*
 * Moves transfer callbacks onto the thread that created the listener. progressChanged and
 * onPersistableTransfer only wrap their argument in a Message for one shared handler. That handler
 * later calls HandleProgressChanged or HandlePersistableTransfer on that thread, chosen by the
 * object's type. It holds the listener weakly, so messages for a collected listener are dropped.
 */
package com.yy.yycloud.bs2.event;

import android.os.Handler;
import android.os.Message;

import com.yy.yycloud.bs2.transfer.PersistableTransfer;

import java.lang.ref.WeakReference;

public abstract class AsyncProgressListener implements ProgressListener {
    /**
     * Built during construction with that thread's Looper, so a subclass must be created on a
     * thread that has one.
     */
    private Handler handler = new ProgressHandler(this);

    public AsyncProgressListener() {
    }

    public abstract void HandleProgressChanged(ProgressEvent progressEvent);

    public abstract void HandlePersistableTransfer(PersistableTransfer persistableTransfer);

    public void progressChanged(ProgressEvent progressEvent) {
        Message msg = new Message();
        msg.obj = progressEvent;
        this.handler.sendMessage(msg);
    }

    public void onPersistableTransfer(PersistableTransfer transfer) {
        Message msg = new Message();
        msg.obj = transfer;
        this.handler.sendMessage(msg);
    }

    static class ProgressHandler extends Handler {
        WeakReference<AsyncProgressListener> ref;

        ProgressHandler(AsyncProgressListener listenr) {
            this.ref = new WeakReference(listenr);
        }

        public void handleMessage(Message msg) {
            AsyncProgressListener listener = this.ref.get();
            if (listener != null) {
                if (msg.obj instanceof ProgressEvent) {
                    listener.HandleProgressChanged((ProgressEvent)msg.obj);
                } else if (msg.obj instanceof PersistableTransfer) {
                    listener.HandlePersistableTransfer((PersistableTransfer)msg.obj);
                }

            }
        }
    }
}
