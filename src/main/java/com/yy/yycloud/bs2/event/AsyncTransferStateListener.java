/*
 * Delivers transfer state changes on the thread that created the listener. transferStateChanged
 * posts the state in a Message, and TransferStateHandler, using that thread's Looper, passes it to
 * HandleTransferStateChanged.
 */
package com.yy.yycloud.bs2.event;

import android.os.Handler;
import android.os.Message;

import com.yy.yycloud.bs2.transfer.Transfer;

import java.lang.ref.WeakReference;

public abstract class AsyncTransferStateListener implements TransferStateListener {
    private Handler handler = new AsyncTransferStateListener.TransferStateHandler(this);

    public AsyncTransferStateListener() {
    }

    public abstract void HandleTransferStateChanged(Transfer.TransferState state);

    public void transferStateChanged(Transfer.TransferState state) {
        Message msg = new Message();
        msg.obj = state;
        this.handler.sendMessage(msg);
    }

    static class TransferStateHandler extends Handler {
        /**
         * Weak, so a pending message does not keep the listener alive; once the listener is
         * collected, handleMessage does nothing.
         */
        WeakReference<AsyncTransferStateListener> ref;

        TransferStateHandler(AsyncTransferStateListener listenr) {
            this.ref = new WeakReference(listenr);
        }

        public void handleMessage(Message msg) {
            AsyncTransferStateListener listener = this.ref.get();
            if (listener != null) {
                // Messages carrying anything other than a TransferState are ignored.
                if (msg.obj instanceof Transfer.TransferState) {
                    listener.HandleTransferStateChanged((Transfer.TransferState)msg.obj);
                }

            }
        }
    }
}
