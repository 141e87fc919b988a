package com.yy.yycloud.bs2.event;

import com.yy.yycloud.bs2.transfer.PersistableTransfer;

/**
 * The listener interface for receiving progress events.
 */
public interface ProgressListener {

    /**
     * Receives progress events involved in figuring out its state.
     *
     * @param progressEvent The progress event indicating the state of the
     *            transfer.
     */
    void progressChanged(ProgressEvent progressEvent);

    void onPersistableTransfer(PersistableTransfer persistableTransfer);

    public static ProgressListener NOOP = new ProgressListener() {
        public void progressChanged(ProgressEvent progressEvent) {}

        public void onPersistableTransfer(PersistableTransfer persistableTransfer) {}
    };

}
